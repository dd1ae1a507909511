// Replacement for the horizontal list view library, which no registry serves: the adapter's views
// side by side in a horizontal scroller, and a tap on one reported with its position.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView
{
	private final LinearLayout row;
	private AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(final ListAdapter adapter)
	{
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			final int position = i;
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						// Passes null as the parent, unlike the library's list, which passes
						// itself. Later adapter changes are also not picked up here.
						listener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		this.listener = listener;
	}
}
