/*
 * decodeFromUri reads the image size in a bounds-only pass, then reopens the Uri for
 * decodeSampled, which derives the sample size from the pixel count.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Decodes images with a sample size that keeps them near 1024 x 768 pixels
public class ImageResizer {

	public static Bitmap decodeSampled(InputStream inputStream, int width, int height) {
		final int max = 1024 * 768;
		// The integer division happens before the double conversion. Example: 4000 x 3000 gives
		// 12000000 / 786432 = 15, sqrt 3.87, cast to 3, which BitmapFactory rounds down to 2.
		double res = width * height / max;
		final double inSampleSize = Math.sqrt(res < 1 ? 1 : res);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) inSampleSize;
		final Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		try {
			// This method closes the stream it is given, whether or not decoding succeeded.
			inputStream.close();
		} catch (IOException e) {
			Log.e("ImageUtils",
					"decodeAndScaleInputStream: ",
					e);
		}
		return bitmap;
	}

	public static Bitmap decodeFromUri(Context context, Uri uri) throws FileNotFoundException {
		if (uri != null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream inputStream = null;
			try {
				inputStream = context.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
				// The bounds pass consumes the stream, so a new one is opened for the real decode.
				inputStream = context.getContentResolver().openInputStream(uri);
			} catch (IOException e) {
			}
			// A null Uri, an IOException or a zero size all end in a null result.
			if (inputStream != null && options.outWidth > 0 && options.outHeight > 0)
				return decodeSampled(inputStream, options.outWidth, options.outHeight);
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}
		return null;
	}
	
}
