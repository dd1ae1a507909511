/*
 * Decodes the file named by the extra at its full size and puts it in the screen's only image
 * view; if the file cannot be decoded, decodeFile gives null and the view stays empty.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows one saved picture, whose path comes as the extra "imageID".
 */
public class CaligraphyImage_Activity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.caliactivity_image);
		ImageView imageView = (ImageView) findViewById(R.id.img_show);
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageID")));
	}
}
