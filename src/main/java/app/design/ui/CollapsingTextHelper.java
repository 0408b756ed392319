/*
 * Computes and animates one line of text that moves and resizes between a collapsed rectangle and
 * an expanded rectangle inside the host view. recalculate derives a text origin for each end from
 * the bounds, the gravity and the paint metrics. interpolate then passes those pairs, the size,
 * alphas, colour, spacing and shadow through lerp for the current fraction and asks the view to
 * redraw. calculateLayout rebuilds the single-line StaticLayout only when needed, and measurePaint
 * keeps standalone measurement off the animated expandedPaint.
 */
package app.design.ui;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.resources.CancelableFontCallback;

import app.helper.TextBuilder;

import java.util.Objects;

public final class CollapsingTextHelper {
	private static final String TAG = "CollapsingTextHelper";
	public final View view;
	public boolean isBoundsValid;

	public final Rect collapsedBounds;
	public final Rect expandedBounds;
	/**
	 * Filled by interpolate. Left, right and bottom come from the rectangles, but top comes from
	 * the text y values.
	 */
	public final RectF currentBounds;

	public float currentTextSize;
	public ColorStateList collapsedTextColor;
	/**
	 * 0x10 is Gravity.CENTER_VERTICAL with no horizontal bits, so the text starts vertically
	 * centred and uses the left-edge default case.
	 */
	public int collapsedTextGravity = 0x10;
	public float expandedTextSize = 15.0f;
	public int expandedTextGravity = 0x10;
	public boolean isRtl;
	public ColorStateList expandedTextColor;
	public float expandedFraction;
	public float currentTextX;
	public float currentTextY;
	public TimeInterpolator positionInterpolator;
	/**
	 * Forces the next calculateLayout with a positive width to rebuild the layout, and that call
	 * clears it.
	 */
	public boolean needsRecalculate;
	public TimeInterpolator sizeInterpolator;
	public CharSequence ellipsizedText;
	public Bitmap expandedTexture;
	public float shadowRadius;
	public float shadowDx;
	public float shadowDy;
	public ColorStateList shadowColor;
	public int[] state;
	public CancelableFontCallback fontCallback;

	public float collapsedTextX;
	public float collapsedTextY;

	public float expandedTextX;
	public float expandedTextY;
	public float collapsedTextAlpha;
	public float textOffsetX;
	public float expandedTextAlpha;
	public float collapsedTextSize = 15.0f;
	public Typeface collapsedTypeface;
	public Typeface expandedTypeface;
	public Typeface currentTypeface;
	public CharSequence text;
	public CharSequence layoutText;
	public StaticLayout textLayout;
	/**
	 * Is 1 at either end size; in between it is the requested size divided by expandedTextSize.
	 */
	public float textScale;
	public float letterSpacing;
	public final TextPaint expandedPaint;
	public final TextPaint measurePaint;

	public CollapsingTextHelper(View view) {
		this.view = view;
		expandedPaint = new TextPaint(129);
		measurePaint = new TextPaint(expandedPaint);
		expandedBounds = new Rect();
		collapsedBounds = new Rect();
		currentBounds = new RectF();
	}


	public final void setInterpolatedTextSize(float textSize) {

		// Only rebuilds the layout for this size; currentTextSize itself only ever takes one of
		// the two end sizes.
		calculateLayout(textSize);
		view.postInvalidateOnAnimation();

	}


	public void recalculate() {
		// A view not yet sized keeps every position from the previous pass.
		if (view.getHeight() > 0 && view.getWidth() > 0) {
			float savedTextSize = currentTextSize;

			// Lays out at collapsedTextSize; the ellipsized width measured from this layout
			// positions the expandedText fields below.
			calculateLayout(collapsedTextSize);
			float ellipsizedTextWidth;


			if (layoutText != null && textLayout != null)
				ellipsizedText = TextUtils.ellipsize(layoutText, expandedPaint, (float) textLayout.getWidth(), TextUtils.TruncateAt.END);

			ellipsizedTextWidth = ellipsizedText != null ? expandedPaint.measureText(ellipsizedText, 0, ellipsizedText.length()) : 0f;

			int gravity = Gravity.getAbsoluteGravity(expandedTextGravity, isRtl ? 1 : 0);
			// Masked with Gravity.VERTICAL_GRAVITY_MASK, 48 is TOP and 80 is BOTTOM, and anything
			// else centres. Example: centerY 50, ascent -12 and descent 4 give 50 - 16 / 2 = 42.
			switch (gravity & 0x70) {
				case 48:
					expandedTextY = expandedBounds.top;
					break;
				case 80:
					expandedTextY = expandedBounds.bottom + expandedPaint.ascent();
					break;
				default:
					expandedTextY = expandedBounds.centerY() - (expandedPaint.descent() - expandedPaint.ascent()) / 2f;
					break;

			}


			// 0x800007 keeps the horizontal bits, where 5 is RIGHT and 1 is CENTER_HORIZONTAL.
			// Example: bounds 0 to 200 with width 80, centred, give 100 - 40 = 60.
			int horizontalGravity = gravity & 0x800007;
			switch (horizontalGravity) {
				default:
					expandedTextX = expandedBounds.left;
					break;
				case 5:
					expandedTextX = expandedBounds.right - ellipsizedTextWidth;
					break;
				case 1:
					expandedTextX = expandedBounds.centerX() - ellipsizedTextWidth / 2f;
					break;
			}


			// This second layout is at expandedTextSize; its height, its full unellipsized width
			// and its first line's left offset position the collapsedText fields.
			calculateLayout(expandedTextSize);

			float textHeight = textLayout != null ? (float) textLayout.getHeight() : 0f;
			float textWidth = 0f;
			if (layoutText != null)
				textWidth = expandedPaint.measureText(layoutText, 0, layoutText.length());
			textOffsetX = textLayout != null ? textLayout.getLineLeft(0) : 0f;

			gravity = Gravity.getAbsoluteGravity(collapsedTextGravity, isRtl ? 1 : 0);
			switch (gravity & 0x70) {
				case 48:
					collapsedTextY = collapsedBounds.top;
					break;
				case 80:
					collapsedTextY = collapsedBounds.bottom - textHeight + expandedPaint.descent();
					break;
				default:
					collapsedTextY = collapsedBounds.centerY() - textHeight / 2f;
					break;

			}


			horizontalGravity = gravity & 0x800007;
			switch (horizontalGravity) {
				default:
					collapsedTextX = collapsedBounds.left;
					break;
				case 5:
					collapsedTextX = collapsedBounds.right - textWidth;
					break;
				case 1:
					collapsedTextX = collapsedBounds.centerX() - textWidth / 2f;
					break;
			}


			if (expandedTexture != null) {
				expandedTexture.recycle();
				expandedTexture = null;
			}

			// Restores the layout for the size in effect before this pass, then reapplies the
			// stored fraction so the new positions show at once.
			setInterpolatedTextSize(savedTextSize);
			interpolate(expandedFraction);
		}

	}


	public void setExpansionFraction(float fraction) {
		// Clamped to 0..1, so 1.4 becomes 1; an unchanged value skips interpolate.
		if (fraction < 0.0f) {
			fraction = 0.0f;
		} else if (fraction > 1.0f) {
			fraction = 1.0f;
		}


		if (fraction != expandedFraction) {
			expandedFraction = fraction;
			interpolate(fraction);
		}

	}


	public void updateIsBoundsValid() {
		isBoundsValid = expandedBounds.width() > 0 && expandedBounds.height() > 0 && collapsedBounds.width() > 0 && collapsedBounds.height() > 0;
	}


	/**
	 * Measures at the collapsed size, typeface and spacing without touching expandedPaint; null
	 * text measures 0.
	 */
	public float measureTextWidth() {
		if (text == null) {
			return 0.0F;
		} else {
			measurePaint.setTextSize(collapsedTextSize);
			measurePaint.setTypeface(collapsedTypeface);
			measurePaint.setLetterSpacing(letterSpacing);
			return measurePaint.measureText(text, 0, text.length());
		}
	}

	public float getCollapsedTextAscent() {
		measurePaint.setTextSize(collapsedTextSize);
		measurePaint.setTypeface(collapsedTypeface);
		measurePaint.setLetterSpacing(letterSpacing);
		return -measurePaint.ascent();
	}


	public final void interpolate(float v) {
		currentBounds.left = lerp((float) collapsedBounds.left, (float) expandedBounds.left, v, positionInterpolator);
		currentBounds.top = lerp(collapsedTextY, expandedTextY, v, positionInterpolator);
		currentBounds.right = lerp((float) collapsedBounds.right, (float) expandedBounds.right, v, positionInterpolator);
		currentBounds.bottom = lerp((float) collapsedBounds.bottom, (float) expandedBounds.bottom, v, positionInterpolator);
		currentTextX = lerp(collapsedTextX, expandedTextX, v, positionInterpolator);
		currentTextY = lerp(collapsedTextY, expandedTextY, v, positionInterpolator);
		// Here the expanded size is the start value and the collapsed size the end value.
		setInterpolatedTextSize(lerp(expandedTextSize, collapsedTextSize, v, sizeInterpolator));
		expandedTextAlpha = 1.0f - lerp(0.0f, 1.0f, 1.0f - v, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
		view.postInvalidateOnAnimation();
		collapsedTextAlpha = lerp(1.0f, 0.0f, v, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
		view.postInvalidateOnAnimation();
		int color;
		// This is a reference comparison. The raw fraction 0 gives the expanded colour and 1 gives
		// the collapsed colour.
		if (collapsedTextColor != expandedTextColor)
			color = blendColors(resolveColor(expandedTextColor), getCollapsedTextColor(), v);
		else
			color = getCollapsedTextColor();
		expandedPaint.setColor(color);

		float spacing = letterSpacing;
		if (spacing != 0.0f)
			spacing = lerp(0.0f, spacing, v, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
		expandedPaint.setLetterSpacing(spacing);
		// The shadow colour blends from 0, the value resolveColor returns for null, toward the
		// resolved shadow colour.
		expandedPaint.setShadowLayer(lerp(0.0f, shadowRadius, v, null), lerp(0.0f, shadowDx, v, null), lerp(0.0f, shadowDy, v, null), blendColors(resolveColor(null), resolveColor(shadowColor), v));
		view.postInvalidateOnAnimation();

	}


	public void setExpandedTextGravity(int gravity) {
		if (expandedTextGravity != gravity) {
			expandedTextGravity = gravity;
			recalculate();
		}

	}


	public final void calculateLayout(float textSize) {
		if (text == null) {
			return;
		}

		float width = expandedBounds.width();
		float width2 = collapsedBounds.width();
		// A size within 0.001 of collapsedTextSize counts as the collapsed end; any other size
		// takes the expanded branch through textScale.
		boolean isText = Math.abs(textSize - collapsedTextSize) < 0.001F;
		boolean shouldRecalculate = true;
		float newTextSize;

		if (isText) {
			newTextSize = collapsedTextSize;
			textScale = 1.0F;
			if (currentTypeface != collapsedTypeface) {
				currentTypeface = collapsedTypeface;
			} else {
				shouldRecalculate = false;
			}
		} else {
			newTextSize = expandedTextSize;
			if (currentTypeface != expandedTypeface) {
				currentTypeface = expandedTypeface;
			} else {
				shouldRecalculate = false;
			}

			if (Math.abs(textSize - newTextSize) < 0.001F) {
				textScale = 1.0F;
			} else {
				// Example: expandedTextSize 30 and a requested size of 20 give textScale 0.667.
				textScale = textSize / expandedTextSize;
			}

			float sizeRatio = collapsedTextSize / expandedTextSize;
			// Example: sizes 15 and 30 give ratio 0.5; an expanded width of 80 and a collapsed
			// width of 200 give 100 > 80, so min(160, 200) = 160. An expanded width of 300 gives
			// 200.
			width = width2 * sizeRatio > width ? Math.min(width / sizeRatio, width2) : width2;
		}

		// A zero or negative width leaves currentTextSize unchanged and keeps needsRecalculate
		// set.
		if (width > 0.0F) {
			shouldRecalculate = currentTextSize != newTextSize || needsRecalculate || shouldRecalculate;
			currentTextSize = newTextSize;
			needsRecalculate = false;
		}

		if (layoutText == null || shouldRecalculate) {
			expandedPaint.setTextSize(currentTextSize);
			expandedPaint.setTypeface(currentTypeface);
			expandedPaint.setLinearText(textScale != 1.0F);
			// Also stores the direction in isRtl, which the gravity resolution in recalculate
			// reads after this call.
			boolean rtl = isRtl = isRtlText(text);

			StaticLayout built;
			try {
				// The width is truncated to an int; the layout is one line, ellipsized at the end,
				// with no font padding.
				TextLayoutBuilder builder = new TextLayoutBuilder(text, expandedPaint, (int) width);
				builder.ellipsize = TextUtils.TruncateAt.END;
				builder.isRtl = rtl;
				builder.alignment = Layout.Alignment.ALIGN_NORMAL;
				builder.includePad = false;
				builder.maxLines = 1;
				built = builder.build();
			} catch (TextLayoutBuilder.LayoutException e) {
				Log.e(TAG, e.getCause().getMessage(), e);
				built = null;
			}
			// A failed build is logged, and then requireNonNull throws NullPointerException,
			// leaving the previous layout in place.
			Objects.requireNonNull(built);
			textLayout = built;
			layoutText = built.getText();
		}

	}


	public void setTypefaces(Typeface typeface) {
		// Cancelling stops a font that is still loading from later replacing this typeface.
		if (fontCallback != null) {
			fontCallback.cancel();
		}

		boolean shouldRecalculate = false;
		if (collapsedTypeface != typeface) {
			collapsedTypeface = typeface;
			shouldRecalculate = true;
		}

		if (expandedTypeface != typeface) {
			expandedTypeface = typeface;
			shouldRecalculate = true;
		}

		if (shouldRecalculate) {
			recalculate();

		}

	}


	public void setCollapsedTextColor(ColorStateList colorStateList) {
		if (collapsedTextColor != colorStateList) {
			collapsedTextColor = colorStateList;
			recalculate();
		}

	}

	public static float lerp(float startValue, float endValue, float fraction, TimeInterpolator interpolator) {
		if (interpolator != null) {
			fraction = interpolator.getInterpolation(fraction);
		}

		// A null interpolator passes the fraction through unchanged; TextBuilder.interpolate does
		// the blend itself.
		return TextBuilder.interpolate(endValue, startValue, fraction, startValue);
	}

	public final boolean isRtlText(CharSequence text) {
		TextDirectionHeuristicCompat heuristic;
		// 1 is View.LAYOUT_DIRECTION_RTL, which picks the fallback used when the text has no
		// strong directional character.
		if ((view.getLayoutDirection() == 1)) {

			heuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL;
		} else
			heuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;

		return heuristic.isRtl(text, 0, text.length());
	}

	public static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
		return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
	}

	/**
	 * Takes a weighted average per channel, truncated to int. Example: black and white at 0.5 give
	 * 127.5, so red, green and blue are each 127.
	 */
	public static int blendColors(int color1, int color2, float ratio) {
		float inverseRatio = 1.0f - ratio;
		float a = (float) Color.alpha(color1) * inverseRatio + (float) Color.alpha(color2) * ratio;
		float r = (float) Color.red(color1) * inverseRatio + (float) Color.red(color2) * ratio;
		float g = (float) Color.green(color1) * inverseRatio + (float) Color.green(color2) * ratio;
		float b = (float) Color.blue(color1) * inverseRatio + (float) Color.blue(color2) * ratio;
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	public int getCollapsedTextColor() {
		return resolveColor(collapsedTextColor);
	}

	/**
	 * With no state set, the default colour is used; otherwise the colour for that state is used,
	 * with 0 as fallback.
	 */
	public final int resolveColor(ColorStateList colorStateList) {
		if (colorStateList == null) {
			return 0;
		} else {
			return state != null ? colorStateList.getColorForState(state, 0) : colorStateList.getDefaultColor();
		}
	}

}
