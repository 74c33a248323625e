// Stand-in for the outside ad library com.sm.adslib: no ad network, it serves blank banners whose
// click URLs point at this machine, one number for each banner served.
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {

	private static int served;
	private final int width;
	private final AdsObserver observer;

	public GetAds(MIDlet midlet, int smId, int width, int height,
			String onOffPath, AdsObserver observer) {
		this.width = width;
		this.observer = observer;
	}

	public void getAdsBannerInThread(boolean flag) {
		new Thread(new Runnable() {

			public void run() {
				// one banner at a time, so they arrive in the order they are served
				synchronized (GetAds.class) {
					Vector v = new Vector();
					v.addElement(Image.createImage(width, 30));
					v.addElement("http://localhost/ads/" + ++served);
					observer.adsReceived(v);
				}
			}
		}).start();
	}
}
