package com.ixteren.camcard.Activity.DView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixteren.camcard.Activity.FolderTestSupport;
import com.ixteren.camcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cards.Folder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListCardsCoverFlowActivityTest {

    @Test
    public void pagesTheFolderCardsNewestFirstWithNameAndCompany() {
        FolderTestSupport.folder("Work");
        FolderTestSupport.card("Ann Old", "Oldco", null, 1_000_000L, "Work");
        FolderTestSupport.card("Bob New", "Newco", null, 3_000_000L, "Work");
        FolderTestSupport.card("Cy Mid", "Midco", null, 2_000_000L, "Work");
        FolderTestSupport.card("Dee Other", "Elsewhere", null, 4_000_000L, "Default");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCardsCoverFlowActivity.class)
                .putExtra("folder", new Folder(FolderTestSupport.folderId("Work")));
        ListCardsCoverFlowActivity activity = Robolectric.buildActivity(ListCardsCoverFlowActivity.class, intent)
                .setup().get();
        ViewPager2 pager = activity.pagerContainer.getViewPager();
        TextView info = activity.findViewById(R.id.info);

        assertEquals(3, pager.getAdapter().getItemCount());
        String[] expected = {"Bob New\nNewco", "Cy Mid\nMidco", "Ann Old\nOldco"};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[page], info.getText().toString());
        }
        assertTrue("the company line has room under the name", info.getHeight() >= 2 * info.getLineHeight());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
