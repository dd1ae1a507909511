/*
 * Holds the chosen font path and colour in fields while the user picks, and writes them to
 * EditorState only when done is tapped, so leaving by back hands nothing on and leaves EditorState
 * as it was. Both lists are HorizontalListViews whose clicks call setFont and setColor with the
 * tapped position, which index fontNames and EditorState.colors directly.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text screen. The user types the name and picks its font from the assets folder "fonts" and its
 * colour from EditorState.colors; done hands them on through EditorState with RESULT_OK.
 */
public class CaligraphyEditTextActivity extends Activity
{
	EditText nameText;
	String[] fontNames;
	String fontPath;
	int textColor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.caliactivity_edit_text);
		nameText = (EditText) findViewById(R.id.edt_name);
		try
		{
			// The listing order decides which font each position stands for, both in the list and
			// in setFont.
			fontNames = getAssets().list("fonts");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Runs after fontNames is filled and before any list is shown, so the field, and the
		// fields that done reads, already hold the first font and the first entry of
		// EditorState.colors even if the user taps nothing.
		setFont(0);
		setColor(0);

		// Each font is listed by its name, written in that font.
		HorizontalListView fontList = (HorizontalListView) findViewById(R.id.hlv_fonts);
		fontList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fontNames)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = (TextView) super.getView(position, convertView, parent);
				// A new Typeface is made from the asset each time a row is bound, including rows
				// that super.getView reuses.
				view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]));
				view.setTextColor(Color.WHITE);
				return view;
			}
		});
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				setFont(position);
			}
		});

		HorizontalListView colorList = (HorizontalListView) findViewById(R.id.hlv_colors);
		colorList.setAdapter(new ColorListAdapter(this, new ArrayList<String>(Arrays.asList(EditorState.colors))));
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				setColor(position);
			}
		});

		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				EditorState.text = nameText.getText().toString();
				EditorState.textColor = textColor;
				EditorState.fontPath = fontPath;
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** The field shows the name in the chosen font and colour. */
	private void setFont(int position)
	{
		// The stored path is relative to the assets root, the form that Typeface.createFromAsset
		// and the editor's createTextBitmap both take.
		fontPath = "fonts/" + fontNames[position];
		nameText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
	}

	private void setColor(int position)
	{
		textColor = Color.parseColor(EditorState.colors[position]);
		nameText.setTextColor(textColor);
	}
}
