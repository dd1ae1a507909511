/*
 * Backs colour rows, such as the text screen's, with plain Views whose background is the parsed
 * colour, sized by AssetListAdapter.tileParams so that swatches match the picture tiles.
 */
package carol.calligraphy.calligraphyname;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Shows colour strings, as Color.parseColor reads them, as square swatches.
 */
public class ColorListAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<String> colors;

	public ColorListAdapter(Context context, ArrayList<String> colors)
	{
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount()
	{
		return colors.size();
	}

	@Override
	public Object getItem(int position)
	{
		return colors.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View swatch = new View(context);
		swatch.setLayoutParams(AssetListAdapter.tileParams(context));
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
		// entry must be in a form such as #RRGGBB.
		swatch.setBackgroundColor(Color.parseColor(colors.get(position)));
		return swatch;
	}
}
