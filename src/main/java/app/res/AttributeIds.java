package app.res;

public final class AttributeIds {
	public static final int[] themeIds = androidx.coordinatorlayout.R.styleable.CoordinatorLayout_Layout;

	public static final int[] styleableIds = androidx.coordinatorlayout.R.styleable.CoordinatorLayout;
}
