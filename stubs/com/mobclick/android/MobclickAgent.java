package com.mobclick.android;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK, not the SDK: it records and sends nothing. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
