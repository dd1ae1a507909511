/*
 * Static fields shared by every screen in the process. Nothing resets them, so a value stays until
 * some screen overwrites it, and a reader gets whatever the last writer left. Screens index colors
 * by position, so its order decides which colour each list position gives.
 */
package carol.calligraphy.calligraphyname;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * What the editor's screens hand on to each other: each screen sets its part before it returns,
 * and the editor reads it in onActivityResult.
 */
public class EditorState
{
	/** Colours of the background, text and symbol colour lists, as Color.parseColor reads them. */
	public static final String[] colors = { "#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0",
		"#3F51B5", "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548",
		"#9E9E9E" };

	/** Where the camera writes its picture and the crop screen reads it. */
	public static File tempFile;
	/** The gallery picture to crop, or null for the camera's picture in tempFile. */
	public static Uri selectedImageUri;
	public static Bitmap croppedBitmap;
	/** The editor's canvas, captured for the finishing screen. */
	public static Bitmap finalBitmap;
	/** Asset path of the symbol picked in the sticker grid. */
	public static String stickerPath;
	/** The name, its colour and the asset path of its font, from the text screen. */
	public static String text;
	/**
	 * An ARGB int as Color.parseColor returns it, not an index into colors.
	 */
	public static int textColor;
	public static String fontPath;
}
