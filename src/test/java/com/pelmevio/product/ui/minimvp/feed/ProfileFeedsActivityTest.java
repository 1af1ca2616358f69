/*
 * Checks Ann's feed. It is empty at first, then shows her two posts newest first. The Family
 * filter narrows it, the Shared tab shows both posts under the Holidays booklet, and another
 * account that is in Family sees only the Family post. posts() reads each row's body and author
 * after laying the list out.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ProfileFeedsActivityTest extends ShareTestCase {

    /** The texts of the feed's posts, top first. */
    static List<String> posts(ProfileFeedsActivity feed) {
        RecyclerView rows = (RecyclerView) feed.findViewById(R.id.feedlist_recycler);
        laidOut(rows, 4000);
        List<String> texts = new ArrayList<>();
        // isShown() is false when the list or any parent is hidden, so a hidden list yields an
        // empty result.
        for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_msg_body)).getText() + " by "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.flr_feed_user_name_tv)).getText());
        }
        return texts;
    }

    @Test
    public void theFeedListsWhatReachesEachAccountNewestFirstAndAFilterNarrowsIt() throws Exception {
        twoAudiences();
        ProfileFeedsActivity feed = feed();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tv_no_post_found).getVisibility());
        createBooklet(feed, "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        share(feed(), "Holidays", "Off to work", "Work");

        feed = feed();
        // "Off to work", shared last, is on top.
        assertEquals(Arrays.asList("Off to work by Ann at home", "We are back by Ann at home"), posts(feed));
        // The drop-down shows the filters: the facet's audiences, then the facet types.
        click(feed, R.id.plus_icon);
        RecyclerView filters = (RecyclerView) feed.findViewById(R.id.feedtop_recycler);
        // The second filter row is Family; picking it keeps only the post shared to Family.
        assertEquals("Family", ((TextView) filters.getChildAt(1).findViewById(R.id.tv_filter_name)).getText().toString());
        filters.getChildAt(1).performClick();
        settle();
        assertEquals(Collections.singletonList("We are back by Ann at home"), posts(feed));

        // The Shared tab: the booklet with both posts.
        click(feed, R.id.shared_button);
        RecyclerView booklets = (RecyclerView) feed.findViewById(R.id.shared_recycler_view);
        assertEquals("Holidays", ((TextView) booklets.getChildAt(0).findViewById(R.id.grid_row_tag_name)).getText().toString());
        // total_post counts the booklet's posts, 2 here, since both shares went to Holidays.
        assertEquals("2", ((TextView) booklets.getChildAt(0).findViewById(R.id.total_post)).getText().toString());

        // Carol, a member of Family, signs up: Ann's Family post reaches her feed, the Work one doesn't.
        signUpWithFacet("carol@work.example", "Carol");
        // feed() is read after Carol signs up, and the post still shows Ann at home as its author.
        assertEquals(Collections.singletonList("We are back by Ann at home"), posts(feed()));
    }
}
