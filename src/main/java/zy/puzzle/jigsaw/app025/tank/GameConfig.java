/*
 * Keeps the game's persistent settings and progress. Boolean and int switches live in a private
 * SharedPreferences file, while the UserScore record is serialized whole into a private app file.
 * initialize must run first: it stores the Context that the score methods fetch through Const, and
 * it opens the preferences that every getter and setter reads. The other methods return fixed
 * values or derive the puzzle size from a level number.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameConfig {
	private static final String TAG = "GameConfig";

	private static final String PREFS_NAME = "puzzle_config";
	private static final String SCORE_FILE = "userscore.dat";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_VIBRATION = "vibration";
	private static final String KEY_GALLERY_MODE = "gallery_mode";
	private static final String KEY_FINISH_RATE = "finish_rate";

	// 从第几关开始提示评分
	private static final int RATE_LEVEL = 5;

	/**
	 * Null until initialize runs, and every preference method dereferences it.
	 */
	private static SharedPreferences prefs;

	public static void initialize(Context context) {
		Const.setContext(context);
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static UserScore readUserScore() {
		try {
			// A missing file, unreadable data or a stored object of another class all land in the
			// catch and yield a new UserScore, so this method never returns null.
			ObjectInputStream in = new ObjectInputStream(Const.getContext().openFileInput(SCORE_FILE));
			try {
				return (UserScore) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// 第一次运行或记录已损坏
			return new UserScore();
		}
	}

	public static void writeUserScore(UserScore userScore) {
		try {
			// Each call replaces the whole file. A failure is only logged, so the caller cannot
			// tell that the record was not saved.
			ObjectOutputStream out = new ObjectOutputStream(
				Const.getContext().openFileOutput(SCORE_FILE, Context.MODE_PRIVATE));
			try {
				out.writeObject(userScore);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "writeUserScore", e);
		}
	}

	public static boolean getSoundMode() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public static void setSoundMode(boolean isOn) {
		// commit writes before returning, so a read made right afterwards, even from a new
		// activity, sees the value.
		prefs.edit().putBoolean(KEY_SOUND, isOn).commit();
	}

	public static boolean getVibrationMode() {
		return prefs.getBoolean(KEY_VIBRATION, true);
	}

	public static void setVibrationMode(boolean isOn) {
		prefs.edit().putBoolean(KEY_VIBRATION, isOn).commit();
	}

	public static int getPicGalleryConfig() {
		return prefs.getInt(KEY_GALLERY_MODE, 0);
	}

	public static void savePicGalleryConfig(int pageMode) {
		prefs.edit().putInt(KEY_GALLERY_MODE, pageMode).commit();
	}

	public static boolean IsDisplayRateDialog(int level) {
		return level >= RATE_LEVEL && !prefs.getBoolean(KEY_FINISH_RATE, false);
	}

	public static void setFinishRate(boolean isFinish, int level) {
		prefs.edit().putBoolean(KEY_FINISH_RATE, isFinish).commit();
	}

	// 每25关拼图的行列数加一: 3x3 到 6x6
	public static int getDifficultySize(int level) {
		// Level 25 gives 3 + 24/25 = 3, and level 26 gives 3 + 25/25 = 4.
		return 3 + (level - 1) / 25;
	}

	public static boolean isADShow() {
		return true;
	}

	public static boolean isShowAdmob() {
		return true;
	}

	public static boolean isShowAdwhirl() {
		return false;
	}

	public static String getAdmobId() {
		return "a14e8b3c2d1f0a9";
	}

	public static String getAdWhirlId() {
		return "4f1a2b3c4d5e4f6a8b9c0d1e2f3a4b5c";
	}

	public static boolean isSamSungChannel() {
		return false;
	}

	public static String getMarketDevName() {
		return "zy puzzle";
	}
}
