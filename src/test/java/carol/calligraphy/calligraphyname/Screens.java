/*
 * Test helpers that move through the app's screens under Robolectric the way a user would. Every
 * screen change follows one pattern: a click makes the current activity start an Intent, open
 * takes that Intent off the starter's shadow, checks its target class and builds that activity
 * from it, and returnTo carries a finished screen's result back to its starter. editor and addName
 * chain these steps so a test can reach the editor, or add a name, in one call.
 */
package carol.calligraphy.calligraphyname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;

/** Drives the app's screens as a user and Android would: taps, touches, and screens handed on. */
final class Screens
{
	/** The screen that from started last, of the given type, created as Android would. */
	static <T extends Activity> T open(Activity from, Class<T> type)
	{
		// getNextStartedActivity removes the Intent from the shadow's queue, so each start can be
		// opened only once; if nothing was started, next is null and the following line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, next).setup().get();
		// Running the main looper lets work posted during setup finish before the test looks at
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Clicks the view with that id and opens the screen the click started, failing if the click
	 * started a different class.
	 */
	static <T extends Activity> T tap(Activity from, int button, Class<T> type)
	{
		from.findViewById(button).performClick();
		return open(from, type);
	}

	/** Hands the closed screen's result back to the screen that started it for a result. */
	static void returnTo(Activity parent, Activity child)
	{
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The editor, opened from the home screen's start button. */
	static CaligraphyTextActivity editor()
	{
		CaligraphyMainActivity home = Robolectric.buildActivity(CaligraphyMainActivity.class).setup().get();
		return tap(home, R.id.btn_start, CaligraphyTextActivity.class);
	}

	/** Types the name on the text screen with the given font and colour, and comes back. */
	static CaligraphyEditTextActivity addName(CaligraphyTextActivity editor, String name, int font, int color)
	{
		CaligraphyEditTextActivity text = tap(editor, R.id.btn_text, CaligraphyEditTextActivity.class);
		((EditText) text.findViewById(R.id.edt_name)).setText(name);
		// The lists are picked by position: font and color are child indexes, not ids.
		item(text.findViewById(R.id.hlv_fonts), font);
		item(text.findViewById(R.id.hlv_colors), color);
		text.findViewById(R.id.btn_done).performClick();
		// The editor sees the text screen's result only after this call hands it over.
		returnTo(editor, text);
		return text;
	}

	/** Taps the i-th item of a horizontal list. */
	static void item(View list, int i)
	{
		((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(i).performClick();
	}

	static void touch(View view, int action, float x, float y)
	{
		// Down time and event time are both 0 and the meta state is empty; only the action and the
		// point matter here.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the MotionEvent pool once the view has handled it.
		event.recycle();
	}


	/**
	 * Reads the bitmap row by row with the width as stride, so pixel (x, y) lands at y * width +
	 * x; for a 3 by 2 bitmap, (2, 1) is index 5 of 6.
	 */
	static int[] pixels(Bitmap picture)
	{
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		return pixels;
	}
}
