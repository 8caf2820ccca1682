/*
 * Wraps a Context to decode bitmaps from the app's assets, closing the stream after decoding.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** 读取 assets 中的资源 */
public class GetRes {
	private Context context;

	public GetRes(Context context) {
		this.context = context;
	}

	// 读不到时返回 null
	public Bitmap getImageFromAssetFile(String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				// decodeStream returns null for undecodable data, and that null passes straight
				// through, just like the null from the catch.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
