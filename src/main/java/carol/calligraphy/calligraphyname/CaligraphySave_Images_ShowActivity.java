/*
 * Gallery of saved pictures that lists every file in a folder named after the app_name string on
 * external storage and shows them in a grid through ImageAdapter. Universal Image Loader is
 * configured as a global singleton before the layout is set. Tapping a cell reloads the listing,
 * opens CaligraphyImage_Activity with that file's absolute path in the imageID extra, and closes
 * the gallery.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class CaligraphySave_Images_ShowActivity extends Activity
{

	ImageButton backButton;

	/**
	 * This list is never cleared, so each loadImagePaths call appends the whole directory listing
	 * to it again.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	DisplayImageOptions imageLoaderOptions;

	File []files;
	
	public static void initImageLoader(Context context)
	{
		// Loader threads run two steps below normal priority and keep one cached size per image in
		// memory. Disk cache files get MD5-hashed names, and LIFO order loads the most recently
		// requested cells first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public ArrayList<String> loadImagePaths()
	{
		File file = new File(Environment.getExternalStorageDirectory(),getResources().getString(R.string.app_name));

		// The folder is created on first use, so the grid opens empty instead of failing to find
		// it.
		if (!file.exists())
		{
			file.mkdirs();
		}
		
		// If the path exists but is a file, nothing is listed and the grid stays empty.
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

		initImageLoader(getApplicationContext());
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of the four of ARGB_8888.
		imageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
			.showImageForEmptyUri(Color.GREEN).showImageOnFail(Color.BLACK).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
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

				Intent mIntent = new Intent(getApplicationContext(), CaligraphyImage_Activity.class);

				// A fresh adapter over the reloaded, appended list maps the position to a path.
				// While the folder is unchanged, the first entries still match the grid's order.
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
