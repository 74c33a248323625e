package MovingBall;

import javax.microedition.lcdui.Image;

/**
 * Helpers for sizing the screen's images.
 */
public class CommanFunctions {

	/**
	 * @return percent % of value, e.g. 10% of 320 is 32
	 */
	public static int getPercentage(int value, int percent) {
		// Truncates: 15% of 230 is 3450 / 100 = 34.
		return value * percent / 100;
	}

	/**
	 * @return the image resampled, nearest pixel, to width x height
	 */
	public static Image scale(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int source[] = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int scaled[] = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Floors, so it stays inside the source: scaling 180 to 240, x = 239 reads column
				// 239 * 180 / 240 = 179.
				scaled[y * width + x] = source[(y * sourceHeight / height)
						* sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}
}
