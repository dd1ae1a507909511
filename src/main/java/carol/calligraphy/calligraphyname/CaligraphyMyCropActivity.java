/*
 * Crop screen that loads one picture, lets the user rotate it and pick a square crop, and hands
 * the result back through the shared static EditorState. The source is
 * EditorState.selectedImageUri when set, otherwise a temp.png file; either way it is decoded at a
 * size scaled to the screen, and ImageProcessor corrects its orientation. Next stores the cropped
 * bitmap in EditorState.croppedBitmap and finishes with RESULT_OK, while back reopens
 * CaligraphyTextActivity without setting a result.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class CaligraphyMyCropActivity extends Activity implements View.OnClickListener
{

	ImageButton backButton;
	ImageButton nextButton;
	ImageButton leftButton;
	ImageButton rightButton;
	CropImageView cropImageView;
	Uri imageUri;
	/**
	 * Full picture as currently rotated; the rotate buttons replace it, and the crop view is reset
	 * to it after each change.
	 */
	Bitmap currentBitmap;
	private File tempFile;
	int screenWidth, screenHeight;
	DisplayMetrics metrics;
    int cropWidth, cropHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caliactivity_my_crop);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();

		try{
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}catch(Exception e){

		}

		// init metrics to get screen resolution

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// The target size is given for a 720 x 1280 reference screen and scaled to the real one
		// with integer division. On a 1080 x 1920 screen the height becomes 1920 * 1100 / 1280 =
		// 1650 and the width 1080 * 710 / 720 = 1065.
		cropHeight = 1100;
		cropWidth = 710;
		cropHeight = (screenHeight * cropHeight)	/ 1280;
		cropWidth = (screenWidth * cropWidth) / 720;
		// choose where the temporary image file lives
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			tempFile = new File(Environment.getExternalStorageDirectory(), "temp.png");
		}
		else
		{
			tempFile = new File(getFilesDir(), "temp.png");
		}

		// A selected URI takes precedence over the temp file.
		if(EditorState.selectedImageUri != null)
		{
			imageUri = EditorState.selectedImageUri;
			try
			{
				String path = getPathFromUri(imageUri);
				// Height is passed before width. If decoding fails, currentBitmap stays null and
				// the screen closes below.
				currentBitmap = ImageProcessor.decodeSampledFile(new File(path), cropHeight,cropWidth);
				currentBitmap = ImageProcessor.fixOrientationFromUri(getApplicationContext(), imageUri, currentBitmap);
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		else
		{
			// fetching bitmap from temporary file
			try
			{
				currentBitmap = ImageProcessor.decodeSampledFile(tempFile, cropHeight,cropWidth);
				currentBitmap = ImageProcessor.fixOrientation(tempFile, currentBitmap);
			}
			catch (Exception e)
			{

				e.printStackTrace();

			}

		}
		if (currentBitmap == null)
		{
			// Nothing could be read: the screen closes without a result, and the editor keeps its picture.
			Toast.makeText(this, "Could not open the picture", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cropImageView.setImageBitmap(currentBitmap);
		// set button click listeners
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

	}


	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btnback);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		leftButton = (ImageButton) findViewById(R.id.btn_left);
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		// A fixed 10:10 ratio keeps the crop box square.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(10,10);

	}

	/**
	 * Rotates with a pre-rotate matrix, and createBitmap places the rotated result in view with
	 * filtering on. A 90 degree turn swaps the sides, so 400 x 300 becomes 300 x 400.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, float degree)
	{
		Matrix matrix = new Matrix();
		matrix.preRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row. The cursor is closed in finally whether or not the read succeeds.
	 */
	public String getPathFromUri(Uri uri)
	{
		String[] projection =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		try
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		finally
		{
			cursor.close();
		}
	}

	@Override
	public void onBackPressed() {

		// Reopens the text editor with CLEAR_TOP, so an existing instance in the task comes to the
		// front and any activities above it are removed.
		finish();
		Intent i = new Intent(this,CaligraphyTextActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnback:
			{
				onBackPressed();
				break;
			}
			case R.id.btn_next:
			{
				// The crop is passed through the static EditorState rather than the result intent,
				// so the caller reads croppedBitmap after it sees RESULT_OK.
				EditorState.croppedBitmap = cropImageView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
				break;
			}
			case R.id.btn_right:
			{
				// Each tap rotates the already rotated bitmap, so turns add up; one right tap and
				// one left tap restore the original orientation.
				currentBitmap = rotateBitmap(currentBitmap, 90);
				cropImageView.setImageBitmap(currentBitmap);
				break;
			}
			case R.id.btn_left:
			{
				currentBitmap = rotateBitmap(currentBitmap, -90);
				cropImageView.setImageBitmap(currentBitmap);
				break;
			}

		}
	}


	@Override
	protected void onDestroy() {
		// Clears the keep-awake flag that onCreate set, before teardown.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}


}
