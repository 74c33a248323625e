package game;

import java.util.TimerTask;

/**
 * Ticks the game: each run lets the canvas spawn or speed up bubbles, then repaints it, which moves
 * them.
 */
public class BubbleTimer extends TimerTask {

	private MainGameCanvas canvas;

	public BubbleTimer(MainGameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		// bubble goes first so the paint that repaint queues shows its changes.
		canvas.bubble();
		canvas.repaint();
	}
}
