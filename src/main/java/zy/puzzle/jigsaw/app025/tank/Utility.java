/*
 * Static helpers for a puzzle app: string padding, cutting one grid cell out of a bitmap,
 * exporting a drawable resource as a JPEG on external storage and sharing it, opening store pages,
 * and deep copying serializable objects. The store-related methods branch on
 * GameConfig.isSamSungChannel to choose between two URI schemes, and most helpers take their
 * Context from Const.getContext(). sendShare relies on SaveSDCard to produce the file whose path
 * goes into the share intent.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utility {
	private static final String TAG = "Utility";

	/**
	 * Prepends ch until the target length is reached, so a source that is already that long or
	 * longer comes back unchanged; for example padLeft("7", 3, '0') gives "007". A null source
	 * throws at result.length().
	 */
	public static String padLeft(String source, int length, char ch) {
		String result = source;
		while (result.length() < length)
			result = ch + result;

		return result;
	}

	public static void MediaFileScan(Context c, String fName) {// 媒体扫描
		Uri data = Uri.parse("file://" + fName);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
		c.sendBroadcast(intent);
	}

	/**
	 * Treats the bitmap as a rectangleSize by rectangleSize grid and returns the cell at row, col.
	 * Cell sizes use integer division, so a 301-pixel-wide image with rectangleSize 3 gives
	 * 100-pixel cells and its last pixel column belongs to no cell.
	 */
	public static Bitmap getRowColBitmap(Bitmap bitmap, int row, int col, int rectangleSize) {

		int width = bitmap.getWidth() / rectangleSize;
		int height = bitmap.getHeight() / rectangleSize;

		// An identity matrix means the cell is copied without scaling or rotation.
		Matrix matrix = new Matrix();
		return Bitmap.createBitmap(bitmap, col * width, row * height,
			width, height, matrix, true);
	}

	/**
	 * Decodes the resource, re-encodes it as a quality-100 JPEG and writes it to
	 * puzzle_gw/<package name>/<resource entry name>.jpg on external storage, returning the
	 * absolute path. It returns null when storage is not mounted or writing throws, and a file
	 * with the same name is overwritten.
	 */
	public static String SaveSDCard(int resID, Context _context) {

		Bitmap bmp = BitmapFactory.decodeResource(_context.getResources(),
			resID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		byte[] imgData = baos.toByteArray();
		String fileName = _context.getResources().getResourceEntryName(resID)
			+ ".jpg";

		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File picDir = new File(sdCardDir.getAbsolutePath()
				+ File.separator + "puzzle_gw" + File.separator
				+ _context.getPackageName() + File.separator);
			try {

				// The result of mkdirs is not checked; if creation fails, opening the stream below
				// throws and the method ends by returning null.
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
				File f = new File(picDir.getAbsolutePath()
					+ File.separator + fileName);
				if (!f.exists()) {
					try {
						f.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {
					FileOutputStream fileOS = new FileOutputStream(
						f.getAbsoluteFile());
					fileOS.write(imgData, 0, imgData.length);
					fileOS.close();
					return f.getAbsoluteFile().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void sendShare(int resId) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(
			Intent.EXTRA_SUBJECT,
			Const.getContext().getResources().getString(R.string.sharetitle)
				.replace("{app_name}", Const.getContext().getResources().getString(R.string.app_name)));
		intent.putExtra(
			Intent.EXTRA_TEXT,
			Const.getContext().getResources().getString(R.string.sharecontent)
				.replace("{app_name}", Const.getContext().getResources().getString(R.string.app_name)) + ".Download:"
				+ getMarketUrl());

		String fn = SaveSDCard(resId, Const.getContext());
		Uri data = Uri.parse("file://" + fn);
		intent.putExtra(Intent.EXTRA_STREAM, data);
		Const.getContext().startActivity(
			Intent.createChooser(intent, Const.getContext().getString(R.string.app_name)));

	}

	public static void openMarket() {
		openMarket(Const.getContext().getPackageName());
	}

	/**
	 * Opens the store detail page for package pname using the scheme of the current channel; if
	 * the activity cannot be started, the error is logged instead of thrown.
	 */
	public static void openMarket(String pname) {

		if (!GameConfig.isSamSungChannel()) {
			try {
				Uri uri = Uri.parse("market://details?id=" + pname);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Const.getContext().startActivity(it);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} else {
			try {
				Intent intent = new Intent();
				intent.setData(Uri.parse("samsungapps://ProductDetail/" + pname));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				Const.getContext().startActivity(intent);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * On the default channel this searches the store for every app from the publisher name in
	 * GameConfig; on the other channel it opens the app's own page instead. Exceptions from
	 * startActivity in the first branch reach the caller.
	 */
	public static void openMarketMore() {// 打开商店的全部列表
		if (!GameConfig.isSamSungChannel()) {
			Uri uri = Uri.parse("market://search?q=pub:" + GameConfig.getMarketDevName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Const.getContext().startActivity(intent);
		} else
			openMarket();
	}

	/**
	 * Gives an https store link on the default channel and the channel's own ProductDetail URI
	 * otherwise, both built from this app's package name.
	 */
	public static String getMarketUrl() {
		if (!GameConfig.isSamSungChannel())
			return "https://market.android.com/details?id=" + Const.getContext().getPackageName();
		else
			return "samsungapps://ProductDetail/" + Const.getContext().getPackageName();
	}

	public static void openLiveWallPaperChooser() {
		Intent liveWallpapers = new Intent();
		liveWallpapers
			.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		Const.getContext().startActivity(liveWallpapers);
	}

	/**
	 * Copies in by serializing it to an in-memory byte array and reading it back, so every object
	 * reachable from it must be Serializable. Any failure, such as NotSerializableException, is
	 * rethrown wrapped in a RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(T in) {
		try {
			// 将对象写到流里
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(baos);
			oo.writeObject(in);
			// 从流里读出来
			ByteArrayInputStream bais = new ByteArrayInputStream(
				baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			return (T) ois.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
