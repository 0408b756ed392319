package app.design.ui;

/**
 * Keeps a reference to the collapsing text helper it was built for.
 */
public class CollapsingTextFontListener implements f4.a_2.a_3 {
	
	public final CollapsingTextHelper helper;
	
	public CollapsingTextFontListener(CollapsingTextHelper helper) {
		this.helper = helper;
	}
	
}
