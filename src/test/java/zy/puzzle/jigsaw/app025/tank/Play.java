/*
 * Test helpers that drive PuzzleActivity the way a player would: start it, let the main looper
 * run, find the board, and press or drag across cells with synthetic touch events. solve reads the
 * board's GameLogic but places each piece through the view's own touch handling, so moves, sounds
 * and the finish flow run as they do in play. saveProgress writes a UserScore before an activity
 * starts, so a test can begin at a chosen level.
 */
package zy.puzzle.jigsaw.app025.tank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: start the game and play its board by touch, as a player does. */
class Play {

	static ActivityController<PuzzleActivity> start(Intent intent) {
		ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
		idle();
		return controller;
	}

	/** Progress as the game saves it, before it starts. */
	static void saveProgress(int level, int finishLevel) {
		UserScore score = new UserScore();
		score.level = level;
		score.finishLevel = finishLevel;
		GameConfig.initialize(RuntimeEnvironment.getApplication());
		GameConfig.writeUserScore(score);
	}

	static PuzzleActivity start() {
		return start(null).get();
	}

	static void idle() {
		// Runs main-looper tasks that are due within the next 300 ms, such as posted runnables and
		// short delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static JigsawView board(PuzzleActivity activity) {
		return (JigsawView) ((ViewGroup) activity.findViewById(R.id.llMain)).getChildAt(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Drags the piece on cell from and drops it on cell to. */
	static void drag(JigsawView jv, int from, int to) {
		touch(jv, MotionEvent.ACTION_DOWN, from);
		touch(jv, MotionEvent.ACTION_UP, to);
	}

	static void touch(JigsawView jv, int action, int cell) {
		final int n = jv.getGameLogic().getCols();
		// Aims at the cell centre: on a 300-pixel 3x3 board, cell 5 is column 2, row 1, so x = 2.5
		// * 100 = 250 and y = 1.5 * 100 = 150.
		final float x = (cell % n + 0.5f) * jv.getWidth() / n;
		final float y = (cell / n + 0.5f) * jv.getHeight() / n;
		final long now = SystemClock.uptimeMillis();
		jv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A move that leaves the board unsolved. */
	static int[] someMove(GameLogic logic) {
		// Tries neighbouring swaps from cell 0, undoing each one, until a swap leaves the board
		// unsolved; that pair is returned as a move that cannot finish the level.
		for(int a = 0; ; a++) {
			logic.swap(a, a + 1);
			final boolean solves = logic.isGameOver();
			logic.swap(a, a + 1);
			if(!solves)
				return new int[] {a, a + 1};
		}
	}

	/** Drags each piece home; returns the moves made. */
	static int solve(PuzzleActivity activity) {
		final JigsawView jv = board(activity);
		final GameLogic logic = jv.getGameLogic();
		int moves = 0;
		for(int cell = 0; cell < logic.getRows() * logic.getCols(); cell++) {
			// For each cell in order, searches the later cells for the piece that belongs here and
			// drags it home. Earlier cells are already right, so each drag fixes one cell and
			// never breaks another.
			for(int from = cell + 1; logic.getPiece(cell) != cell; from++) {
				if(logic.getPiece(from) == cell) {
					drag(jv, from, cell);
					moves++;
				}
			}
		}
		idle();
		return moves;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
