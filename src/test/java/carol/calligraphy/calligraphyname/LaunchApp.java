/*
 * Answers the splash's permission request by hand and then follows the start intent it recorded,
 * so the picture shows the real first screen and not the splash.
 */
package carol.calligraphy.calligraphyname;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on its host, Robolectric, as Android would: the launcher screen, the permissions
 * granted as a user answering yes, the splash's 3 s, then the screen that the splash opened. Prints
 * that screen's class and saves a picture of its window as target/launch.png.
 * Run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		// setup runs create, start and resume; by then the splash must have asked for its
		// permissions, or getLastRequestedPermission has nothing to give.
		CaligraphySplashActivity splash = Robolectric.buildActivity(CaligraphySplashActivity.class).setup().get();
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		shadowOf(splash.getApplication()).grantPermissions(asked);
		int[] granted = new int[asked.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		// Granting on the application first keeps later permission checks in line with the
		// callback; the request code 201 must be the one the splash asked with.
		splash.onRequestPermissionsResult(201, asked, granted);
		// Moves the main looper's clock on by 3 s, so that delayed work posted by the splash runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started: " + screen.getClass().getName());

		View window = screen.getWindow().getDecorView();
		// The decor view's size comes from Robolectric's layout pass; createBitmap throws if
		// either side is 0.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, which is the project root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/launch.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
