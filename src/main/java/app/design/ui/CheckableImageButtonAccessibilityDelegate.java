/*
 * Reports a CheckableImageButton's checkable and checked state to accessibility services, so the
 * button is announced as a toggle. Both overrides let the base delegate fill in its defaults first
 * and then set the check fields from the button's current state.
 */
package app.design.ui;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;

public class CheckableImageButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
	
	public final CheckableImageButton checkableButton;
	
	public CheckableImageButtonAccessibilityDelegate(CheckableImageButton checkableButton) {
		this.checkableButton = checkableButton;
	}
	
	@Override
	public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(view, event);
		// Events carry only the checked flag, while the node info below also carries whether the
		// button can be checked.
		event.setChecked(checkableButton.isChecked());
	}
	
	@Override
	public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(view, info);
		info.setCheckable(this.checkableButton.isCheckable());
		info.setChecked(this.checkableButton.isChecked());
	}
	
}
