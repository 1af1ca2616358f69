/*
 * Checks that audiences built through the screens show up consistently. The persona app list shows
 * them with member counts. They also appear as tiles in the audience strip of the persona
 * dashboard and of the share dashboard. Tapping a tile opens the audience screen with its name and
 * stored count. strip opens the strip, and audienceTiles reads its tile names.
 */
package com.pelmevio.product.ui.fragments;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.audience.AudienceTestCase;
import com.pelmevio.product.ui.minimvp.audience.AudienceViewActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AudienceFragmentTest extends AudienceTestCase {

    /** Taps the first facet's audience button on a dashboard; returns the strip's tiles. */
    private static RecyclerView strip(AppCompatActivity dashboard) throws Exception {
        // findViewById returns the first matching view in the hierarchy, which is why this is the
        // first facet's button.
        dashboard.findViewById(R.id.category_audience_ib).performClick();
        settle();
        // The fragment is found by its tag only after settle, once the click has shown it.
        return (RecyclerView) dashboard.getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG)
                .getView().findViewById(R.id.fau_list_recycler_view);
    }

    /** The audience tiles of a dashboard's strip, by name. */
    private static List<String> audienceTiles(RecyclerView strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tile = strip.getChildAt(i);
            // Only children whose background layout is visible count as audience tiles; the others
            // are skipped.
            if (tile.findViewById(R.id.background_layout).getVisibility() == View.VISIBLE) {
                names.add(((TextView) tile.findViewById(R.id.audience_list_name_tv)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theAudiencesAreListedWithTheirStoredMemberCounts() throws Exception {
        PersonaAppFeedActivity feed = twoAudiences();
        // Everyone counts all three contacts, and Dan is counted in both Family and Work. That
        // makes three audiences in the store.
        assertEquals(Arrays.asList("Everyone 3", "Family 2", "Work 2"), shown(rows(feed)));
        assertEquals(3, backend.store().audiences.size());

        PersonaDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(),
                PersonaDashboardActivity.class));
        RecyclerView strip = strip(dashboard);
        assertEquals(Arrays.asList("Everyone", "Family", "Work"), audienceTiles(strip));
        // Child 2 is the third tile, Work, so the screen it opens must show Work with 2 members.
        strip.getChildAt(2).findViewById(R.id.main_layout).performClick();
        settle();
        AudienceViewActivity work = launchNext(AudienceViewActivity.class);
        assertEquals("Work", text(work, R.id.tv_audience_name));
        assertEquals("2", text(work, R.id.tv_audience_count));

        ShareDashboardActivity share = launch(new Intent(RuntimeEnvironment.getApplication(),
                ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard"));
        assertEquals(Arrays.asList("Everyone", "Family", "Work"), audienceTiles(strip(share)));
    }
}
