/*
 * The two orientation methods take a bitmap that is already decoded and read only the orientation
 * tag, from a file path or from a content URI, then share rotate. decodeSampledFile only shrinks
 * while decoding and reads no EXIF.
 */
package carol.calligraphy.calligraphyname;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures for the crop screen: sampled down to about the size needed, and turned upright
 * by their EXIF orientation.
 */
public class ImageProcessor
{
	/**
	 * Decodes the file with the largest power-of-two sample size that keeps it at least reqHeight
	 * high and reqWidth wide.
	 */
	public static Bitmap decodeSampledFile(File file, int reqHeight, int reqWidth)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// Note that the height comes first in the parameters. For an 800×600 file asked for 250
		// high and 300 wide: 600/2 ≥ 250 and 800/2 ≥ 300, so the size becomes 2; then 600/4 = 150
		// < 250 stops the loop, giving 400×300. Asked for 600 high, even 600/2 fails, so the size
		// stays 1.
		while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public static Bitmap fixOrientationFromUri(Context context, Uri uri, Bitmap bitmap) throws IOException
	{
		InputStream in = context.getContentResolver().openInputStream(uri);
		try
		{
			// The stream is closed in finally even when reading the EXIF fails.
			return rotate(bitmap, new ExifInterface(in));
		}
		finally
		{
			in.close();
		}
	}

	public static Bitmap fixOrientation(File file, Bitmap bitmap) throws IOException
	{
		return rotate(bitmap, new ExifInterface(file.getPath()));
	}

	/** Turns the picture by the EXIF orientation, or hands it back unchanged when there is none. */
	private static Bitmap rotate(Bitmap bitmap, ExifInterface exif)
	{
		int degrees;
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			// Flips and every other value also land here and return the same object, so callers
			// may get their own bitmap back.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A turn of 90 or 270 swaps the sides, so 400×300 becomes 300×400; filter true smooths the
		// result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
