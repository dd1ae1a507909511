/*
 * currentBitmap is what the screen shows and what save writes. It starts as the same object as
 * EditorState.finalBitmap, and the vignette button replaces it with a darkened copy. Because
 * vignette always starts from finalBitmap, pressing it again gives the same picture rather than
 * darkening it twice, and save writes whichever version is showing.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finishing screen. It shows the editor's picture from EditorState.finalBitmap, can lay a
 * vignette over it, and saves it as a PNG into the folder that the saved-pictures screen lists.
 */
public class CaligraphyVignateActivity extends Activity implements View.OnClickListener
{
	ImageView imageView;
	Bitmap currentBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.caliactivity_vignate);
		imageView = (ImageView) findViewById(R.id.img_final);
		currentBitmap = EditorState.finalBitmap;
		imageView.setImageBitmap(currentBitmap);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_vignette).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	/**
	 * Darkens the picture towards its edges: the middle half of the way to the corners stays as it
	 * was.
	 */
	public static Bitmap vignette(Bitmap bitmap)
	{
		// Drawing goes onto a mutable ARGB_8888 copy, so the bitmap passed in is never changed.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = result.getWidth();
		int h = result.getHeight();
		// Half the diagonal reaches the corners: for 800×600 the radius is 500, the gradient stays
		// clear up to 250 px from the centre, then ramps to three-quarters opaque black at the
		// corners.
		float radius = (float) Math.hypot(w / 2f, h / 2f);
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(w / 2f, h / 2f, radius, new int[] { Color.TRANSPARENT,
			Color.TRANSPARENT, 0xC0000000 }, new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP));
		new Canvas(result).drawRect(0, 0, w, h, paint);
		return result;
	}

	/** Writes the picture under a new name into the app's folder, made when missing. */
	File save() throws IOException
	{
		File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		folder.mkdirs();
		// createTempFile picks a name that is not yet taken, so every save adds a file instead of
		// overwriting one; if mkdirs could not make the folder, it throws IOException, which
		// onClick turns into a toast.
		File file = File.createTempFile("calligraphy_", ".png", folder);
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			// Closed in finally, so a failing compress still releases the file.
			out.close();
		}
		return file;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_vignette:
			currentBitmap = vignette(EditorState.finalBitmap);
			imageView.setImageBitmap(currentBitmap);
			break;
		case R.id.btn_save:
			try
			{
				Toast.makeText(this, "Saved to " + save().getPath(), Toast.LENGTH_LONG).show();
			}
			catch (IOException e)
			{
				Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
