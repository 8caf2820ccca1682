/*
 * Robolectric tests of PuzzleActivity that play through Play's touch helpers and check the visible
 * screen, the stored UserScore and a few activity fields: handlerLevelTime, isGamePause and
 * soundPool. They cover the opening state and the timer, a single swap with its sound and
 * vibration, solving with its saved record and finish panel, the finish panel buttons, toolbar
 * navigation, the level picker, the limit on viewing the picture, the back and volume keys, the
 * settings switches, the rate prompt, and board size past level 25. Tests that need earlier
 * progress write it with saveProgress before starting the activity.
 */
package zy.puzzle.jigsaw.app025.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zy.puzzle.jigsaw.app025.tank.Play.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Level 1 starts as an unsolved 3x3 board with zero moves and an ad view in the ad layer. One
	 * tick message advances the shown time; once isGamePause is set, the same message leaves it
	 * unchanged.
	 */
	@Test
	public void startShowsShuffledLevelOneAndCountsTime() throws Exception {
		PuzzleActivity activity = start();
		assertEquals("1/100", text(activity, R.id.btnCurrentLevel));
		assertEquals("0", text(activity, R.id.tvLevelMoveInfo));
		GameLogic logic = board(activity).getGameLogic();
		assertEquals(3, logic.getRows());
		assertFalse(logic.isGameOver());
		assertTrue(((ViewGroup) activity.findViewById(R.id.lladlayer)).getChildAt(0) instanceof AdView);

		Handler tick = activity.handlerLevelTime;
		tick.sendEmptyMessage(0);
		idle();
		final String counted = text(activity, R.id.tvLevelTimeInfo);
		// Only one tick has run, so the time must read between 0:01 and 0:09 in minutes:seconds
		// form.
		assertTrue(counted, counted.matches("0:0[1-9]"));
		activity.isGamePause = true;
		tick.sendEmptyMessage(0);
		idle();
		assertEquals(counted, text(activity, R.id.tvLevelTimeInfo));
	}

	/**
	 * One drag between two cells swaps their pieces, shows one move, plays the down and up sounds,
	 * and vibrates for 30 ms.
	 */
	@Test
	public void swapByTouchCountsMovePlaysSoundsAndVibrates() throws Exception {
		PuzzleActivity activity = start();
		JigsawView jv = board(activity);
		// someMove picks a pair whose swap leaves the board unsolved, so the finish flow cannot
		// interfere with the checks.
		int[] move = someMove(jv.getGameLogic());
		int a = jv.getGameLogic().getPiece(move[0]);
		int b = jv.getGameLogic().getPiece(move[1]);

		touch(jv, MotionEvent.ACTION_DOWN, move[0]);
		// The pool is read by reflection between press and release, so the down sound is checked
		// before the drop happens.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(activity, "soundPool"));
		assertTrue(sounds.wasResourcePlayed(R.raw.sound_action_down));
		touch(jv, MotionEvent.ACTION_UP, move[1]);

		assertEquals(b, jv.getGameLogic().getPiece(move[0]));
		assertEquals(a, jv.getGameLogic().getPiece(move[1]));
		assertEquals("1", text(activity, R.id.tvLevelMoveInfo));
		assertTrue(sounds.wasResourcePlayed(R.raw.sound_action_up));
		assertEquals(30L, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());

		drag(jv, move[0], move[0]); // a drop on the same cell is no move
		assertEquals("1", text(activity, R.id.tvLevelMoveInfo));
		assertEquals(b, jv.getGameLogic().getPiece(move[0]));
	}

	/**
	 * Solving level 1 shows the finish panel, plays the win sound, and stores a record whose moves
	 * equal the drags made and whose score equals UserScore.calScore for a 3x3 board and the
	 * stored time.
	 */
	@Test
	public void solvingOpensFinishPanelAndSavesRecord() throws Exception {
		PuzzleActivity activity = start();
		SoundPool soundPool = field(activity, "soundPool");
		int moves = solve(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.llfinish).getVisibility());
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.win));
		LevelScore record = GameConfig.readUserScore().findLevelScore(1);
		assertEquals(1, GameConfig.readUserScore().finishLevel);
		assertEquals(moves, record.getMoves());
		assertEquals("Score:" + UserScore.calScore(3, moves, record.getTimes()), text(activity, R.id.tvscoredisp));
		assertEquals("Moves:" + moves, text(activity, R.id.tvscoremove));
		assertEquals(String.format("Time:%d:%02d", record.getTimes() / 60, record.getTimes() % 60),
				text(activity, R.id.tvscoretime));
		assertEquals("New record!", text(activity, R.id.tvscorename));

		// 完成后触摸无效, 时间不再走
		JigsawView jv = board(activity);
		drag(jv, 0, 1);
		assertTrue(jv.getGameLogic().isGameOver());
		assertEquals(String.valueOf(moves), text(activity, R.id.tvLevelMoveInfo));
		final String time = text(activity, R.id.tvLevelTimeInfo);
		activity.handlerLevelTime.sendEmptyMessage(0);
		idle();
		assertEquals(time, text(activity, R.id.tvLevelTimeInfo));
	}

	/**
	 * Tries each finish panel button in turn. The share step expects its stream to be the same
	 * p_001.jpg that the first save produced, so the save has to come before it.
	 */
	@Test
	public void finishPanelButtons() throws Exception {
		PuzzleActivity activity = start();
		solve(activity);

		// Mounted storage lets the save succeed; removed storage then makes the next save fail
		// with the save-failure toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(activity, R.id.btnsave);
		File saved = new File(Environment.getExternalStorageDirectory(), "puzzle_gw/" + app.getPackageName() + "/p_001.jpg");
		assertTrue(saved.length() > 0);
		assertEquals("The picture is saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// The first recorded broadcast is the media scan request for the saved file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(activity, R.id.btnsave);
		assertEquals(activity.getString(R.string.alertsavefail), ShadowToast.getTextOfLatestToast());

		click(activity, R.id.btnwp);
		assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(activity, R.id.btnshare);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tank Jigsaw Puzzle", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tank Jigsaw Puzzle"));
		assertEquals("file://" + saved.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// ibMore toggles the panel: the first click tags the button "up" and moves the panel down
		// with a negative bottom margin, and the second click sets the margin back to zero.
		click(activity, R.id.ibMore);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.llfinish).getLayoutParams();
		assertEquals("up", activity.findViewById(R.id.ibMore).getTag());
		assertTrue(lp.bottomMargin < 0);
		click(activity, R.id.ibMore);
		assertEquals(0, lp.bottomMargin);

		click(activity, R.id.btnnext);
		assertEquals("2/100", text(activity, R.id.btnCurrentLevel));
		assertEquals(View.GONE, activity.findViewById(R.id.llfinish).getVisibility());
	}

	/**
	 * On level 1 with nothing finished, both previous and next are refused with toasts. Restart
	 * puts in a new shuffled GameLogic and sets moves back to zero. After the level is solved,
	 * next goes to level 2 and previous returns to level 1.
	 */
	@Test
	public void toolbarMovesBetweenLevels() {
		PuzzleActivity activity = start();
		click(activity, R.id.imgBtnPrevLevel);
		assertEquals(activity.getString(R.string.alertisfirstnotprev), ShadowToast.getTextOfLatestToast());
		click(activity, R.id.imgBtnNextLevel);
		assertEquals(activity.getString(R.string.alertnotfinishnotcontinue), ShadowToast.getTextOfLatestToast());
		assertEquals("1/100", text(activity, R.id.btnCurrentLevel));

		JigsawView jv = board(activity);
		int[] move = someMove(jv.getGameLogic());
		drag(jv, move[0], move[1]);
		// The old board is kept so that assertNotSame can show restart replaced it rather than
		// reshuffling it.
		GameLogic before = jv.getGameLogic();
		click(activity, R.id.imgBtnRestarLevel);
		assertNotSame(before, jv.getGameLogic());
		assertFalse(jv.getGameLogic().isGameOver());
		assertEquals("0", text(activity, R.id.tvLevelMoveInfo));

		solve(activity);
		click(activity, R.id.imgBtnNextLevel);
		assertEquals("2/100", text(activity, R.id.btnCurrentLevel));
		assertEquals("0", text(activity, R.id.tvLevelMoveInfo));
		assertFalse(jv.getGameLogic().isGameOver());
		click(activity, R.id.imgBtnPrevLevel);
		assertEquals("1/100", text(activity, R.id.btnCurrentLevel));
	}

	/**
	 * With progress at level 3 and three levels finished, the picker lists 100 levels. Position 1
	 * loads level 2 and closes the dialog; position 9, level 10, is refused with a toast and level
	 * 2 stays loaded.
	 */
	@Test
	public void levelButtonSelectsFinishedLevelsOnly() {
		saveProgress(3, 3);
		PuzzleActivity activity = start();
		assertEquals("3/100", text(activity, R.id.btnCurrentLevel));

		click(activity, R.id.btnCurrentLevel);
		GridView levels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		assertEquals(100, levels.getAdapter().getCount());
		levels.performItemClick(null, 1, 0);
		idle();
		assertEquals("2/100", text(activity, R.id.btnCurrentLevel));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(activity, R.id.btnCurrentLevel);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 9, 0);
		assertEquals(activity.getString(R.string.alertnotselectnotfinishlevel), ShadowToast.getTextOfLatestToast());
		assertEquals("2/100", text(activity, R.id.btnCurrentLevel));
	}

	/**
	 * Each view-picture dialog shows its count out of 3, and a fourth request only shows a toast.
	 */
	@Test
	public void viewPictureThreeTimesALevel() {
		PuzzleActivity activity = start();
		for(int i = 1; i <= 3; i++) {
			click(activity, R.id.imgBtnViewPic);
			TextView count = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvViewCount);
			assertEquals(i + "/3", count.getText().toString());
			ShadowDialog.getLatestDialog().dismiss();
		}
		click(activity, R.id.imgBtnViewPic);
		assertEquals("You can view the picture only 3 times a level.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Back opens an exit prompt: the negative button keeps the activity running and unpaused, and
	 * the positive button finishes it. The volume keys then move the music stream one step per
	 * press: from 5 up to 6, then down twice to 4.
	 */
	@Test
	public void backKeyAsksBeforeExitAndVolumeKeysSetMusicVolume() {
		PuzzleActivity activity = start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alertexitreview), shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertFalse(activity.isGamePause);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Turns sound and then vibration off from the settings dialog and opens more apps from it. A
	 * second activity then reads the stored switches: a move there plays no sound and does not
	 * vibrate, but still counts.
	 */
	@Test
	public void settingsSwitchSoundAndVibrationOffAndOpenMoreApps() throws Exception {
		PuzzleActivity first = start();
		click(first, R.id.imgBtnSettings);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_sound).performClick();
		click(first, R.id.imgBtnSettings);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_vibrator).performClick();
		click(first, R.id.imgBtnSettings);
		ShadowDialog.getLatestDialog().findViewById(R.id.more_app).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		// The market search URI ends with the developer name from GameConfig.
		assertEquals("market://search?q=pub:" + GameConfig.getMarketDevName(), market.getDataString());

		PuzzleActivity activity = start();
		assertFalse(GameConfig.getSoundMode());
		JigsawView jv = board(activity);
		int[] move = someMove(jv.getGameLogic());
		drag(jv, move[0], move[1]);
		ShadowSoundPool sounds = shadowOf((SoundPool) field(activity, "soundPool"));
		assertFalse(sounds.wasResourcePlayed(R.raw.sound_action_down));
		assertFalse(sounds.wasResourcePlayed(R.raw.sound_action_up));
		assertEquals("1", text(activity, R.id.tvLevelMoveInfo));
		assertFalse(shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).isVibrating());
	}

	/**
	 * Progress at level 5 with 4 levels finished means solving level 5 reaches the rate threshold.
	 * Answering the prompt with the negative button must stop it from showing again on the next
	 * solve.
	 */
	@Test
	public void rateDialogAfterLevelFiveUntilAnswered() {
		saveProgress(5, 4);
		PuzzleActivity activity = start();
		solve(activity);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this game?", shadowOf(rate).getTitle().toString());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		// reset clears the recorded dialogs, so a null below means no new prompt appeared.
		ShadowAlertDialog.reset();
		click(activity, R.id.imgBtnRestarLevel);
		solve(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void levelPast25HasFourByFourBoardAndProgressLasts() {
		saveProgress(1, 30);
		// The level extra chooses level 26 over the saved level 1; with 30 levels finished, that
		// level is open.
		ActivityController<PuzzleActivity> controller = start(new Intent(app, PuzzleActivity.class).putExtra("level", 26));
		assertEquals("26/100", text(controller.get(), R.id.btnCurrentLevel));
		// 4 rows matches getDifficultySize(26) = 3 + 25/25.
		assertEquals(4, board(controller.get()).getGameLogic().getRows());

		// 停止时写入进度, 下次从该关开始
		controller.pause().stop();
		assertEquals("26/100", text(start(), R.id.btnCurrentLevel));
	}
}
