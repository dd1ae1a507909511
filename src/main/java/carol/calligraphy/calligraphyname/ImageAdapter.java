package carol.calligraphy.calligraphyname;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Thumbnails of the saved pictures, loaded by the image loader with the saved-pictures screen's
 * display options.
 */
public class ImageAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<String> paths;

	public ImageAdapter(Context context, ArrayList<String> paths)
	{
		this.context = context;
		this.paths = paths;
	}

	public String getPath(int position)
	{
		return paths.get(position);
	}

	@Override
	public int getCount()
	{
		return paths.size();
	}

	@Override
	public Object getItem(int position)
	{
		return paths.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is reused as it is, which relies on every row being an ImageView.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int size = (int) (120 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cast needs the context to be the saved-pictures screen; any other context throws
		// ClassCastException.
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView,
			((CaligraphySave_Images_ShowActivity) context).imageLoaderOptions);
		return imageView;
	}
}
