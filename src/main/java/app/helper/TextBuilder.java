package app.helper;

import android.content.Context;
import android.widget.ImageView;

/**
 * Small string and view helpers shared by many screens.
 */
public class TextBuilder {

	public static StringBuilder newBuilder(String s) {
		return new StringBuilder().append(s);
	}

	public static StringBuilder join(String a, String b) {
		return new StringBuilder().append(a).append(b);
	}

	public static String concat(StringBuilder sb, String a, String b) {
		return sb.append(a).append(b).toString();
	}

	public static String concat(String s, long l) {
		return s + l;
	}

	/**
	 * Joins three regex alternatives with "|".
	 */
	public static String concat(String a, String b, String c) {
		return a + "|" + b + "|" + c;
	}

	public static void setImage(Context context, int drawableRes, ImageView view) {
		view.setImageDrawable(context.getResources().getDrawable(drawableRes));
	}

	/**
	 * (a - b) * t + d: with (end, start, fraction, start) a linear interpolation.
	 */
	public static float interpolate(float a, float b, float t, float d) {
		return (a - b) * t + d;
	}
}
