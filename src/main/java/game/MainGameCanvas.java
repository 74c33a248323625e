/*
 * Runs a touch game in which bubbles rise from the bottom edge and the player taps them. bubble()
 * fills five slots and re-randomizes motion on tick counts. paint() moves and draws the bubbles,
 * counts escapes and plays a three-frame blast after each hit. pointerPressed() handles hits, the
 * bomb, banner taps and the back button. Hits, escapes and the shared speed range track progress;
 * ten escapes or tapping the bomb ends the game until back resets it. Banners start as scaled
 * placeholders and are replaced as ads arrive.
 */
package game;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;
import MovingBall.ConfigValue;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainGameCanvas extends Canvas implements AdsObserver {

	public MainGameCanvas() {
		setFullScreenMode(true);
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		arcs = new Arc[5];
		bubbleX = randam(10, 100);
		// New bubbles start at the bottom edge of the screen and rise from there.
		spawnY = canvasHeight;
		speed = randam(1, 4);

		timer = new Timer();
		bubbleTimer = new BubbleTimer(this);
		// Starts the bubble timer task at once and repeats it every 100 ms.
		timer.schedule(bubbleTimer, 0, 100);

		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		speed = randam(minSpeed, maxSpeed);
		getAds = new GetAds(ApplicationMidlet.midlet, ConfigValue.SmIdint,
				canvasWidth, canvasHeight, ConfigValue.OnOffPath, this);
		// Placeholder banners are made only on screens wider than 176 pixels; otherwise both
		// heights stay 0 until an ad arrives, so the score text sits at the very top.
		if (canvasWidth > minWidthForAds) {
			int bannerHeight = 40;
			int percentageHeight = CommanFunctions.getPercentage(canvasHeight,
					10);// 10% of height
			// Caps the banner height at 40 pixels, so a 10% value of 48 becomes 40 while 32 stays
			// 32.
			if (percentageHeight > bannerHeight) {
				percentageHeight = bannerHeight;
			}

			try {
				topAdd = Image.createImage("/templateRes/topad.png");
				// Leaves 20 pixels free on each side, since the banners are drawn centred.
				topAdd = CommanFunctions.scale(topAdd, canvasWidth - 40,
						percentageHeight);
				bottomAdd = Image.createImage("/templateRes/bottomad.png");
				bottomAdd = CommanFunctions.scale(bottomAdd, canvasWidth - 40,
						percentageHeight);
				topAddHeight = topAdd.getHeight();
				bottomAddHeight = bottomAdd.getHeight();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}

		try {
			background = Image.createImage("/Background.png");
			background = CommanFunctions.scale(background, canvasWidth,
					canvasHeight);
			backButtonImage = Image.createImage("/templateRes/back.png");
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Called twice, once here and once on a new thread, so that two banners are requested to
		// fill the top and bottom slots.
		loadAds();
		// load the second banner in the background
		new Thread(new Runnable() {

			public void run() {
				loadAds();
			}
		}).start();

	}

	private void loadAds() {
		// One path hands the request to GetAds with this canvas as its observer; the other starts
		// a BannerAdLoader thread.
		if (ApplicationMidlet.isRFWP
				.equalsIgnoreCase(ApplicationMidlet.pasString)) {
			getAds.getAdsBannerInThread(false);
		} else {
			new Thread(new BannerAdLoader(this)).start();
		}
	}

	private int bubbleX;
	private int spawnY;
	private Timer timer;
	private BubbleTimer bubbleTimer;
	private Arc[] arcs;
	private int bubbleType;
	private int speed;
	private int canvasWidth;
	private int canvasHeight;
	static int minSpeed = 2;
	static int maxSpeed = 5;
	private int tickCount = 0;
	private int frameIndex;
	private int hitCount;
	private static int escapedCount;
	private Font font;
	private boolean isBlastActive;
	private boolean isOverlayActive;
	private boolean gameOver;
	private Image blastImage;
	private Image overlayImage;
	private Image backButtonImage;
	private Image background;
	private String blastFrames1[] = { "/Bubbles/blast1.png",
			"/Bubbles/blast2.png", "/Bubbles/blast3.png" };
	private String blastFrames2[] = { "/Bubbles/blast4.png",
			"/Bubbles/blast5.png", "/Bubbles/blast6.png" };
	private String blastFrames3[] = { "/Bubbles/blast7.png",
			"/Bubbles/blast8.png", "/Bubbles/blast9.png" };
	private String overlayFrames[] = { "/blast1.png", "/blast2.png",
			"/blast3.png" };
	private int blastX;
	private int blastY;
	public static Image topAdd, bottomAdd, messageBox;
	public static String topAddURL = "", bottomAddURL = "";
	private int minWidthForAds = 176;
	public GetAds getAds = null;
	int topAddHeight;
	int bottomAddHeight;
	/**
	 * Odd values send the next received ad to the top banner and even values to the bottom one.
	 */
	private int adCount = 1;

	public void adsReceived(Vector v) {
		try {
			System.out.println("adsReceived " + v);
			if (v != null && v.size() >= 2) {
				// With adCount starting at 1, the first ad fills the top banner and the second the
				// bottom. The count also advances when the vector is null or too short, so that
				// slot is skipped.
				if (adCount % 2 != 0) {
					topAdd = (Image) v.elementAt(0);
					topAddURL = (String) v.elementAt(1);
					topAddHeight = topAdd.getHeight();
					System.out.println("topAddURL recive " + topAddURL);
				} else {
					bottomAdd = (Image) v.elementAt(0);
					bottomAddURL = (String) v.elementAt(1);
					bottomAddHeight = bottomAdd.getHeight();
					System.out.println("bottomAddURL recive " + bottomAddURL);
				}
			}
			repaint();
			adCount++;
		} catch (Exception e) {

		}
	}

	public void adsReceivedError(int error) {

	}

	protected void paint(Graphics g) {

		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		g.setFont(font);
		// Text starts below the top banner so the banner does not cover it.
		g.drawString("Hit : " + hitCount, 5, topAddHeight,
				Graphics.TOP | Graphics.LEFT);
		g.drawString("Escaped : " + escapedCount, 5, topAddHeight + 20,
				Graphics.TOP | Graphics.LEFT);

		paintArcs(g);
		// Each paint draws the current frame and loads the next. After a hit, blastImage is null
		// on the first paint, and frames 0, 1 and 2 show on the next three paints, rising 40
		// pixels each time until frameIndex reaches 3.
		if (isBlastActive) {
			if (blastImage != null)
				g.drawImage(blastImage, blastX, blastY,
						Graphics.TOP | Graphics.LEFT);
			if (frameIndex == 3) {
				isBlastActive = false;
				frameIndex = 0;
			} else {
				loadBlastFrames();
				frameIndex++;
				blastY -= 40;
			}
		}
		// The bomb overlay shares frameIndex and position with the blast, and loadBlastFrames
		// always loads the overlay frame as well.
		if (isOverlayActive) {
			if (overlayImage != null)
				g.drawImage(overlayImage, blastX, blastY,
						Graphics.TOP | Graphics.LEFT);
			if (frameIndex == 3) {
				isOverlayActive = false;
				frameIndex = 0;
			} else {
				loadBlastFrames();
				frameIndex++;
				blastY -= 40;
			}
		}
		// Once the game is over, every later paint shows the end screen and empties all slots,
		// since gameOver stays true until the back button clears it.
		if (escapedCount >= 10 || (gameOver && !isOverlayActive)) {
			score(g);
			gameOver = true;
			for (int i = 0; i < 5; i++) {
				if (arcs[i] != null) {
					arcs[i] = null;
				}
			}

		}
		// top ads
		drawTop(g);
		// bottom ads
		bottomAdY = canvasHeight - bottomAddHeight;
		drawBottom(g, bottomAdY);
		// back button
		g.drawImage(backButtonImage, canvasWidth, canvasHeight,
				Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * Centres the top banner one pixel below the top edge.
	 */
	public void drawTop(Graphics g) {
		if (topAdd != null) {
			g.drawImage(topAdd, canvasWidth / 2, 1, Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	private static int bottomAdY;

	/**
	 * Draws the banner flush with the bottom edge, centred horizontally.
	 */
	public void drawBottom(Graphics g, int y) {
		bottomAdY = y;

		if (bottomAdd != null) {
			g.drawImage(bottomAdd, canvasWidth / 2, canvasHeight
					- bottomAddHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}

	// paints our array of balloons
	private void paintArcs(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (arcs[i] != null) {
				arcs[i].paint(g);
				// Arc.paint has already moved the bubble up by its speed. Once y passes -25 the
				// slot is freed, and only non-bomb bubbles count as escaped.
				if (arcs[i].y < -25) {
					if (arcs[i].getType() != 5) {
						escapedCount++;
					}
					arcs[i] = null;

				}
			}
		}
	}

	private static Random random = new Random();

	/**
	 * This generate random interger between low and high
	 * 
	 * @param low
	 * @param high
	 * @return random integer between low and high
	 */
	public static int randam(int low, int high) {
		// Yields a value from low up to high minus one; for example randam(-5, 5) gives -5 to 4
		// and randam(0, 14) gives 0 to 13.
		int nextInt = random.nextInt();
		return low + (nextInt > 0 ? nextInt : -nextInt) % (high - low);
	}

	// check for collision between touch and balloon
	protected void pointerPressed(int x, int y) {

		// The ad tap areas match where drawTop and drawBottom centre the banners.
		if ((topAdd != null) && (y > 0 && y < topAddHeight
				&& x > canvasWidth / 2 - topAdd.getWidth() / 2
				&& x < canvasWidth / 2 + topAdd.getWidth() / 2)) {
			ApplicationMidlet.midlet.iOpenUrl(topAddURL);
			System.out.println("you touched top ad");
		}
		if ((bottomAdd != null)
				&& (y > (canvasHeight - bottomAddHeight) && y < (canvasHeight)
						&& x > canvasWidth / 2 - bottomAdd.getWidth() / 2
						&& x < canvasWidth / 2 + bottomAdd.getWidth() / 2)) {
			ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
			System.out.println("you touched bottom ad");
		}
		// The back button fills the bottom-right corner. Counters and the speed range reset only
		// after a game over, so leaving mid-game keeps the score.
		if (x > (canvasWidth - backButtonImage.getWidth())
				&& y > (canvasHeight - backButtonImage.getHeight())) {
			ApplicationMidlet.midlet.callMainCanvas();
			if (gameOver) {
				escapedCount = 0;
				hitCount = 0;
				minSpeed = 2;
				maxSpeed = 5;
			}
			gameOver = false;
			return;
		}
		for (int i = 0; i < 5; i++) {
			if (arcs[i] != null) {

				// Touching the bomb starts the overlay and sets gameOver, which paint turns into
				// the end screen once the overlay finishes.
				if (arcs[i].getType() == 5) {
					if (x > arcs[i].getX() && x < arcs[i].getX() + arcs[i].width
							&& y > arcs[i].getY()
							&& y < arcs[i].getY() + arcs[i].getHeight()) {
						System.out.println("touch on object " + i);
						// The animation starts 50 pixels up and left of the touch point.
						blastX = x - 50;
						blastY = y - 50;
						arcs[i] = null;
						isOverlayActive = true;
						gameOver = true;
					}

				} else if (x > arcs[i].getX()
						&& x < arcs[i].getX() + arcs[i].width
						&& y > arcs[i].getY()
						&& y < arcs[i].getY() + arcs[i].getHeight()) {
					System.out.println("touch on object " + i);
					isBlastActive = true;
					// Clearing blastImage stops paint from drawing the previous blast before this
					// one's first frame is loaded.
					blastImage = null;
					bubbleType = arcs[i].getType();
					blastX = x - 50;
					blastY = y - 50;
					arcs[i] = null;
					hitCount++;
					// Every fifth hit raises both speed limits by 2, so the range 2 to 5 becomes 4
					// to 7 for bubbles spawned or changed afterwards.
					if (hitCount % 5 == 0) {
						minSpeed = minSpeed + 2;
						maxSpeed = maxSpeed + 2;
					}

				}
			}
		}
	}

	public void bubble() {
		tickCount++;
		// With tickCount starting at 0, every 15th call spawns one bubble into the first empty
		// slot, so at most five exist at once.
		if (tickCount % 15 == 0) {

			for (int i = 0; i < 5; i++) {
				if (arcs[i] == null) {
					int type = randam(0, 14);
					speed = randam(minSpeed, maxSpeed);
					bubbleX = randam(20, canvasWidth - 50);
					arcs[i] = new Arc(bubbleX, spawnY, type, speed);
					break;
				}
			}
		}
		// Every 10th call re-randomizes the speed and xVariation of only the first live bubble.
		if (tickCount % 10 == 0) {

			for (int i = 0; i < 5; i++) {
				Arc arc = arcs[i];
				if (arc != null) {
					arc.change();
					break;
				}
			}
		}
	}

	public void score(Graphics g) {
		g.setColor(0x6600CC);
		// Covers the whole screen; paint then draws the banners and back button on top.
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(0xFFFFFF);
		g.drawString("Game Over", canvasWidth / 2, canvasHeight / 2,
				Graphics.TOP | Graphics.HCENTER);

	}

	private void loadBlastFrames() {
		try {
			System.out.println("loadAnimation  " + bubbleType + " num "
					+ frameIndex);
			// Bubble types 0 to 4, 6 to 10 and 11 to 14 choose the three blast sets; type 5, the
			// bomb, loads no blast frame.
			if (bubbleType >= 0 && bubbleType < 5) {
				System.out.println("load 1 " + blastFrames1[frameIndex]);
				blastImage = Image.createImage(blastFrames1[frameIndex]);
			} else if (bubbleType > 5 && bubbleType < 11) {
				System.out.println("load 2 " + blastFrames2[frameIndex]);
				blastImage = Image.createImage(blastFrames2[frameIndex]);
			} else if (bubbleType >= 11 && bubbleType < 15) {
				System.out.println("load 3 " + blastFrames3[frameIndex]);
				blastImage = Image.createImage(blastFrames3[frameIndex]);
			}
			// frameIndex is 0 to 2 here, because paint calls this only while frameIndex is below
			// 3.
			overlayImage = Image.createImage(overlayFrames[frameIndex]);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

}
