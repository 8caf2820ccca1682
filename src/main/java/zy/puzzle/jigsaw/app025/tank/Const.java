/*
 * Holds the process-wide Context stored by GameConfig.initialize, for code that has no Context of
 * its own.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;

public class Const {
	private static Context context;

	/** 最近一次 GameConfig.initialize 传入的 Context */
	public static Context getContext() {
		return context;
	}

	static void setContext(Context c) {
		context = c;
	}
}
