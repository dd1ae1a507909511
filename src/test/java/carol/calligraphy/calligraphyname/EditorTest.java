/*
 * Robolectric tests that drive the editor screen through its buttons, lists and touches, then
 * check the result on the StickerView canvas, in EditorState and in frames captured from the
 * editor. Each test starts a fresh editor. Pictures are compared pixel by pixel and colours by
 * exact ARGB match, so any blended edge pixel counts as a different colour.
 */
package carol.calligraphy.calligraphyname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest
{
	@Test
	public void nameIsDrawnInTheChosenFontAndColourAndBackChangesNothing() throws Exception
	{
		CaligraphyTextActivity editor = Screens.editor();
		String[] fonts = editor.getAssets().list("fonts");
		// Font index 1 and colour index 2 of the text screen; colour 2 is the red read just below.
		Screens.addName(editor, "Anna", 1, 2);
		assertEquals("fonts/" + fonts[1], EditorState.fontPath);
		int red = Color.parseColor(EditorState.colors[2]);
		assertEquals(red, EditorState.textColor);

		StickerView canvas = editor.findViewById(R.id.sticker_view);
		Drawable name = canvas.getCurrentDrawable();
		Bitmap expected = editor.createTextBitmap(editor, "Anna", red, "fonts/" + fonts[1]);
		// The sticker's bitmap must match a fresh createTextBitmap pixel for pixel, so it holds
		// exactly the rendered name and nothing else.
		assertArrayEquals(Screens.pixels(expected), Screens.pixels(((BitmapDrawable) name).getBitmap()));
		assertTrue(count(editor.captureFrame(), red) > 0);

		CaligraphyEditTextActivity text = Screens.tap(editor, R.id.btn_text, CaligraphyEditTextActivity.class);
		// Leaving by back must report RESULT_CANCELED, and the canvas must keep the same drawable
		// object, so no new name sticker was added.
		text.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
		Screens.returnTo(editor, text);
		assertSame(name, canvas.getCurrentDrawable());
	}

	@Test
	public void backgroundListsSetThePictureOrTheColour() throws Exception
	{
		CaligraphyTextActivity editor = Screens.editor();
		StickerView canvas = editor.findViewById(R.id.sticker_view);
		View list = editor.findViewById(R.id.hlvSimpleList1);
		// The shared list starts hidden; each of the two picture buttons shows it and fills it
		// from its own assets folder.
		assertEquals(View.GONE, list.getVisibility());
		int[] buttons = { R.id.btn_bg, R.id.btn_gradiant };
		String[] folders = { "bg", "gradient" };
		for (int i = 0; i < 2; i++)
		{
			editor.findViewById(buttons[i]).performClick();
			assertEquals(View.VISIBLE, list.getVisibility());
			Screens.item(list, 1);
			InputStream in = editor.getAssets().open(folders[i] + "/" + editor.getAssets().list(folders[i])[1]);
			// Position 1 in the list must be entry 1 of the folder's listing, checked through the
			// top-left pixel of the canvas picture.
			int colour = BitmapFactory.decodeStream(in).getPixel(0, 0);
			assertEquals(colour, ((BitmapDrawable) canvas.getDrawable()).getBitmap().getPixel(0, 0));
		}

		editor.findViewById(R.id.btn_bg_clr).performClick();
		Screens.item(list, 3);
		int colour = Color.parseColor(EditorState.colors[3]);
		assertEquals(colour, ((ColorDrawable) canvas.getBackground()).getColor());
		// The centre of a captured frame must be exactly that colour, so nothing is drawn over the
		// middle of the background.
		assertEquals(colour, editor.captureFrame().getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
	}

	@Test
	public void symbolIsPickedRecolouredAndMoved() throws Exception
	{
		CaligraphyTextActivity editor = Screens.editor();
		CaligraphyStickerGridActivity grid = Screens.tap(editor, R.id.btn_symbole, CaligraphyStickerGridActivity.class);
		View hearts = grid.findViewById(R.id.btn_sticker6);
		hearts.performClick();
		// The tapped category button switches to its pressed drawable.
		assertEquals(R.drawable.hearts_press, shadowOf(hearts.getBackground()).getCreatedFromResId());
		String[] files = grid.getAssets().list("symbol/heart");
		GridView pictures = grid.findViewById(R.id.tattooGrid);
		assertEquals(files.length, pictures.getAdapter().getCount());
		// The grid shows the whole symbol/heart folder, and item 1 sets stickerPath to that
		// folder's second entry.
		pictures.performItemClick(null, 1, 1);
		assertEquals("symbol/heart/" + files[1], EditorState.stickerPath);
		Screens.returnTo(editor, grid);

		StickerView canvas = editor.findViewById(R.id.sticker_view);
		assertTrue(canvas.getCurrentDrawable() != null);
		editor.findViewById(R.id.btn_symbole_clr).performClick();
		Screens.item(editor.findViewById(R.id.hlvSimpleList1), 1);
		float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
		// Colour entry 1 is black, so the recoloured sticker must cover the canvas centre.
		assertEquals(Color.BLACK, editor.captureFrame().getPixel((int) cx, (int) cy));

		Screens.touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
		Screens.touch(canvas, MotionEvent.ACTION_MOVE, cx + 60, cy);
		Screens.touch(canvas, MotionEvent.ACTION_UP, cx + 60, cy);
		Bitmap moved = editor.captureFrame();
		assertEquals(Color.BLACK, moved.getPixel((int) cx + 60, (int) cy));
		// After a drag of 60 px, black is found at the new centre and not 30 px left of the old
		// one, so the sticker moved rather than grew or was copied.
		assertNotEquals(Color.BLACK, moved.getPixel((int) cx - 30, (int) cy));
	}

	@Test
	public void brushPaintsStrokesThatUndoAndResetTakeAway()
	{
		CaligraphyTextActivity editor = Screens.editor();
		View main = editor.findViewById(R.id.hl_main_btn), row = editor.findViewById(R.id.ll_bokhe);
		View brushes = editor.findViewById(R.id.hl_bokhe_btn);
		// Brush mode swaps the main button row for the brush row.
		editor.findViewById(R.id.btn_brush).performClick();
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(View.GONE, main.getVisibility());
		editor.findViewById(R.id.btn_brush_style).performClick();
		assertEquals(View.VISIBLE, brushes.getVisibility());

		View canvas = editor.findViewById(R.id.sticker_view);
		int[] brush = { R.id.btn_brush5, R.id.btn_brush16 };
		int[] colour = { editor.getResources().getColor(R.color.brush5), editor.getResources().getColor(R.color.brush16) };
		for (int i = 0; i < 2; i++)
		{
			editor.findViewById(brush[i]).performClick();
			// Two strokes from x 40 to 150, touched every 10 px: one at y 60 with brush5 and one
			// at y 160 with brush16.
			float y = 60 + 100 * i;
			Screens.touch(canvas, MotionEvent.ACTION_DOWN, 40, y);
			for (int x = 50; x <= 150; x += 10)
			{
				Screens.touch(canvas, MotionEvent.ACTION_MOVE, x, y);
			}
			Screens.touch(canvas, MotionEvent.ACTION_UP, 150, y);
		}
		Bitmap painted = editor.captureFrame();
		assertEquals(colour[0], painted.getPixel(40, 60));
		assertEquals(colour[1], painted.getPixel(100, 160));

		// Undo takes away only the last stroke: the first keeps its colour while the second's line
		// turns back to white.
		editor.findViewById(R.id.btn_undo).performClick();
		Bitmap undone = editor.captureFrame();
		assertEquals(colour[0], undone.getPixel(100, 60));
		assertEquals(Color.WHITE, undone.getPixel(100, 160));

		editor.findViewById(R.id.btn_reset).performClick();
		assertEquals(0, count(editor.captureFrame(), colour[0]));

		editor.findViewById(R.id.btn_brush_style).performClick();
		// The first back only closes the brush styles; the second leaves brush mode and brings
		// back the main row. Neither finishes the editor.
		editor.onBackPressed();
		assertEquals(View.GONE, brushes.getVisibility());
		editor.onBackPressed();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertFalse(StickerView.brushMode);
		assertFalse(editor.isFinishing());
	}

	static int count(Bitmap picture, int colour)
	{
		// Counts pixels equal to the colour as an exact ARGB int, so blended edges are not
		// counted.
		int n = 0;
		for (int y = 0; y < picture.getHeight(); y++)
		{
			for (int x = 0; x < picture.getWidth(); x++)
			{
				n += picture.getPixel(x, y) == colour ? 1 : 0;
			}
		}
		return n;
	}
}
