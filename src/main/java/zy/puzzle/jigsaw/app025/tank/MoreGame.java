/*
 * Builds the list of recommended games by scanning the assets root for .png files. Each file name
 * minus its suffix becomes a package name. If the listing fails, the error is logged and an empty
 * list is returned.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 推荐的游戏: assets 中名为 <包名>.png 的图片 */
public class MoreGame {
	private static final String TAG = "MoreGame";
	private static final String IMAGE_SUFFIX = ".png";

	public static List<MoreGameItem> getMoreGame(Context context) {
		final List<MoreGameItem> gameList = new ArrayList<MoreGameItem>();
		try {
			for(String name : context.getAssets().list("")) {
				// 只取 assets 根目录下的图片
				if(name.endsWith(IMAGE_SUFFIX) && name.indexOf('/') < 0)
					gameList.add(new MoreGameItem(name.substring(0, name.length() - IMAGE_SUFFIX.length())));
			}
		} catch (IOException e) {
			Log.e(TAG, "getMoreGame", e);
		}
		return gameList;
	}
}
