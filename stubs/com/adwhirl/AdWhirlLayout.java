package com.adwhirl;

import android.app.Activity;
import android.view.View;

/** Stand-in for the AdWhirl SDK's banner layout, not the SDK: an empty view that shows no ad. */
public class AdWhirlLayout extends View {
	public AdWhirlLayout(Activity activity, String adWhirlKey) {
		super(activity);
	}
}
