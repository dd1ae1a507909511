/*
 * Robolectric tests for the end of the flow: the finishing screen saving plain and vignetted
 * pictures to external storage, and the saved-pictures screen listing a folder's files and opening
 * one. ImageLoader is a singleton for the whole process, so it is torn down after each test.
 */
package carol.calligraphy.calligraphyname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	@After
	public void stopLoader()
	{
		if (ImageLoader.getInstance().isInited())
		{
			// Destroyed only when it was set up, so a later test's saved-pictures screen can set
			// it up afresh.
			ImageLoader.getInstance().destroy();
		}
	}

	private static Bitmap picture(ImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void finishedPictureIsSavedPlainAndWithVignette() throws Exception
	{
		CaligraphyTextActivity editor = Screens.editor();
		editor.findViewById(R.id.btn_bg_clr).performClick();
		// Background colour 8, whose green channel the vignette check below reads; then a name in
		// font 0 and colour 1.
		Screens.item(editor.findViewById(R.id.hlvSimpleList1), 8);
		Screens.addName(editor, "Anna", 0, 1);
		CaligraphyVignateActivity finish = Screens.tap(editor, R.id.btn_next, CaligraphyVignateActivity.class);
		// Next closes the editor and hands its frame, captured at the frame view's width, to the
		// finishing screen.
		assertTrue(editor.isFinishing());
		Bitmap captured = EditorState.finalBitmap;
		assertEquals(editor.findViewById(R.id.frm).getWidth(), captured.getWidth());
		assertEquals(captured, picture(finish.findViewById(R.id.img_final)));

		finish.findViewById(R.id.btn_save).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), finish.getString(R.string.app_name));
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
		// PNG is lossless, so the saved file decodes to exactly the pixels that were captured.
		assertArrayEquals(Screens.pixels(captured), Screens.pixels(BitmapFactory.decodeFile(saved[0].getPath())));

		finish.findViewById(R.id.btn_vignette).performClick();
		Bitmap vignette = picture(finish.findViewById(R.id.img_final));
		int w = captured.getWidth(), h = captured.getHeight();
		// The centre lies inside the clear middle of the gradient and stays the same; a pixel next
		// to the bottom-left corner must lose more than half its green.
		assertEquals(captured.getPixel(w / 2, h / 2), vignette.getPixel(w / 2, h / 2));
		int corner = vignette.getPixel(1, h - 2), green = captured.getPixel(1, h - 2);
		assertTrue(Color.green(corner) < Color.green(green) / 2);
		finish.findViewById(R.id.btn_save).performClick();
		// A second save adds a file instead of replacing the first.
		assertEquals(2, folder.listFiles().length);
	}

	@Test
	public void savedPicturesAreListedAndATapShowsOne() throws Exception
	{
		// Written straight into external storage, under the folder name that the saved-pictures
		// screen lists.
		File folder = new File(Environment.getExternalStorageDirectory(), "Calligraphy");
		folder.mkdirs();
		PhotoTest.write(new File(folder, "a.png"), 40, 30, Bitmap.CompressFormat.PNG);
		PhotoTest.write(new File(folder, "b.png"), 60, 20, Bitmap.CompressFormat.PNG);
		CaligraphyMainActivity home = Robolectric.buildActivity(CaligraphyMainActivity.class).setup().get();
		CaligraphySave_Images_ShowActivity saved = Screens.tap(home, R.id.btn_img, CaligraphySave_Images_ShowActivity.class);
		GridView grid = saved.findViewById(R.id.gridView1);
		ImageAdapter thumbnails = (ImageAdapter) grid.getAdapter();
		assertEquals(2, thumbnails.getCount());
		// Compared as sets because the listing order of a folder is not fixed.
		assertEquals(new HashSet<>(Arrays.asList(folder.list())),
			new HashSet<>(Arrays.asList(new File(thumbnails.getPath(0)).getName(), new File(thumbnails.getPath(1)).getName())));
		ImageView first = (ImageView) grid.getChildAt(0);
		// Thumbnails load on the loader's own threads; this waits up to 100 × 20 ms and idles the
		// main looper each time, so the loader's posted display can run.
		for (int i = 0; i < 100 && !(first.getDrawable() instanceof BitmapDrawable); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(first.getDrawable() instanceof BitmapDrawable);

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		CaligraphyImage_Activity shown = Screens.open(saved, CaligraphyImage_Activity.class);
		Bitmap picture = picture(shown.findViewById(R.id.img_show));
		// The shown picture has the file's full width, not a thumbnail's.
		assertEquals(BitmapFactory.decodeFile(thumbnails.getPath(1)).getWidth(), picture.getWidth());
	}

	@Test
	public void noSavedPicturesShowAnEmptyGrid()
	{
		CaligraphySave_Images_ShowActivity saved = Robolectric.buildActivity(CaligraphySave_Images_ShowActivity.class).setup().get();
		// With no saved pictures the grid has no items.
		assertEquals(0, ((GridView) saved.findViewById(R.id.gridView1)).getAdapter().getCount());
	}
}
