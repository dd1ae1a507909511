/*
 * Turns a list of file names inside one assets folder into image tiles for an AdapterView: each
 * row opens folder/name from the app's assets, decodes it and shows it in a square of fixed size.
 * The tile size comes from tileParams, which ColorListAdapter also uses, so pictures and colour
 * swatches come out the same size.
 */
package carol.calligraphy.calligraphyname;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the pictures of an assets folder, given by their bare names, as square tiles.
 */
public class AssetListAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<String> names;
	private final String folder;

	public AssetListAdapter(Context context, ArrayList<String> names, String folder)
	{
		this.context = context;
		this.names = names;
		this.folder = folder;
	}

	/** A square tile of 56 dp, for the horizontal lists and the grids alike. */
	static ViewGroup.LayoutParams tileParams(Context context)
	{
		// Converts dp to pixels and truncates: at density 1.5 this is 84 px.
		int size = (int) (56 * context.getResources().getDisplayMetrics().density);
		return new ViewGroup.LayoutParams(size, size);
	}

	@Override
	public int getCount()
	{
		return names.size();
	}

	@Override
	public Object getItem(int position)
	{
		return names.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, so an item's id changes if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(tileParams(context));
		// Padding is in raw pixels, not dp.
		imageView.setPadding(4, 4, 4, 4);
		try
		{
			InputStream in = context.getAssets().open(folder + "/" + names.get(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return imageView;
	}
}
