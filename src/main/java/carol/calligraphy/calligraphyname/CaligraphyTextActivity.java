/*
 * Builds a picture on a StickerView. The picture has a background (an asset image, a gradient, a
 * solid colour or a cropped photo), text and symbol stickers on top, and freehand brush strokes
 * painted by touch. onClick either refills the shared horizontal list with a new adapter and item
 * listener, or starts another screen under request code 100, 98, 99 or 300. onActivityResult turns
 * those results into stickers or a background, and sends gallery and camera results through a crop
 * screen under code 200. Values pass between screens only through static EditorState fields. In
 * brush mode, onTouch drives startStroke, moveBrush and endStroke, which count painted steps per
 * stroke so StickerView can undo whole strokes.
 */
package carol.calligraphy.calligraphyname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class CaligraphyTextActivity extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * Holds the gallery pick from request 98; it is copied into EditorState.selectedImageUri so
	 * the crop screen can read it.
	 */
	Uri selectedImageUri;
	StickerView stickerView;
	ImageButton textButton, bgButton, bgColorButton, backButton, nextButton,
			stickerButton, stickerColorButton, gradientButton, galleryButton,
			brushButton, brushStyleButton, undoButton, resetButton,
			brush1Button, brush2Button, brush3Button, brush4Button,
			brush5Button, brush6Button, brush7Button, brush8Button,
			brush9Button, brush10Button, brush11Button, brush12Button,
			brush13Button, brush14Button, brush15Button, brush16Button;
	boolean isHoneycombOrLater = false;
	FrameLayout canvasFrame;
	/**
	 * Three toolbar levels: mainScroll is the normal toolbar, bokehLayout the brush toolbar, and
	 * bokehScroll the brush-style strip; onBackPressed walks back through them in that order.
	 */
	HorizontalScrollView bokehScroll, mainScroll;
	LinearLayout bokehLayout;
	/**
	 * One list shared by the background, gradient and colour pickers; every such click replaces
	 * both its adapter and its item listener, so only the most recent picker responds.
	 */
	HorizontalListView listView;

	/**
	 * getAssets().list returns names relative to the folder, so callers must prefix "bg/" or
	 * "gradient/" before opening a file.
	 */
	private String[] listAssets(String folder) throws IOException {
		return getAssets().list(folder);
	}

	/**
	 * Filled by the most recent bg or gradient click; item listeners index it by list position, so
	 * it must describe the same folder as the adapter currently shown.
	 */
	String[] assetNames;

	private void bindViews() {
		textButton = (ImageButton) findViewById(R.id.btn_text);
		bgButton = (ImageButton) findViewById(R.id.btn_bg);
		bgColorButton = (ImageButton) findViewById(R.id.btn_bg_clr);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		gradientButton = (ImageButton) findViewById(R.id.btn_gradiant);
		stickerButton = (ImageButton) findViewById(R.id.btn_symbole);
		galleryButton = (ImageButton) findViewById(R.id.btn_gallary);
		stickerColorButton = (ImageButton) findViewById(R.id.btn_symbole_clr);
		stickerView = (StickerView) findViewById(R.id.sticker_view);
		canvasFrame = (FrameLayout) findViewById(R.id.frm);
		listView = (HorizontalListView) findViewById(R.id.hlvSimpleList1);

		// Brush buttons
		brushButton = (ImageButton) findViewById(R.id.btn_brush);
		brushStyleButton = (ImageButton) findViewById(R.id.btn_brush_style);
		undoButton = (ImageButton) findViewById(R.id.btn_undo);
		resetButton = (ImageButton) findViewById(R.id.btn_reset);
		brush1Button = (ImageButton) findViewById(R.id.btn_brush1);
		brush2Button = (ImageButton) findViewById(R.id.btn_brush2);
		brush3Button = (ImageButton) findViewById(R.id.btn_brush3);
		brush4Button = (ImageButton) findViewById(R.id.btn_brush4);
		brush5Button = (ImageButton) findViewById(R.id.btn_brush5);
		brush6Button = (ImageButton) findViewById(R.id.btn_brush6);
		brush7Button = (ImageButton) findViewById(R.id.btn_brush7);
		brush8Button = (ImageButton) findViewById(R.id.btn_brush8);
		brush9Button = (ImageButton) findViewById(R.id.btn_brush9);
		brush10Button = (ImageButton) findViewById(R.id.btn_brush10);
		brush11Button = (ImageButton) findViewById(R.id.btn_brush11);
		brush12Button = (ImageButton) findViewById(R.id.btn_brush12);
		brush13Button = (ImageButton) findViewById(R.id.btn_brush13);
		brush14Button = (ImageButton) findViewById(R.id.btn_brush14);
		brush15Button = (ImageButton) findViewById(R.id.btn_brush15);
		brush16Button = (ImageButton) findViewById(R.id.btn_brush16);
		bokehScroll = (HorizontalScrollView) findViewById(R.id.hl_bokhe_btn);
		mainScroll = (HorizontalScrollView) findViewById(R.id.hl_main_btn);
		bokehLayout = (LinearLayout) findViewById(R.id.ll_bokhe);
	}

	private float lastX, lastY;
	/**
	 * Static, so the count carries over between strokes and even between instances; it cycles 3,
	 * 2, 1, 0, and only the value 3 paints.
	 */
	private static int moveSampleCounter = 3;

	/**
	 * Trace from 3: paint then 2; 2 then 1; 1 then 0; 0 resets to 3, paints, then 2. So move
	 * events 1, 4, 7 … paint. A move under 1 px on both axes keeps the old position, and any step
	 * painted then repeats that point.
	 */
	private void moveBrush(float x, float y) {
		// we do not do very small changes (filters out noise)
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 1 || dy >= 1) {
			lastX = x;
			lastY = y;
		}

		// only every third move event paints a brush step
		if (moveSampleCounter == 0) {
			moveSampleCounter = 3;
		}
		if (moveSampleCounter == 3) {
			strokeSteps++;
			stickerView.paintBrushStep(lastX, lastY, alpha, brushIndex);
		}
		moveSampleCounter--;
	}

	/**
	 * Paints one step at the touch-down point so a tap with no movement still leaves a mark; that
	 * step counts toward the stroke.
	 */
	private void startStroke(float x, float y) {

		lastX = x;
		lastY = y;
		stickerView.paintBrushStep(lastX, lastY, alpha, brushIndex);
		strokeSteps++;

	}

	/**
	 * Runs on ACTION_UP: it stores this stroke's step count and hands it to StickerView so undo
	 * can remove the stroke as a unit; zeroing the count keeps the next stroke's steps separate.
	 */
	private void endStroke() {
		strokeHistory.add(strokeSteps);
		stickerView.endStroke(strokeSteps);
		strokeSteps = 0;
	}

	/**
	 * Opacity, 0 to 255, passed with every brush step; onCreate sets it to 255, fully opaque.
	 */
	private int alpha;

	/**
	 * Kept in step with the static StickerView.brushMode; the brush button and onBackPressed
	 * change both together.
	 */
	boolean brushMode = false;
	private int strokeSteps;
	/**
	 * brushIndex is 0 to 15, set by the sixteen brush buttons; historyStep is 1 for undo and -1
	 * for reset, passed to StickerView.undoStrokes.
	 */
	int brushIndex, historyStep;
	/**
	 * Gets one entry per finished stroke: the number of steps painted in it.
	 */
	private List<Integer> strokeHistory;

	/**
	 * Shows a full-screen translucent chooser. Gallery starts ACTION_PICK under code 98. Camera
	 * asks the capture app to write into EditorState.tempFile under code 99, so that result
	 * carries no URI and the crop screen must find the file itself.
	 */
	private void showImageSourceDialog() {
		Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater
				.inflate(R.layout.caliselect_img_dialog_bg, null);
		Animation leftAnim = AnimationUtils.loadAnimation(this,
				R.anim.left_anim);
		Animation rightAnim = AnimationUtils.loadAnimation(this,
				R.anim.right_anim);
		ImageButton galleryButton = (ImageButton) mView
				.findViewById(R.id.PopGallery);
		ImageButton cameraButton = (ImageButton) mView
				.findViewById(R.id.PopCamera);
		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 98);

				dialog.dismiss();
			}
		});
		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(EditorState.tempFile));
				startActivityForResult(intent, 99);
				dialog.dismiss();
			}
		});

		galleryButton.setAnimation(rightAnim);
		cameraButton.setAnimation(leftAnim);
		dialog.setContentView(mView);
		dialog.show();

	}

	/**
	 * The drawing cache is copied with createBitmap before caching is turned off, because turning
	 * it off frees the cached bitmap the copy was taken from.
	 */
	public Bitmap captureFrame() {
		canvasFrame.setDrawingCacheEnabled(true);
		canvasFrame.refreshDrawableState();
		canvasFrame.buildDrawingCache();
		Bitmap bmp = Bitmap.createBitmap(canvasFrame.getDrawingCache());
		canvasFrame.setDrawingCacheEnabled(false);
		return bmp;
	}

	/**
	 * Matrix.getValues fills nine floats in row-major order; read them with constants such as
	 * Matrix.MTRANS_X rather than raw indices.
	 */
	public static float[] getMatrixValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window flags are set before setContentView, so the first layout is already
		// fullscreen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.caliactivity_text);
		// Every view field is null until bindViews runs, so it must come before any listener setup
		// below.
		bindViews();
		brushMode = false;
		strokeSteps = 0;
		historyStep = 0;
		brushIndex = 0;
		alpha = 255;
		strokeHistory = new ArrayList<Integer>();
		// The camera output file goes to the external storage root when media is mounted,
		// otherwise to the app's private files directory; the name is temp.png either way.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			EditorState.tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp.png");
		} else {
			EditorState.tempFile = new File(getFilesDir(), "temp.png");
		}
		// Any exception from finding the ad view or loading the ad is swallowed, so the editor
		// still opens.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			isHoneycombOrLater = true;
		}
		stickerView.setLocked(false);
		// Touches reach onTouch first; its return value decides whether StickerView's own touch
		// handling also runs.
		stickerView.setOnTouchListener(this);
		stickerView.setStickerAlpha(alpha);
		textButton.setOnClickListener(this);
		bgButton.setOnClickListener(this);
		bgColorButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		stickerColorButton.setOnClickListener(this);
		gradientButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);

		// Brush Buttons

		brushButton.setOnClickListener(this);
		brushStyleButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		brush1Button.setOnClickListener(this);
		brush2Button.setOnClickListener(this);
		brush3Button.setOnClickListener(this);
		brush4Button.setOnClickListener(this);
		brush5Button.setOnClickListener(this);
		brush6Button.setOnClickListener(this);
		brush7Button.setOnClickListener(this);
		brush8Button.setOnClickListener(this);
		brush9Button.setOnClickListener(this);
		brush10Button.setOnClickListener(this);
		brush11Button.setOnClickListener(this);
		brush12Button.setOnClickListener(this);
		brush13Button.setOnClickListener(this);
		brush14Button.setOnClickListener(this);
		brush15Button.setOnClickListener(this);
		brush16Button.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_text:
			listView.setVisibility(View.GONE);
			Intent textIntent = new Intent(this, CaligraphyEditTextActivity.class);
			startActivityForResult(textIntent, 100);
			break;
		// Lists the bg asset folder as thumbnails; tapping one decodes that asset and makes it the
		// StickerView image.
		case R.id.btn_bg:
			listView.setVisibility(View.VISIBLE);
			try {
				assetNames = listAssets("bg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			ArrayList<String> bgImages = new ArrayList<String>(
					Arrays.asList(assetNames));
			AssetListAdapter bgAdapter = new AssetListAdapter(this,
					bgImages, "bg");
			listView.setAdapter(bgAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						InputStream in = getAssets().open("bg/" + assetNames[position]);
						stickerView.setImageBitmap(BitmapFactory.decodeStream(in));
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.btn_bg_clr:

			listView.setVisibility(View.VISIBLE);
			ArrayList<String> bgColorImages = new ArrayList<String>(
					Arrays.asList(EditorState.colors));
			ColorListAdapter bgClrAdapter = new ColorListAdapter(this, bgColorImages);
			listView.setAdapter(bgClrAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The image bitmap is cleared first so the new background colour is not hidden
					// behind an earlier image.
					stickerView.setImageBitmap(null);
					// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
					// IllegalArgumentException otherwise, so every EditorState.colors entry must
					// use one of those forms.
					stickerView.setBackgroundColor(Color
							.parseColor(EditorState.colors[position]));

				}
			});

			break;
		case R.id.btn_gradiant:
			listView.setVisibility(View.VISIBLE);
			try {
				assetNames = listAssets("gradient");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			ArrayList<String> gradientImages = new ArrayList<String>(
					Arrays.asList(assetNames));
			AssetListAdapter gradientAdapter = new AssetListAdapter(this,
					gradientImages, "gradient");
			listView.setAdapter(gradientAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						InputStream in = getAssets().open("gradient/" + assetNames[position]);
						stickerView.setImageBitmap(BitmapFactory.decodeStream(in));
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});
			break;
		// The grid screen returns its choice as an asset path in EditorState.stickerPath, which is
		// read under code 300.
		case R.id.btn_symbole:
			listView.setVisibility(View.GONE);
			Intent intent = new Intent(this, CaligraphyStickerGridActivity.class);
			startActivityForResult(intent, 300);
			break;

		// SRC_IN keeps the sticker's own alpha and replaces its colour, so the shape stays and
		// only its opaque pixels take the picked colour; any exception while tinting is swallowed.
		case R.id.btn_symbole_clr:
			listView.setVisibility(View.VISIBLE);
			ArrayList<String> symbolColorImages = new ArrayList<String>(
					Arrays.asList(EditorState.colors));
			ColorListAdapter symbolColorAdapter = new ColorListAdapter(this,
					symbolColorImages);
			listView.setAdapter(symbolColorAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						currentDrawable = stickerView
								.getCurrentDrawable();
						currentDrawable
								.setColorFilter(new PorterDuffColorFilter(
										Color.parseColor(EditorState.colors[position]),
										PorterDuff.Mode.SRC_IN));
						stickerView.replaceCurrentDrawable(currentDrawable);
					} catch (Exception e) {

					}

				}

			});
			break;

		case R.id.btn_gallary:
			listView.setVisibility(View.GONE);
			showImageSourceDialog();
			break;

		// Clears the sticker selection, captures the frame into EditorState.finalBitmap for the
		// next screen, then finishes, so going back from that screen skips this one.
		case R.id.btn_next:
			listView.setVisibility(View.GONE);
			stickerView.clearSelection();
			EditorState.finalBitmap = captureFrame();
			startActivity(new Intent(this, CaligraphyVignateActivity.class));
			finish();
			break;

		case R.id.btn_back:
			listView.setVisibility(View.GONE);
			// Uses the same staged back behaviour as the hardware back key.
			onBackPressed();
			break;

		// Brushes
		case R.id.btn_brush:
			listView.setVisibility(View.GONE);
			stickerView.clearSelection();
			bokehLayout.setVisibility(View.VISIBLE);
			mainScroll.setVisibility(View.GONE);
			StickerView.brushMode = true;
			brushMode = true;
			stickerView.setEnabled(true);
			break;

		case R.id.btn_brush_style:
			bokehScroll.setVisibility(View.VISIBLE);
			bokehLayout.setVisibility(View.GONE);
			break;

		case R.id.btn_undo:
			bokehScroll.setVisibility(View.GONE);
			bokehLayout.setVisibility(View.VISIBLE);
			historyStep = 1;
			stickerView.undoStrokes(historyStep);
			break;

		case R.id.btn_reset:
			bokehScroll.setVisibility(View.GONE);
			bokehLayout.setVisibility(View.VISIBLE);
			historyStep = -1;
			stickerView.undoStrokes(historyStep);
			break;

		// Brush buttons 1 to 16 map to brushIndex 0 to 15, which goes with every paint step that
		// follows.
		case R.id.btn_brush1:
			brushIndex = 0;
			break;
		case R.id.btn_brush2:
			brushIndex = 1;
			break;
		case R.id.btn_brush3:
			brushIndex = 2;
			break;
		case R.id.btn_brush4:
			brushIndex = 3;
			break;
		case R.id.btn_brush5:
			brushIndex = 4;
			break;
		case R.id.btn_brush6:
			brushIndex = 5;
			break;
		case R.id.btn_brush7:
			brushIndex = 6;
			break;
		case R.id.btn_brush8:
			brushIndex = 7;
			break;
		case R.id.btn_brush9:
			brushIndex = 8;
			break;
		case R.id.btn_brush10:
			brushIndex = 9;
			break;
		case R.id.btn_brush11:
			brushIndex = 10;
			break;
		case R.id.btn_brush12:
			brushIndex = 11;
			break;
		case R.id.btn_brush13:
			brushIndex = 12;
			break;
		case R.id.btn_brush14:
			brushIndex = 13;
			break;
		case R.id.btn_brush15:
			brushIndex = 14;
			break;
		case R.id.btn_brush16:
			brushIndex = 15;
			break;

		}

	}

	/**
	 * Shared by the colour-tint listener and the code-300 result, each of which overwrites it.
	 */
	Drawable currentDrawable;

	/**
	 * Text size is 26 × density. The line height comes from the bounds of the whole text, and
	 * lines are separated by a gap of 0.2 of that height. With density 2 and line height 40: space
	 * = 20 and the gap = 8, so two lines give a height of 2·20 + 2·40 + 8 = 128.
	 */
	public Bitmap createTextBitmap(Context context, String text, int textColor,
			String font) {
		float density = getResources().getDisplayMetrics().density;
		Paint textPaint = new Paint();
		textPaint.measureText(text);
		textPaint.setTextSize(26 * density);
		textPaint.setColor(textColor);
		textPaint.setTypeface(Typeface.createFromAsset(getAssets(), font));
		textPaint.setAntiAlias(true);
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		String[] lines = text.split("\n");
		float lineHeight = bounds.height();
		float moreSpace = lineHeight * 0.2F;
		float space = 10 * density;
		int height = (int) (2 * space + lines.length * lineHeight
				+ (lines.length - 1) * moreSpace);

		// index of the longest line
		int longest = 0;
		for (int i = 0; i < lines.length - 1; i++) {
			if (lines[i + 1].length() > lines[longest].length()) {
				longest = i + 1;
			}
		}
		// density is cast to int before multiplying, so at density 1.5 the padding is 50 px, not
		// 75.
		int sidePadding = 50 * (int) density;
		int bitmapWidth = (int) textPaint.measureText(lines[longest]) + sidePadding;

		Bitmap image = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		for (int i = 0; i < lines.length; i++) {
			int lineBottom;
			// With CENTER alignment, the x value bitmapWidth / 2 is the middle of each line, so
			// lines of different lengths are centred.
			textPaint.setTextAlign(Align.CENTER);
			FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
			// With line height 40, space 20 and gap 8, line i = 1 occupies top 68 to bottom 108.
			int lineTop = (int) (i * lineHeight + space + i * moreSpace);
			lineBottom = (int) ((i + 1) * lineHeight + space + i * moreSpace);
			// Centres the glyph box inside the line slot from lineTop to lineBottom: baseline =
			// lineTop + (slot - (bottom - top)) / 2 - top. top is negative, so subtracting it moves
			// the baseline down.
			canvas.drawText(lines[i], bitmapWidth / 2,
					lineTop + (lineBottom - lineTop - fontMetricsInt.bottom + fontMetricsInt.top)
							/ 2 - fontMetricsInt.top, textPaint);

		}

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return image;
	}

	/**
	 * Sets the longer side to wantedWidth and keeps the aspect ratio. For example, 1400×700 (ratio
	 * 2) becomes 700×350, 600×900 becomes 466×700, and a square image takes the else branch and
	 * becomes 700×700.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
		int newHeight = 0;
		int newWidth = 0;
		float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
		if (ratio > 1) {
			newWidth = wantedWidth;
			newHeight = (int) (wantedWidth / ratio);
		} else {
			newHeight = wantedWidth;
			newWidth = (int) (ratio * wantedWidth);
		}
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		// Results other than RESULT_OK fall through, leaving the picture unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				// The edit-text screen leaves its text, colour and font asset path in EditorState;
				// they are drawn into a bitmap and added as a new sticker.
				Bitmap textBm = createTextBitmap(this, EditorState.text,
						EditorState.textColor, EditorState.fontPath);
				Drawable textDrawable = new BitmapDrawable(getResources(),
						textBm);
				stickerView.addSticker(textDrawable);
			} else if (requestCode == 99) {
				// Camera results clear selectedImageUri, while gallery results set it to the picked uri.
				// Both then open the crop screen under request code 200.
				EditorState.selectedImageUri = null;
				Intent cropIntent = new Intent(this,
						CaligraphyMyCropActivity.class);
				startActivityForResult(cropIntent, 200);
			} else if (requestCode == 98) {
				selectedImageUri = returnedIntent.getData();
				EditorState.selectedImageUri = selectedImageUri;
				Intent cropIntent = new Intent(this,
						CaligraphyMyCropActivity.class);
				startActivityForResult(cropIntent, 200);
			} else if (requestCode == 200) {
				// The cropped bitmap's longer side becomes 700 px before it is set as the
				// background.
				stickerView.setImageBitmap(scaleBitmap(EditorState.croppedBitmap, 700));
			} else if (requestCode == 300) {
				try {
					// stickerPath is a path inside assets; the decoded image becomes a new
					// sticker.
					InputStream in = getAssets().open(EditorState.stickerPath);
					currentDrawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stickerView.addSticker(currentDrawable);
			}

		}
	}

	@Override
	public void onBackPressed() {
		if (bokehScroll.getVisibility() == View.VISIBLE) {
			bokehScroll.setVisibility(View.GONE);
			bokehLayout.setVisibility(View.VISIBLE);
		} else if (bokehLayout.getVisibility() == View.VISIBLE) {
			bokehLayout.setVisibility(View.GONE);
			mainScroll.setVisibility(View.VISIBLE);
			brushMode = false;
			stickerView.setEnabled(false);
			StickerView.brushMode = false;
		} else {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (brushMode) {
			// The cast holds because onCreate registers this listener only on stickerView.
			StickerView imageView = (StickerView) v;
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			stickerView.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			Matrix matrix2 = new Matrix(imageView.getImageMatrix());
			matrix.reset();
			float[] values = getMatrixValues(matrix2);
			matrix2.invert(matrix2);
			float[] values2 = getMatrixValues(matrix2);
			matrix.postTranslate(-values[Matrix.MTRANS_X],
					-values[Matrix.MTRANS_Y]);
			matrix.postScale(values2[Matrix.MSCALE_X], values2[Matrix.MSCALE_Y]);

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				endStroke();
				break;

			case MotionEvent.ACTION_DOWN:
				startStroke(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				moveBrush(event.getX(), event.getY());
				break;
			}
		}
		return brushMode;
	}

}
