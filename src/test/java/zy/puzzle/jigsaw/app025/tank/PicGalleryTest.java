/*
 * Robolectric tests of the PicGallery screen, run after level 1 is solved by touch through Play.
 * The first test checks the 100-row list: the record row for level 1, the blank rows for other
 * levels, starting PuzzleActivity for the next open level, the toast that refuses a level further
 * on, and the return button finishing the screen. The second test checks that switching to the
 * picture gallery is kept for a new activity, and that the save and wallpaper buttons are shown
 * for the first picture and hidden for the second.
 */
package zy.puzzle.jigsaw.app025.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zy.puzzle.jigsaw.app025.tank.Play.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicGalleryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the adapter's view for one row directly, without laying out the list, and reads one
	 * of its text fields.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsRecordsAndStartsOpenLevels() {
		int moves = solve(start());
		LevelScore record = GameConfig.readUserScore().findLevelScore(1);

		PicGallery gallery = Robolectric.buildActivity(PicGallery.class).setup().get();
		ListView list = (ListView) gallery.findViewById(R.id.gridview);
		assertEquals(100, list.getAdapter().getCount());
		assertEquals("Moves:" + moves, row(list, 0, R.id.tvMoves));
		assertEquals(String.format("Time:%d:%02d", record.getTimes() / 60, record.getTimes() % 60), row(list, 0, R.id.tvTimes));
		assertEquals("Size:3x3", row(list, 0, R.id.tvLevelSize));
		assertEquals("Score:" + record.getScore(), row(list, 0, R.id.tvScore));
		assertEquals("Moves: -", row(list, 1, R.id.tvMoves));
		assertEquals("Time: -", row(list, 1, R.id.tvTimes));

		// Position 1 is level 2, the level right after the only finished one, so the gallery lets
		// the player start it.
		list.performItemClick(null, 1, 0);
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("level", 0));
		assertEquals("2/100", text(start(game).get(), R.id.btnCurrentLevel));

		// Position 2 is level 3, which is out of reach while only level 1 is finished.
		list.performItemClick(null, 2, 0);
		assertEquals(gallery.getString(R.string.alertnotselectnotfinishlevel), ShadowToast.getTextOfLatestToast());

		click(gallery, R.id.ibReturn);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void switchToPictureGalleryIsKept() {
		solve(start());
		ActivityController<PicGallery> controller = Robolectric.buildActivity(PicGallery.class).setup();
		click(controller.get(), R.id.ibSwitch);
		// The next activity is built after this one stops, so its list-or-gallery choice has to
		// come from stored configuration.
		controller.pause().stop();

		PicGallery gallery = Robolectric.buildActivity(PicGallery.class).setup().get();
		Gallery pictures = (Gallery) gallery.findViewById(R.id.gridview);
		assertNotNull(pictures);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.setSelection(1);
		idle();
		assertEquals(View.GONE, gallery.findViewById(R.id.ibsavesd).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.ibsetwallpaper).getVisibility());
		pictures.setSelection(0);
		idle();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.ibsavesd).getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.ibsetwallpaper).getVisibility());
	}
}
