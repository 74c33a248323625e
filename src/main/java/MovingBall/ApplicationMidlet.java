package MovingBall;

import game.MainGameCanvas;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts: shows the game canvas and opens the links of tapped banners.
 */
public class ApplicationMidlet extends MIDlet {

	public static ApplicationMidlet midlet;
	/**
	 * The application property isRFWP; when it equals pasString, ignoring case, the canvas asks the
	 * ad library for banners, otherwise Inneractive.
	 */
	public static String isRFWP = "";
	public static String pasString = "true";

	public ApplicationMidlet() {
		midlet = this;
	}

	protected void startApp() {
		// startApp runs again when a paused MIDlet resumes; a canvas already shown is kept, so
		// resuming never restarts the game.
		if (Display.getDisplay(this).getCurrent() == null) {
			String property = getAppProperty("isRFWP");
			// getAppProperty gives null when the JAD and manifest lack the attribute; "" keeps
			// isRFWP non-null.
			isRFWP = property == null ? "" : property;
			callMainCanvas();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	// shows a new game
	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(new MainGameCanvas());
	}

	// asks the device to open the url of a tapped banner
	public void iOpenUrl(String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
