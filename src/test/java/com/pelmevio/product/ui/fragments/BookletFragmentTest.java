package com.pelmevio.product.ui.fragments;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.booklet.BookletTestCase;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Moves booklets between the owned, received and hidden lists of the feeds screen. Each row reads
 * as its name followed by its two action labels. Hiding takes an owned booklet to the hidden list.
 * A receiver can follow, unfollow, hide and unhide a booklet, and the store's followers and
 * hiddenBy sets are checked along the way.
 */
public class BookletFragmentTest extends BookletTestCase {

    @Test
    public void hideUnhideFollowAndUnfollowMoveBookletsBetweenTheLists() throws Exception {
        twoAudiences();
        ProfileFeedsActivity feeds = createBooklet(booklets(), "Holidays", "Summer");
        createBooklet(feeds, "Work notes", "Office");
        share(feed(), "Holidays", "We are back", "Family");
        share(feed(), "Work notes", "Off to work", "Work");
        // Holidays was created first, so it is the store's first booklet.
        Store.Booklet holidays = backend.store().booklets.get(0);

        // Ann hides her own Work notes: it leaves the owned list for the hidden one.
        feeds = booklets();
        assertEquals(Arrays.asList("Holidays Edit Hide", "Work notes Edit Hide"), shown(feeds));
        // Row 1 is Work notes, and its second action is Hide.
        tap(feeds, 1, R.id.tv_action2);
        assertEquals(Collections.singletonList("Holidays Edit Hide"), shown(feeds));
        click(feeds, R.id.hiddenbtn);
        assertEquals(Collections.singletonList("Work notes Edit UnHide"), shown(feeds));

        // Carol, in Family, receives Holidays, follows and unfollows it, hides and unhides it.
        signUpWithFacet("carol@work.example", "Carol");
        // Carol's facet is the second one, after Ann's. She is in Family, so she receives
        // Holidays; Work notes went to Work (Dan, Eve).
        Store.Facet carol = backend.store().facets.get(1);
        feeds = booklets();
        // The screen opens on the owned list, and Carol owns nothing.
        assertEquals(Collections.emptyList(), shown(feeds));
        click(feeds, R.id.receivedbtn);
        assertEquals(Collections.singletonList("Holidays Follow Hide"), shown(feeds));
        tap(feeds, 0, R.id.tv_action1);
        assertTrue(holidays.followers.contains(carol));
        assertEquals(Collections.singletonList("Holidays UnFollow Hide"), shown(feeds));
        tap(feeds, 0, R.id.tv_action1);
        assertEquals(Collections.singletonList("Holidays Follow Hide"), shown(feeds));
        tap(feeds, 0, R.id.tv_action2);
        assertEquals(Collections.emptyList(), shown(feeds));
        click(feeds, R.id.hiddenbtn);
        assertEquals(Collections.singletonList("Holidays Follow UnHide"), shown(feeds));
        tap(feeds, 0, R.id.tv_action2);
        assertEquals(Collections.emptyList(), shown(feeds));
        // Unfollowing and unhiding leave both sets empty, so their combined size is 0.
        assertEquals(0, holidays.hiddenBy.size() + holidays.followers.size());
        click(feeds, R.id.receivedbtn);
        assertEquals(Collections.singletonList("Holidays Follow Hide"), shown(feeds));
    }
}
