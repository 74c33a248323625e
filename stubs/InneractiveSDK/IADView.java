// Stand-in for the outside Inneractive ad SDK: no ad network, it serves blank banners whose click
// URLs point at this machine, one number for each banner served.
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {

	private static int served;

	/** @return a banner Image and its click URL */
	public static synchronized Vector getBannerAdData(MIDlet midlet) {
		Vector v = new Vector();
		v.addElement(Image.createImage(180, 30));
		v.addElement("http://localhost/inneractive/" + ++served);
		return v;
	}
}
