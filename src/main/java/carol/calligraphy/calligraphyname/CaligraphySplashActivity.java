/*
 * Launch screen that checks the storage write, storage read and camera permissions and, once all
 * three are granted, opens CaligraphyMainActivity after a 3000 ms delay and finishes. On API 23
 * and later, missing permissions are requested in one batch, and navigation then waits for
 * onRequestPermissionsResult; a refusal shows a toast and closes the screen. The pending
 * navigation is a single Runnable on a Handler, removed on back and on destroy so it does not fire
 * after the screen is gone.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

public class CaligraphySplashActivity extends Activity
{

	/**
	 * Delay in milliseconds before the main screen opens.
	 */
	private static int splashDelay = 3000;
	Handler handler;
	Runnable navigateRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.calliactivity_splash);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler = new Handler();
		navigateRunnable = new Runnable() {

			@Override
			public void run()
			{

				Intent intent = new Intent(CaligraphySplashActivity.this, CaligraphyMainActivity.class);
				startActivity(intent);
				CaligraphySplashActivity.this.finish();

			}
		};
		// A false result means a request dialog is pending, so scheduling is left to the
		// permission callback.
		if (checkPermissions())
		{
			scheduleNavigation();
		}
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			// Cancels the pending navigation before the process is ended with System.exit, so the
			// main screen is not opened afterwards.
			handler.removeCallbacks(navigateRunnable);
		}
		catch (Exception e)
		{

		}
		finish();
		System.exit(0);
	}

	boolean checkPermissions()
	{
		// Below API 23, permissions are granted at install time, so the result is true without
		// checking the values read above.
		boolean allPermissionGranted = false;
		int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE_WRITE);
		int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE_READ);
		int cameraPermission = ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA);

		// If any permission is missing then ask the user to accept or
		// deny
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED
				|| readExternalStoragePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED)
			{
				// Request code 201 is matched in onRequestPermissionsResult, and the order of this
				// array decides which grantResults index belongs to which permission.
				ActivityCompat.requestPermissions(this, new String[]
				{ PERMISSIONS_STORAGE_WRITE, PERMISSIONS_STORAGE_READ, PERMISSION_CAMERA }, 201);
			}
			else
			{
				allPermissionGranted = true;
			}
		}
		else
		{
			allPermissionGranted = true;
		}
		return allPermissionGranted;
	}

	private void scheduleNavigation()
	{
		handler.postDelayed(navigateRunnable, splashDelay);

	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(navigateRunnable);
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 201:
			// If any of the permission requests was denied the activity is closed
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
			{
				scheduleNavigation();
			}
			else
			{
				Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}

	private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
	private static final String PERMISSIONS_STORAGE_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static final String PERMISSIONS_STORAGE_READ = "android.permission.READ_EXTERNAL_STORAGE";

}
