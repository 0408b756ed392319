/*
 * Passes a font that CancelableFontCallback delivers later on to
 * CollapsingTextHelper.setTypefaces, which applies it to both text ends.
 */
package app.design.ui;

import android.graphics.Typeface;

import com.google.android.material.resources.CancelableFontCallback;

public class CollapsingTextFontListener implements CancelableFontCallback.ApplyFont {
	
	public final CollapsingTextHelper helper;
	
	public CollapsingTextFontListener(CollapsingTextHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void apply(Typeface font) {
		helper.setTypefaces(font);
	}
	
}
