package MovingBall;

/**
 * Settings handed to the ad library.
 */
public class ConfigValue {

	/**
	 * Static and mutable, shared by every caller in the MIDlet.
	 */
	public static int SmIdint = 0;
	public static String OnOffPath = "";
}
