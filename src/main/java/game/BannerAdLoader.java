/*
 * Fetches two banner ads on a worker thread: the first becomes the canvas's top banner and the
 * second its bottom banner, each with its click URL and the height the canvas uses for layout. It
 * then repaints the canvas.
 */
package game;

import InneractiveSDK.IADView;

import MovingBall.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final class BannerAdLoader implements Runnable {
	private final MainGameCanvas canvas;

	BannerAdLoader(MainGameCanvas canvas) {
		this.canvas = canvas;
	}
	public final void run() {
		try {
			Vector v = IADView.getBannerAdData(ApplicationMidlet.midlet);
			// A null vector leaves the current banner, such as the placeholder, in place.
			if (v != null) {
				MainGameCanvas.topAdd = (Image) v.elementAt(0);
				System.out.println("topAdd  " + MainGameCanvas.topAdd.getHeight());
				MainGameCanvas.topAddURL = (String) v.elementAt(1);
				this.canvas.topAddHeight = MainGameCanvas.topAdd.getHeight();
			}
			v = IADView.getBannerAdData(ApplicationMidlet.midlet);
			if (v != null) {
				MainGameCanvas.bottomAdd = (Image) v.elementAt(0);
				MainGameCanvas.bottomAddURL = (String) v.elementAt(1);
				this.canvas.bottomAddHeight = MainGameCanvas.bottomAdd.getHeight();
			}
			this.canvas.repaint();
		} catch (Exception e) {
		}
	}
}
