// Stand-in for the keyboardvisibilityevent library (not on Maven Central): tells a listener when the
// soft keyboard opens or closes, judged from how much of the window the content's visible frame covers.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class KeyboardVisibilityEvent {

	private static final double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;

	private KeyboardVisibilityEvent() {
	}

	public static void setEventListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
		int softInputMode = activity.getWindow().getAttributes().softInputMode;
		if ((softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
			throw new IllegalArgumentException("Activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized");
		}
		final View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean wasOpen = false;

			@Override
			public void onGlobalLayout() {
				boolean isOpen = isKeyboardVisible(root);
				if (isOpen != wasOpen) {
					wasOpen = isOpen;
					listener.onVisibilityChanged(isOpen);
				}
			}
		});
	}

	static boolean isKeyboardVisible(View root) {
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int screenHeight = root.getRootView().getHeight();
		return screenHeight - visible.height() > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
	}
}
