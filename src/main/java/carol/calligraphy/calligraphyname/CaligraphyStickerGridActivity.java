/*
 * Sticker picker that shows the files of one asset folder in a grid and returns the tapped file's
 * asset path through the static EditorState.stickerPath with RESULT_OK. It starts on symbol/cool,
 * and nine tab buttons each switch to another folder under symbol and reload the grid. Pressing a
 * tab gives it its pressed background and gives the other eight their unpressed ones, so a single
 * tab looks selected. Each load replaces stickerFiles together with the grid's adapter and click
 * listener, which keeps a tapped position matched to the listed names.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CaligraphyStickerGridActivity extends Activity implements View.OnClickListener
{
	GridView stickerGrid;
	/**
	 * Holds bare file names relative to the folder loaded last; the click handler joins them to
	 * that folder.
	 */
	String stickerFiles[];
	/**
	 * Folder shown now; it is set before each loadStickers call and is used here only as that
	 * call's argument.
	 */
	String currentCategory;
	HorizontalScrollView stickerScrollView;
	ImageButton backButton;
	ImageButton sticker1Button;
	ImageButton sticker2Button;
	ImageButton sticker3Button;
	ImageButton sticker4Button;
	ImageButton sticker5Button;
	ImageButton sticker6Button;
	ImageButton sticker7Button;
	ImageButton sticker8Button;
	ImageButton sticker9Button;
	
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.caliactivity_tattoo_grid);

		initViews();
		
		try{
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}catch(Exception e){

		}


		currentCategory = ("symbol/cool");
		// The title is set once here and does not change when another category is picked.
		titleText.setText("Symbol");

		loadStickers(currentCategory);

		sticker1Button.setOnClickListener(this);
		sticker2Button.setOnClickListener(this);
		sticker3Button.setOnClickListener(this);
		sticker4Button.setOnClickListener(this);
		sticker5Button.setOnClickListener(this);
		sticker6Button.setOnClickListener(this);
		sticker7Button.setOnClickListener(this);
		sticker8Button.setOnClickListener(this);
		sticker9Button.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
	}

	
	/**
	 * Looks up every view into the fields; onCreate calls it right after setContentView and before
	 * any listener is attached, since the code that follows uses these fields.
	 */
	private void initViews()
	{
		stickerGrid = (GridView) findViewById(R.id.tattooGrid);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		sticker1Button = (ImageButton) findViewById(R.id.btn_sticker1);
		sticker2Button = (ImageButton) findViewById(R.id.btn_sticker2);
		sticker3Button = (ImageButton) findViewById(R.id.btn_sticker3);
		sticker4Button = (ImageButton) findViewById(R.id.btn_sticker4);
		sticker5Button = (ImageButton) findViewById(R.id.btn_sticker5);
		sticker6Button = (ImageButton) findViewById(R.id.btn_sticker6);
		sticker7Button = (ImageButton) findViewById(R.id.btn_sticker7);
		sticker8Button = (ImageButton) findViewById(R.id.btn_sticker8);
		sticker9Button = (ImageButton) findViewById(R.id.btn_sticker9);
		titleText = (TextView) findViewById(R.id.txt_title);
		stickerScrollView = (HorizontalScrollView) findViewById(R.id.hlv_stickers);
	}
	/**
	 * AssetManager.list returns the names of the entries directly inside the folder, not full
	 * paths.
	 */
	private String[] listAssetFiles(String folder) throws IOException {
		return getAssets().list(folder);
	}

	

	private void loadStickers(final String folder) {
		try{
			stickerFiles =listAssetFiles(folder);
		}catch (IOException e){
			e.printStackTrace();
		}
		// The adapter receives the names as a new ArrayList together with the folder they belong
		// to.
		AssetListAdapter adapter = new AssetListAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(stickerFiles)), folder);
		stickerGrid.setAdapter(adapter);
		// Each load installs a new listener that replaces the previous one. It captures this
		// folder, so tapping a.png under symbol/cool stores symbol/cool/a.png.
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EditorState.stickerPath = folder + "/" + stickerFiles[position];
				// The caller reads EditorState.stickerPath after RESULT_OK; nothing is put in a
				// result intent.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	

	@Override
	public void onClick(View v)
	{
		// The back button closes without setting a result. The nine tab cases differ only in which
		// button gets its pressed drawable and which folder is loaded.
		switch (v.getId())
		{
			case R.id.btnBack:
			{
				onBackPressed();
				break;
			}

			case R.id.btn_sticker1:
			{
				// Reselects symbol/cool, the folder loaded at launch; the grid is reloaded even if
				// it is already showing that folder.
				sticker1Button.setBackgroundResource(R.drawable.cool_press);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/cool");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker2:
			{
				// Loads symbol/couple. Buttons 8 and 9 use dragon and other as their unpressed
				// backgrounds, unlike the _unpress drawables of the first seven.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_press);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/couple");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker3:
			{
				// Loads symbol/dot and highlights the third tab.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_press);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/dot");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker4:
			{
				// Loads symbol/extra and highlights the fourth tab.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_press);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/extra");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker5:
			{
				// Loads symbol/feathers and highlights the fifth tab.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_press);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/feathers");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker6:
			{
				// The folder is symbol/heart while the drawables use hearts; the grid depends only
				// on the folder name, which must match the asset folder exactly.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_press);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/heart");
				loadStickers(currentCategory);
				break;
			}
			case R.id.btn_sticker7:
			{
				// The folder symbol/strock is used as written, while this tab's drawables are
				// named stroke.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_press);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/strock");
				loadStickers(currentCategory);
				break;
			}

			case R.id.btn_sticker8:
			{
				// The folder symbol/dragan is used as written; the pressed state is dragon_press
				// and the unpressed state is the plain dragon drawable.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon_press);
				sticker9Button.setBackgroundResource(R.drawable.other);
				currentCategory = ("symbol/dragan");
				loadStickers(currentCategory);
				break;
			}

			case R.id.btn_sticker9:
			{
				// Loads symbol/other with other_press as the pressed look; every other case uses
				// the plain other drawable for this button.
				sticker1Button.setBackgroundResource(R.drawable.cool_unpress);
				sticker2Button.setBackgroundResource(R.drawable.couple_unpress);
				sticker3Button.setBackgroundResource(R.drawable.dot_unpress);
				sticker4Button.setBackgroundResource(R.drawable.extra_unpress);
				sticker5Button.setBackgroundResource(R.drawable.feathers_unpress);
				sticker6Button.setBackgroundResource(R.drawable.hearts_unpress);
				sticker7Button.setBackgroundResource(R.drawable.stroke_unpress);
				sticker8Button.setBackgroundResource(R.drawable.dragon);
				sticker9Button.setBackgroundResource(R.drawable.other_press);
				currentCategory = ("symbol/other");
				loadStickers(currentCategory);
				break;
			}
		}
	}
}
