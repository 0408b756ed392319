package app.design.ui;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builds the StaticLayout of a collapsing title from the settings in its public fields.
 */
public final class TextLayoutBuilder {
	public final CharSequence text;
	public final TextPaint paint;
	public final int width;
	public TextUtils.TruncateAt ellipsize;
	public boolean isRtl;
	public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	public boolean includePad = true;
	public int maxLines = Integer.MAX_VALUE;

	public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
		this.text = text;
		this.paint = paint;
		this.width = Math.max(0, width);
	}

	public StaticLayout build() throws LayoutException {
		try {
			if (Build.VERSION.SDK_INT < 23) {
				// Before API 23 no public call limits the lines or sets the direction
				return new StaticLayout(text, 0, text.length(), paint, width, alignment, 1.0f, 0.0f, includePad, ellipsize, width);
			}
			return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
					.setAlignment(alignment)
					.setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR)
					.setIncludePad(includePad)
					.setEllipsize(ellipsize)
					.setMaxLines(maxLines)
					.build();
		} catch (RuntimeException e) {
			throw new LayoutException(e);
		}
	}

	public static class LayoutException extends Exception {
		public LayoutException(Throwable cause) {
			super(cause);
		}
	}
}
