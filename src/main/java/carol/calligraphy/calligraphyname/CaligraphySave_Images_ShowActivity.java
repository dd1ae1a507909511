package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.d.a.b.b_2;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of files saved in a folder named after the app on external storage. Tapping an item opens
 * it in the image viewer.
 */
public class CaligraphySave_Images_ShowActivity extends Activity
{

	ImageButton backButton;

	ArrayList<String> imagePaths = new ArrayList<String>();

	b_2 imageLoaderOptions;

	File []files;
	
	/**
	 * Called on every onCreate, before the grid adapter starts loading thumbnails.
	 */
	public static void initImageLoader(Context context)
	{
		d_2 config = new d_2.a_2(context).a(Thread.NORM_PRIORITY - 2)
			.a().a(new com.d.a.a.a.b.c())
			.a(com.d.a.b.a.b.LIFO).b();

		c_2.a().a(config);
	}

	/**
	 * Creates the folder when it is missing, so a first launch shows an empty grid. Paths are
	 * appended to the imagePaths field and that same list is returned. Their order is whatever
	 * listFiles gives, which is unsorted.
	 */
	public ArrayList<String> loadImagePaths()
	{
		File file = new File(Environment.getExternalStorageDirectory(),getResources().getString(R.string.app_name));

		if (!file.exists())
		{
			file.mkdirs();
		}
		
		if (file.isDirectory())
		{

			files = file.listFiles();

			for (int i = 0; i < files.length; i++)
			{
				imagePaths.add(files[i].getAbsolutePath());
			}
		}

		return imagePaths;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The loader must be configured before setContentView and the adapter use it.
		initImageLoader(getApplicationContext());
		imageLoaderOptions = new b_2.a_2().a(0)
			.b(-16711936).c(-16777216).a(true).b(true)
			.a(Bitmap.Config.RGB_565).a();
		setContentView(R.layout.calliactivity_save__images__show);

		try
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{

		}

		backButton = (ImageButton) findViewById(R.id.btn_back_image);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				onBackPressed();

			}
		});

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setAdapter(new ImageAdapter(CaligraphySave_Images_ShowActivity.this, loadImagePaths()));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// The path is passed as the "imageID" extra. This screen then finishes, so it is
				// not left beneath the viewer.
				Intent mIntent = new Intent(getApplicationContext(), CaligraphyImage_Activity.class);

				mIntent.putExtra("imageID", new ImageAdapter(getApplicationContext(), loadImagePaths()).getPath(position));
				startActivity(mIntent);
				finish();

			}
		});

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

}
