/*
 * Runs the real MIDlet without a window in MicroEmulator on a 240x320 screen and checks the game
 * through its canvas, reading private fields by reflection and pixels from painted images. A
 * one-time setup starts the emulator and records the text of every emulator message, so that link
 * requests can be checked later. Before each test, the escape count and the speed bounds are reset
 * and a new game is shown with Inneractive banners. Tests that need exact control build their own
 * canvas with its timer cancelled, put Arc objects straight into its array, and treat each frame
 * call as one step of the game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;

import InneractiveSDK.IADView;
import MovingBall.ApplicationMidlet;

/**
 * Starts the real MIDlet in MicroEmulator, without a window, on a 240x320 screen and plays it.
 */
public class GameTest {

	static final int BACKGROUND = 0xBFE6FF, GAME_OVER = 0x6600CC;
	static final String ADS = "http://localhost/ads/", INNERACTIVE = "http://localhost/inneractive/";
	/**
	 * Shared by all tests and filled from the emulator's threads; the banner test clears it before
	 * tapping so that only its own requests are counted.
	 */
	static final Vector messages = new Vector();

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The listener is registered before the emulator starts, so messages sent during startup
		// are caught as well.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				messages.addElement(text);
			}
		});
		// The system class loader makes the MIDlet use the same static fields that the tests read
		// and write, such as ApplicationMidlet.midlet and MainGameCanvas.minSpeed.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"--propertiesjad", "src/main/resources/MovingBall.jad", "MovingBall.ApplicationMidlet" });
		// Headless.main can return before the canvas is current, so this waits for it; startApp
		// has read isRFWP by then, which the next line checks.
		shown(null);
		assertEquals("false", ApplicationMidlet.isRFWP); // from the JAD
	}

	MainGameCanvas shown;

	@Before
	public void newGame() throws Exception {
		// escapedCount is static, since it is set with a null receiver, so it and the speed bounds
		// outlive a game and must be reset for every test.
		field("escapedCount").setInt(null, 0);
		MainGameCanvas.minSpeed = 2;
		MainGameCanvas.maxSpeed = 5;
		shown = showWithAds("", INNERACTIVE);
	}

	static Field field(String name) throws Exception {
		Field field = MainGameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The game canvas that the MIDlet's Display shows, once it is another than old. */
	static MainGameCanvas shown(Object old) throws Exception {
		// Polls up to 100 times, 50 ms apart (about five seconds), because setCurrent does not
		// take effect at once.
		for (int i = 0; i < 100; i++) {
			Object current = Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
			if (current instanceof MainGameCanvas && current != old) {
				return (MainGameCanvas) current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no new game shown");
	}

	/** A new game shown with the ad path that isRFWP chooses, once both banners came from prefix. */
	static MainGameCanvas showWithAds(String isRFWP, String prefix) throws Exception {
		Object old = Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
		ApplicationMidlet.isRFWP = isRFWP;
		// Clearing both URLs keeps the wait below from being satisfied by banners from an earlier
		// game that already start with prefix.
		MainGameCanvas.topAddURL = MainGameCanvas.bottomAddURL = "";
		ApplicationMidlet.midlet.callMainCanvas();
		MainGameCanvas game = shown(old);
		// Gives up silently after about five seconds; the callers' own asserts report missing
		// banners.
		for (int i = 0; i < 100 && !(MainGameCanvas.topAddURL.startsWith(prefix)
				&& MainGameCanvas.bottomAddURL.startsWith(prefix)); i++) {
			Thread.sleep(50);
		}
		return game;
	}

	/** A game that only this test paints and ticks. */
	static MainGameCanvas game() throws Exception {
		MainGameCanvas game = new MainGameCanvas();
		((Timer) field("timer").get(game)).cancel();
		return game;
	}

	static Arc[] arcs(MainGameCanvas game) throws Exception {
		return (Arc[]) field("arcs").get(game);
	}

	static Image frame(MainGameCanvas game) {
		Image image = Image.createImage(240, 320);
		game.paint(image.getGraphics());
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int rgb[] = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masking off the alpha byte lets results be compared with plain RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void startShowsTheGameScreen() throws Exception {
		shown.repaint();
		shown.serviceRepaints();
		Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		assertEquals(0x444444, pixel(screen, 235, 315)); // back button
		assertEquals(BACKGROUND, pixel(screen, 2, 150));
		assertNotNull(MainGameCanvas.topAdd);
		assertNotNull(MainGameCanvas.bottomAdd);
	}

	@Test
	public void bubblesRiseFromTheBottom() throws Exception {
		Arc[] arcs = arcs(shown);
		// Waits up to about three seconds for the first slot to be filled and for that bubble to
		// be above the bottom edge at y 320.
		for (int i = 0; i < 60 && (arcs[0] == null || arcs[0].y >= 320); i++) {
			Thread.sleep(50);
		}
		assertTrue(arcs[0] != null && arcs[0].y < 320);
	}

	@Test
	public void tappingABubblePopsItWithItsBlast() throws Exception {
		MainGameCanvas game = game();
		Arc[] arcs = arcs(game);
		arcs[0] = new Arc(100, 150, 12, 0);
		game.pointerPressed(110, 160);
		assertNull(arcs[0]);
		assertEquals(1, field("hitCount").getInt(game));
		// The discarded frame moves the game one step before the blast pixel is checked.
		frame(game);
		assertEquals(0xCC33CC, pixel(frame(game), 110, 120));
		for (int i = 0; i < 15; i++) {
			game.bubble(); // a bubble that spawns meanwhile leaves the blast's colour alone
		}
		assertEquals(0xCC33CC, pixel(frame(game), 110, 120));
		assertEquals(0xCC33CC, pixel(frame(game), 110, 80));
		// The same pixel one frame later is background again, so the blast has ended.
		assertEquals(BACKGROUND, pixel(frame(game), 110, 80));
	}

	@Test
	public void everyFifthHitSpeedsBubblesUp() throws Exception {
		MainGameCanvas game = game();
		Arc[] arcs = arcs(game);
		for (int i = 0; i < 5; i++) {
			arcs[i] = new Arc(10 + 45 * i, 150, 0, 0);
		}
		// Four hits leave minSpeed at 2; the fifth raises both bounds by 2, from 2 to 4 and from 5
		// to 7.
		for (int i = 0; i < 4; i++) {
			game.pointerPressed(30 + 45 * i, 160);
		}
		assertEquals(2, MainGameCanvas.minSpeed);
		game.pointerPressed(210, 160);
		assertEquals(4, MainGameCanvas.minSpeed);
		assertEquals(7, MainGameCanvas.maxSpeed);
	}

	@Test
	public void theBombEndsTheGameAfterItsBlast() throws Exception {
		MainGameCanvas game = game();
		Arc[] arcs = arcs(game);
		// An arc whose third argument is 5 acts as the bomb in these tests.
		arcs[0] = new Arc(100, 150, 5, 0);
		arcs[1] = new Arc(20, 250, 0, 0);
		game.pointerPressed(110, 160);
		// Frame order: background, then the red blast overlay, then background twice, then the
		// game-over colour, after which the remaining arc is gone and hitCount is 0.
		assertEquals(BACKGROUND, pixel(frame(game), 20, 100));
		Image overlay = frame(game);
		assertEquals(0xFF0000, pixel(overlay, 110, 120));
		assertEquals(BACKGROUND, pixel(overlay, 20, 100));
		assertEquals(BACKGROUND, pixel(frame(game), 20, 100));
		assertEquals(GAME_OVER, pixel(frame(game), 20, 100));
		assertNull(arcs[1]);
		assertEquals(0, field("hitCount").getInt(game));
	}

	@Test
	public void tenEscapesEndTheGameButTheBombIsNoEscape() throws Exception {
		MainGameCanvas game = game();
		Arc[] arcs = arcs(game);
		arcs[0] = new Arc(20, -20, 5, 10);
		for (int i = 1; i < 5; i++) {
			arcs[i] = new Arc(20, -20, 0, 10);
		}
		// Four plain escapes count 4; the bomb, although it also leaves the top, adds nothing.
		assertEquals(BACKGROUND, pixel(frame(game), 20, 100));
		assertEquals(4, field("escapedCount").getInt(null));
		for (int i = 0; i < 5; i++) {
			arcs[i] = new Arc(20, -20, 0, 10);
		}
		assertEquals(BACKGROUND, pixel(frame(game), 20, 100));
		assertEquals(9, field("escapedCount").getInt(null));
		arcs[0] = new Arc(20, -20, 0, 10);
		arcs[1] = new Arc(20, -20, 0, 10);
		arcs[2] = new Arc(20, 250, 0, 0);
		// Two escapes in one frame take the count from 9 to 11, so the game ends even though it
		// never equals ten exactly.
		assertEquals(GAME_OVER, pixel(frame(game), 20, 100)); // two escaping at once pass ten
		assertNull(arcs[2]);
	}

	@Test
	public void backStartsANewGameAndResetsTheCountsAfterGameOver() throws Exception {
		MainGameCanvas game = shown;
		field("escapedCount").setInt(null, 3);
		MainGameCanvas.minSpeed = 4;
		// With only 3 escapes, back starts a new game but keeps the counts and speeds.
		game.pointerPressed(235, 315);
		game = shown(game);
		assertEquals(3, field("escapedCount").getInt(null));
		assertEquals(4, MainGameCanvas.minSpeed);
		field("escapedCount").setInt(null, 10);
		// Painting once lets the game reach game over before back is tapped, and that is when the
		// counts are reset to 0, 2 and 5.
		frame(game);
		game.pointerPressed(235, 315);
		shown(game);
		assertEquals(0, field("escapedCount").getInt(null));
		assertEquals(2, MainGameCanvas.minSpeed);
		assertEquals(5, MainGameCanvas.maxSpeed);
	}

	@Test
	public void theAdLibraryFillsTheTopBannerThenTheBottom() throws Exception {
		// Upper case checks that isRFWP is compared with pasString ignoring case.
		MainGameCanvas game = showWithAds(ApplicationMidlet.pasString.toUpperCase(), ADS);
		int top = Integer.parseInt(MainGameCanvas.topAddURL.substring(ADS.length()));
		// The bottom URL must carry the next serial number, so the top banner was requested first.
		assertEquals(ADS + (top + 1), MainGameCanvas.bottomAddURL);
		assertEquals(240, MainGameCanvas.topAdd.getWidth());
		assertEquals(30, game.bottomAddHeight);
	}

	@Test
	public void inneractiveFillsBothBanners() throws Exception {
		MainGameCanvas game = shown;
		assertTrue(MainGameCanvas.bottomAddURL.startsWith(INNERACTIVE));
		// Each Inneractive banner gets a new serial number, so the two URLs differ.
		assertNotEquals(MainGameCanvas.topAddURL, MainGameCanvas.bottomAddURL);
		assertEquals(30, game.topAddHeight);
		assertEquals(30, game.bottomAddHeight);
	}

	@Test
	public void widerScreensGetPlaceholderBanners() throws Exception {
		// Holding the IADView class lock blocks its synchronized getBannerAdData, so the
		// placeholder banners stay in place while they are checked.
		synchronized (IADView.class) { // holds the Inneractive banners back
			ApplicationMidlet.isRFWP = "";
			MainGameCanvas game = game();
			assertEquals(200, MainGameCanvas.topAdd.getWidth());
			assertEquals(32, game.topAddHeight);
			assertEquals(0xCCCCCC, pixel(MainGameCanvas.topAdd, 199, 31));
			assertEquals(0x999999, pixel(MainGameCanvas.bottomAdd, 0, 0));
			assertEquals(32, game.bottomAddHeight);
		}
	}

	@Test
	public void tappingABannerOpensItsLink() throws Exception {
		MainGameCanvas game = showWithAds(ApplicationMidlet.pasString, ADS);
		messages.clear();
		// The taps fall inside the top and bottom banner strips of the 320-pixel screen; each
		// platformRequest shows up as one emulator message.
		game.pointerPressed(100, 10);
		game.pointerPressed(100, 310);
		for (int i = 0; i < 100 && messages.size() < 2; i++) {
			Thread.sleep(50);
		}
		String request = "MIDlet requests that the device handle the following URL: ";
		assertTrue(messages.contains(request + MainGameCanvas.topAddURL));
		assertTrue(messages.contains(request + MainGameCanvas.bottomAddURL));
	}
}
