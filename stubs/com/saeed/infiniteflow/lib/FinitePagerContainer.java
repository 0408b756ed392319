// Stand-in for the cover-flow pager container of the "finite-cover-flow" library (published on JitPack only,
// not served). A FrameLayout whose first child is an androidx ViewPager2; it lets the neighbouring pages show
// beside the current one and hands the page transformer to that pager.
package com.saeed.infiniteflow.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class FinitePagerContainer extends FrameLayout {

	public FinitePagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
	}

	public ViewPager2 getViewPager() {
		return (ViewPager2) getChildAt(0);
	}

	public void setPagerTransformer(ViewPager2.PageTransformer transformer) {
		ViewPager2 pager = getViewPager();
		pager.setClipChildren(false);
		View pages = pager.getChildAt(0);
		if (pages instanceof ViewGroup) {
			// the pages live in ViewPager2's inner RecyclerView: keep the side pages drawn and laid out
			((ViewGroup) pages).setClipChildren(false);
		}
		pager.setOffscreenPageLimit(1);
		pager.setPageTransformer(transformer);
	}
}
