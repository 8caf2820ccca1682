/*
 * Robolectric tests of the puzzle's rules: a shuffled board keeps every piece and is never solved,
 * a level record changes only for a better result, board size steps up with the level, and an
 * unreadable score file yields a fresh record.
 */
package zy.puzzle.jigsaw.app025.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void shuffleKeepsEveryPieceAndNeverLeavesBoardSolved() {
		GameLogic logic = new GameLogic(2, 2);
		assertTrue(logic.isGameOver());
		// Repeats 200 times so that a shuffle which happens to come back solved would show up.
		for(int i = 0; i < 200; i++) {
			logic.shuffle();
			assertFalse(logic.isGameOver());
			int[] pieces = {logic.getPiece(0), logic.getPiece(1), logic.getPiece(2), logic.getPiece(3)};
			// Once sorted, the four cells must read 0 to 3, so no piece is lost or duplicated.
			Arrays.sort(pieces);
			assertEquals("[0, 1, 2, 3]", Arrays.toString(pieces));
		}
	}

	@Test
	public void recordIsReplacedOnlyByBetterScore() {
		UserScore score = new UserScore();
		assertTrue(score.addNewLevelScore(1, 3, 20, 60));
		// 30 moves is worse than the stored 20, so the record stays at 20 moves.
		assertFalse(score.addNewLevelScore(1, 3, 30, 90));
		assertEquals(20, score.findLevelScore(1).getMoves());
		assertTrue(score.addNewLevelScore(1, 3, 10, 40));
		assertEquals(10, score.findLevelScore(1).getMoves());
		assertEquals(UserScore.calScore(3, 10, 40), score.findLevelScore(1).getScore());
		assertNull(score.findLevelScore(2));
		assertEquals(0, UserScore.calScore(3, 900, 900));
	}

	@Test
	public void boardGrowsEveryTwentyFiveLevels() {
		// Levels up to 25 give a 3 by 3 board, 26 gives 4, and 51 gives 5.
		assertEquals(3, GameConfig.getDifficultySize(25));
		assertEquals(4, GameConfig.getDifficultySize(26));
		assertEquals(5, GameConfig.getDifficultySize(51));
		assertEquals(6, GameConfig.getDifficultySize(100));
	}

	@Test
	public void unreadableRecordsStartOver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GameConfig.initialize(app);
		// Overwrites userscore.dat with text that is not a record, so reading it then gives level
		// 1 with nothing finished.
		FileOutputStream out = app.openFileOutput("userscore.dat", Context.MODE_PRIVATE);
		out.write("not a record".getBytes());
		out.close();
		assertEquals(1, GameConfig.readUserScore().level);
		assertEquals(0, GameConfig.readUserScore().finishLevel);
	}
}
