package app.design.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CollapsingTextHelperTest {

    @Test
    public void laysOutAndInterpolatesATitle() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 120);
        CollapsingTextHelper helper = new CollapsingTextHelper(view);
        helper.text = "Ada Lovelace";
        helper.expandedTextSize = 40f;
        helper.collapsedTextSize = 20f;
        helper.expandedBounds.set(0, 0, 400, 120);
        helper.collapsedBounds.set(0, 0, 400, 60);
        helper.expandedTextColor = ColorStateList.valueOf(Color.BLACK);
        helper.collapsedTextColor = ColorStateList.valueOf(Color.WHITE);
        helper.recalculate();

        // half way: drawn at the expanded size scaled to 30, colour half way between
        helper.setExpansionFraction(0.5f);
        assertEquals("Ada Lovelace", helper.textLayout.getText().toString());
        assertEquals(1, helper.textLayout.getLineCount());
        assertEquals(40f, helper.currentTextSize, 0f);
        assertEquals(0.75f, helper.textScale, 1e-6f);
        assertEquals(Color.rgb(127, 127, 127), helper.expandedPaint.getColor());

        // at the collapsed size the title is laid out unscaled
        helper.setExpansionFraction(1f);
        assertEquals(20f, helper.currentTextSize, 0f);
        assertEquals(1f, helper.textScale, 0f);
        assertEquals(Color.WHITE, helper.expandedPaint.getColor());

        // a loaded font replaces both typefaces; a title too long for the bounds ends in an ellipsis
        new CollapsingTextFontListener(helper).apply(Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, helper.collapsedTypeface);
        assertSame(Typeface.MONOSPACE, helper.expandedTypeface);
        helper.text = "Augusta Ada King, Countess of Lovelace, Analyst and Metaphysician";
        helper.recalculate();
        assertEquals(1, helper.textLayout.getLineCount());
        assertTrue(helper.textLayout.getEllipsisCount(0) > 0);
    }
}
