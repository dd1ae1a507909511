/*
 * Robolectric tests for getting a picture onto the editor canvas, from the gallery and from the
 * camera, through the crop screen, plus ImageProcessor's sampling and EXIF turning. Gallery is
 * registered under the media store's authority, so the app's own queries and file opens reach it.
 * Its static picture field is set in each test and decides what the app finds.
 */
package carol.calligraphy.calligraphyname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest
{
	/**
	 * The phone's media store: its one picture is found through its DATA column, and a file that
	 * the camera is to write keeps its file URI. Without a picture, its rows have no DATA column.
	 */
	public static class Gallery extends ContentProvider
	{
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// This cursor also has no rows at all.
			if (picture == null)
			{
				return new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// One row whatever the uri or selection, so any picked id resolves to this file.
			cursor.addRow(new Object[] { picture.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode)
		{
			try
			{
				return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
			}
			catch (Exception e)
			{
				// With no picture, or with a file that was never written, opening fails and the
				// caller sees this exception.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Bundle call(String method, String path, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	/** A picture whose left half is red and right half blue, written as a PNG or JPEG. */
	static File write(File file, int width, int height, Bitmap.CompressFormat format) throws Exception
	{
		// For width 600 the left 300 columns stay red and columns 300 to 599 turn blue; with an
		// odd width, blue gets the extra column.
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Canvas right = new Canvas(picture);
		right.clipRect(width / 2, 0, width, height);
		right.drawColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(format, 100, out);
		}
		return file;
	}

	/** Crops what the crop screen opened with, after one right turn, and hands it to the editor. */
	private static void crop(CaligraphyTextActivity editor)
	{
		CaligraphyMyCropActivity crop = Screens.open(editor, CaligraphyMyCropActivity.class);
		Bitmap opened = crop.currentBitmap;
		crop.findViewById(R.id.btn_right).performClick();
		// One right turn swaps the sides, checked against the bitmap the crop screen opened with.
		assertEquals(opened.getHeight(), crop.currentBitmap.getWidth());
		assertEquals(opened.getWidth(), crop.currentBitmap.getHeight());
		// Empties the main looper's queue before next is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		crop.findViewById(R.id.btn_next).performClick();
		Screens.returnTo(editor, crop);
		Bitmap canvas = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.sticker_view)).getDrawable()).getBitmap();
		// The longer side of the canvas picture must be 700 whatever the source, so a 600×400
		// gallery picture turned to 400×600 ends 700 high.
		assertEquals(700, Math.max(canvas.getWidth(), canvas.getHeight()));
		// turned right, the red left half is on top
		assertEquals(Color.RED, canvas.getPixel(canvas.getWidth() / 2, 10));
		// Samples 10 px in from the top and bottom at mid-width, away from the edges and from the
		// colour boundary.
		assertEquals(Color.BLUE, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() - 10));
	}

	@Test
	public void galleryPictureIsCroppedOntoTheCanvas() throws Exception
	{
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		CaligraphyTextActivity editor = Screens.editor();
		// Written after the editor exists because it goes into the editor's cache folder: a
		// 600×400 PNG.
		Gallery.picture = write(new File(editor.getCacheDir(), "photo.png"), 600, 400, Bitmap.CompressFormat.PNG);
		pick(editor);
		crop(editor);
	}

	/** Picks the gallery's picture through the editor's dialog. */
	private static void pick(CaligraphyTextActivity editor)
	{
		editor.findViewById(R.id.btn_gallary).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.PopGallery).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Gallery's query never reads the id in this URI; it always answers with its one picture.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
	}

	@Test
	public void pickWithoutPathOrFileClosesTheCropScreenAndLeavesTheCanvas() throws Exception
	{
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		CaligraphyTextActivity editor = Screens.editor();
		ImageView canvas = editor.findViewById(R.id.sticker_view);
		Drawable before = canvas.getDrawable();
		// null gives a cursor without the DATA column; gone.png is never written, so the path is
		// there but the file is not. Either way the crop screen must finish at once and the canvas
		// must keep the same drawable.
		for (File picture : new File[] { null, new File(editor.getCacheDir(), "gone.png") })
		{
			Gallery.picture = picture;
			pick(editor);
			CaligraphyMyCropActivity crop = Screens.open(editor, CaligraphyMyCropActivity.class);
			assertTrue(crop.isFinishing());
			Screens.returnTo(editor, crop);
			assertSame(before, canvas.getDrawable());
		}
	}

	@Test
	public void cameraPictureIsCroppedOntoTheCanvas() throws Exception
	{
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		CaligraphyTextActivity editor = Screens.editor();
		// EditorState.tempFile is already set once the editor exists; the test writes there the
		// 500×900 picture the camera would.
		write(EditorState.tempFile, 500, 900, Bitmap.CompressFormat.PNG);
		editor.findViewById(R.id.btn_gallary).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.PopCamera).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivity();
		assertEquals(Uri.fromFile(EditorState.tempFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// No result data, as from a camera told where to write, so the crop screen has to read
		// tempFile.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		crop(editor);
	}

	@Test
	public void picturesAreSampledByPowersOfTwoAndTurnedByTheirExif() throws Exception
	{
		// JPEG, so that ExifInterface can write an orientation tag into it below.
		File file = write(new File(System.getProperty("java.io.tmpdir"), "exif.jpg"), 800, 600, Bitmap.CompressFormat.JPEG);
		Bitmap sampled = ImageProcessor.decodeSampledFile(file, 250, 300);
		// Asked for 250 high and 300 wide, sample size 2 gives 400×300; asked for 600 high, the
		// size stays 1 and the width stays 800.
		assertEquals(400, sampled.getWidth());
		assertEquals(300, sampled.getHeight());
		assertEquals(800, ImageProcessor.decodeSampledFile(file, 600, 500).getWidth());

		// Without an orientation tag the very same bitmap comes back.
		assertSame(sampled, ImageProcessor.fixOrientation(file, sampled));
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// Only the tag is read from the file; the bitmap passed in is what gets turned, from
		// 400×300 to 300×400.
		Bitmap turned = ImageProcessor.fixOrientation(file, sampled);
		assertEquals(300, turned.getWidth());
		assertEquals(400, turned.getHeight());
	}
}
