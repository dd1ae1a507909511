/*
 * Robolectric tests for the splash, home and privacy policy screens. splash() builds the splash
 * screen and answers its three-permission request, with the test choosing the answer for the
 * second permission. The tests then advance the main looper's clock to check when the home screen
 * follows, and whether it follows at all. The home tests open each button's screen through
 * Screens.tap. The policy test turns the shadow network off between two openings to see which page
 * the WebView loads.
 */
package carol.calligraphy.calligraphyname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs on Robolectric's simulated Android, so the tests can read and set activities, toasts, the
 * looper clock and the network state through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** The splash as Android starts it, with the user's answer to its permission request. */
	private static CaligraphySplashActivity splash(int answer)
	{
		CaligraphySplashActivity splash = Robolectric.buildActivity(CaligraphySplashActivity.class).setup().get();
		// The request is already made by the time setup returns, so it can be read right away.
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		assertEquals(3, asked.length);
		// Discards any start the splash queued during setup, so later checks see only starts that
		// follow the answer.
		shadowOf(splash).getNextStartedActivity();
		// Only the second permission varies; the first and third are always granted.
		int[] answers = { PackageManager.PERMISSION_GRANTED, answer, PackageManager.PERMISSION_GRANTED };
		if (answer == PackageManager.PERMISSION_GRANTED)
		{
			// Granting on the shadow application makes the app's recorded permission state agree
			// with the granted answer passed below.
			shadowOf(splash.getApplication()).grantPermissions(asked);
		}
		splash.onRequestPermissionsResult(201, asked, answers);
		return splash;
	}

	@Test
	public void grantedPermissionsOpenTheHomeScreenAfterThreeSeconds()
	{
		CaligraphySplashActivity splash = splash(PackageManager.PERMISSION_GRANTED);
		// Nothing may start within 2.9 s, and the next 0.1 s must bring a start, which pins the
		// delay at three seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Screens.open(splash, CaligraphyMainActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aDeniedPermissionClosesTheSplash()
	{
		CaligraphySplashActivity splash = splash(PackageManager.PERMISSION_DENIED);
		assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		// Five seconds is past the three-second delay, so a timer left running after the denial
		// would have fired by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	@Test
	public void homeButtonsOpenPolicyEditorAndSavedPictures()
	{
		CaligraphyMainActivity home = Robolectric.buildActivity(CaligraphyMainActivity.class).setup().get();
		Screens.tap(home, R.id.imageView1, CaligraphyPrivacyPolicyActivity.class);
		Screens.tap(home, R.id.btn_start, CaligraphyTextActivity.class);
		Screens.tap(home, R.id.btn_img, CaligraphySave_Images_ShowActivity.class);
		// Home stays open through all three starts, unlike the splash, which finishes after
		// handing on.
		assertFalse(home.isFinishing());
	}

	@Test
	public void policyLoadsOnlineOrTheBundledPageOffline()
	{
		CaligraphyMainActivity home = Robolectric.buildActivity(CaligraphyMainActivity.class).setup().get();
		CaligraphyPrivacyPolicyActivity online = Screens.tap(home, R.id.imageView1, CaligraphyPrivacyPolicyActivity.class);
		WebView page = online.findViewById(R.id.webView1);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http"));
		online.findViewById(R.id.fback).performClick();
		assertTrue(online.isFinishing());

		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection; that sends the policy
		// screen to its offline branch.
		shadowOf(network).setActiveNetworkInfo(null);
		CaligraphyPrivacyPolicyActivity offline = Screens.tap(home, R.id.imageView1, CaligraphyPrivacyPolicyActivity.class);
		page = offline.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
	}
}
