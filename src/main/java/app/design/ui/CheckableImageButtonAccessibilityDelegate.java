package app.design.ui;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;

public class CheckableImageButtonAccessibilityDelegate extends l0.a_2 {
	
	public final CheckableImageButton checkableButton;
	
	public CheckableImageButtonAccessibilityDelegate(CheckableImageButton checkableButton) {
		this.checkableButton = checkableButton;
	}
	
	@Override
	public void c(View view, AccessibilityEvent event) {
		// Default initialization runs first, then the checked flag is overwritten with the
		// button's current state.
		a.onInitializeAccessibilityEvent(view, event);
		event.setChecked(checkableButton.isChecked());
	}
	
	@Override
	public void d(View view, m0.b_2 info) {
		// Node info reads checkable and checked from the button on every query.
		a.onInitializeAccessibilityNodeInfo(view, info.a);
		info.a.setCheckable(this.checkableButton.e);
		info.a.setChecked(this.checkableButton.isChecked());
	}
	
}
