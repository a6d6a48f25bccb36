/*
 * Tests the news tab's pager: four titled pages, each listing news items from the stub server. The
 * All page lists every item and each other page lists only items with its tag. Each row's tag text
 * must use that tag's colour resource.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14 the news tab. */
public class NewsFragmentTest extends AppTestCase {

    @Test
    public void fourTitledPagesEachListOnlyItsType() throws Exception {
        final BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_news).performClick();
        waitFor(() -> activity.findViewById(R.id.view_pager) != null);
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        PagerAdapter pages = pager.getAdapter();
        String[] titles = {"All", "Events", "News", "System"};
        // Expected tags per page, in row order. Page 0 (All) lists all four items; pages 1 to 3
        // keep only the items whose tag matches the page title.
        String[][] tags = {{"News", "Events", "System", "News"}, {"Events"}, {"News", "News"}, {"System"}};
        // Parallel to tags: colours[page][row] is the colour expected for tags[page][row].
        int[][] colours = {{R.color.news_color, R.color.events_color, R.color.system_color, R.color.news_color},
                {R.color.events_color}, {R.color.news_color, R.color.news_color}, {R.color.system_color}};
        assertEquals(4, pages.getCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(titles[page], pages.getPageTitle(page));
            // Selects the page, then takes its fragment from the adapter and waits until that
            // fragment's list has rows.
            pager.setCurrentItem(page);
            final Fragment child = ((FragmentPagerAdapter) pages).getItem(page);
            waitFor(() -> child.getView() != null && ((ListView) child.getView().findViewById(R.id.list_view)).getCount() > 0);
            ListView list = child.getView().findViewById(R.id.list_view);
            assertEquals(tags[page].length, list.getCount());
            for (int row = 0; row < list.getCount(); row++) {
                TextView tag = list.getAdapter().getView(row, null, list).findViewById(R.id.tv_tag);
                assertEquals(tags[page][row], tag.getText().toString());
                // The tag's text colour must equal the resolved colour resource for its tag.
                assertEquals(activity.getResources().getColor(colours[page][row]), tag.getCurrentTextColor());
            }
        }
    }
}
