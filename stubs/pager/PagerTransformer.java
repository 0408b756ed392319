// Stand-in for the overlap transformer of the "finite-cover-flow" library (published on JitPack only, not
// served). Pages away from the current one shrink towards minScale, fade towards unSelectedItemAlpha, turn by
// unSelectedItemRotation degrees and are pulled in so that they overlap the current page, itemGap pixels apart;
// the current page is drawn on top.
package pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class PagerTransformer implements ViewPager2.PageTransformer {
	public final int orientation;
	public final float minScale;
	public final float unSelectedItemRotation;
	public final float unSelectedItemAlpha;
	public final float itemGap;

	public PagerTransformer(int orientation, float minScale, float unSelectedItemRotation,
			float unSelectedItemAlpha, float itemGap) {
		this.orientation = orientation;
		this.minScale = minScale;
		this.unSelectedItemRotation = unSelectedItemRotation;
		this.unSelectedItemAlpha = unSelectedItemAlpha;
		this.itemGap = itemGap;
	}

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(Math.abs(position), 1f);
		float scale = 1f - distance * (1f - minScale);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - distance * (1f - unSelectedItemAlpha));
		page.setTranslationZ(-Math.abs(position));
		boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
		int size = horizontal ? page.getWidth() : page.getHeight();
		// a neighbour's centre moves from one page away to where its scaled edge sticks out past the current page
		float shift = -position * (size - size * (1f + scale) / 4f - itemGap);
		if (horizontal) {
			page.setTranslationX(shift);
			page.setRotationY(-position * unSelectedItemRotation);
		} else {
			page.setTranslationY(shift);
			page.setRotationX(position * unSelectedItemRotation);
		}
	}
}
