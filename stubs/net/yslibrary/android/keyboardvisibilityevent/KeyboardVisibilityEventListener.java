// Stand-in for the keyboardvisibilityevent library's listener (the library is not on Maven Central).
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
	void onVisibilityChanged(boolean isOpen);
}
