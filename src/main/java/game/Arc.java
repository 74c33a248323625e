package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One rising bubble drawn from a fixed image table; its position advances each time it is painted.
 */
public class Arc {

	private Image image;
	/**
	 * Index 5 is the destroy image, not a bubble; the canvas treats type 5 as the bomb that ends
	 * the game when touched.
	 */
	private String imagePaths[] = { "/Bubbles/bubble1.png",
			"/Bubbles/bubble2.png", "/Bubbles/bubble3.png",
			"/Bubbles/bubble4.png", "/Bubbles/bubble5.png", "/destroy.png",
			"/Bubbles/bubble6.png", "/Bubbles/bubble7.png",
			"/Bubbles/bubble8.png", "/Bubbles/bubble9.png",
			"/Bubbles/bubble10.png", "/Bubbles/bubble11.png",
			"/Bubbles/bubble12.png", "/Bubbles/bubble13.png",
			"/Bubbles/bubble14.png", "/Bubbles/bubble15.png" };

	private int x;
	int y;
	private int type; // index of the bubble image
	private int speed; // speed at which it is moving
	private int height;
	int width;
	public int xVariation = 0;

	public Arc(int x, int y, int type, int speed) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.speed = speed;
		try {

			// An index outside 0..15 throws here; on IOException image stays null and width and
			// height stay 0.
			image = Image.createImage(imagePaths[type]);
			height = image.getHeight();
			width = image.getWidth();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param g
	 *            Graphics This will draw the bubble image at (x, y) and
	 *            then move it up by its speed
	 */
	public void paint(Graphics g) {
		g.drawImage(image, x, y, 0);
		// Movement happens inside paint, so the bubble rises once per repaint, not per timer tick.
		y -= speed;
	}

	// this picks a new x variation and speed for our ball
	public void change() {
		// xVariation is stored but paint never applies it to x.
		xVariation = MainGameCanvas.randam(-5, 5);
		speed = MainGameCanvas.randam(MainGameCanvas.minSpeed,
				MainGameCanvas.maxSpeed);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getType() {
		return type;
	}

}
