/*
 * Starts each activity that the package lists for the launcher under Robolectric, runs its main
 * looper, and prints the visible text of its screen. The looper is drained before and after a real
 * pause so that timer updates reach the views, and printTexts then walks the window's view tree
 * depth first.
 */
package zy.puzzle.jigsaw.app025.tank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the launcher's part under Robolectric and prints what each launcher screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(app.getPackageName());
		// Matches only this package's activities that answer ACTION_MAIN in the launcher category.
		for(ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
			final Intent intent = new Intent(main).setClassName(app, info.activityInfo.name);
			// setup drives the activity through create, start and resume before its views are
			// read.
			final Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1500); // the level's time counts up each second
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + info.loadLabel(app.getPackageManager()) + " (" + info.activityInfo.name + ")");
			printTexts(activity.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		// A hidden view hides its whole subtree, so none of its children are printed.
		if(view.getVisibility() != View.VISIBLE)
			return;
		if(view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
