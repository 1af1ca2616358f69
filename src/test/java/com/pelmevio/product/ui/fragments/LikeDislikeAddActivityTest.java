package com.pelmevio.product.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drives the screen that adds a like or dislike to a feed post. A like is confirmed directly,
 * while a dislike needs a ticked reason and replaces the like. An existing dislike can be deleted,
 * and a tick made before pause and resume is cleared. The store's likes and the post row's
 * counters are checked after each step. firstPost and open are reused by LikeDislikeFragmentTest.
 */
public class LikeDislikeAddActivityTest extends ShareTestCase {

    /** The feed's first post row, laid out. */
    static View firstPost(ProfileFeedsActivity feed) {
        RecyclerView rows = (RecyclerView) feed.findViewById(R.id.feedlist_recycler);
        // A RecyclerView has child views only after layout, so it is laid out before its first
        // child is read.
        laidOut(rows, 2000);
        return rows.getChildAt(0);
    }

    /** Taps a label of the feed's first post and opens the like or dislike screen it starts. */
    private static LikeDislikeAddActivity open(int label) throws Exception {
        // feed() is taken again on each call, so the row reflects the latest store state.
        firstPost(feed()).findViewById(label).performClick();
        settle();
        return launchNext(LikeDislikeAddActivity.class);
    }

    private static String count(int id) throws Exception {
        return ((TextView) firstPost(feed()).findViewById(id)).getText().toString();
    }

    @Test
    public void aPostIsLikedThenDislikedForAReasonAndTheDislikeUndone() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        Store.Post post = backend.store().posts.get(0);

        LikeDislikeAddActivity liking = open(R.id.feed_like_txt);
        // This title is the one for a post the facet has not reacted to yet.
        assertEquals("You are liking this as..", ((TextView) liking.findViewById(R.id.tv_feed_add_like_dislike_title)).getText().toString());
        click(liking, R.id.dislike_add_done);
        assertTrue(liking.isFinishing());
        assertEquals(1, backend.store().likes.size());
        assertEquals(post, backend.store().likes.get(0).post);
        assertEquals("1", count(R.id.feed_like));

        // Disliking: no reason ticked is refused; one ticked replaces the like.
        LikeDislikeAddActivity disliking = open(R.id.feed_sad_txt);
        ListView reasons = (ListView) disliking.findViewById(R.id.dislike_lstvw);
        // Three reasons are offered; index 0 is "disagree" and index 1 is "boring", as the later
        // checks show.
        assertEquals(3, reasons.getAdapter().getCount());
        click(disliking, R.id.dislike_add_done);
        // Confirming with no reason ticked only raises a toast and keeps the screen open.
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        assertFalse(disliking.isFinishing());
        shadowOfList(reasons).performItemClick(0);
        click(disliking, R.id.dislike_add_done);
        assertTrue(disliking.isFinishing());
        // There is still a single entry at index 0: the dislike replaced the like instead of being
        // added next to it.
        Store.Like dislike = backend.store().likes.get(0);
        assertTrue(dislike.dislike);
        assertEquals(Collections.singleton("disagree"), dislike.reasons);
        // With the like gone its counter reads empty, while the sad counter shows 1.
        assertEquals("", count(R.id.feed_like));
        assertEquals("1", count(R.id.feed_sad));

        // Undoing it: the screen knows the dislike and its reason, the bin removes it.
        LikeDislikeAddActivity undoing = open(R.id.feed_sad_txt);
        assertEquals("You already disliked this as..", ((TextView) undoing.findViewById(R.id.tv_feed_add_like_dislike_title)).getText().toString());
        click(undoing, R.id.delete_button);
        assertTrue(undoing.isFinishing());
        assertTrue(backend.store().likes.isEmpty());
        // With nothing left on the post its counters are hidden.
        assertEquals(View.GONE, firstPost(feed()).findViewById(R.id.feed_sad).getVisibility());

        // A reason ticked before the screen was left shows unticked when it comes back, and is not sent.
        firstPost(feed()).findViewById(R.id.feed_sad_txt).performClick();
        settle();
        // The controller is kept, rather than using launchNext, so the same instance can be paused
        // and resumed.
        ActivityController<LikeDislikeAddActivity> again = Robolectric.buildActivity(LikeDislikeAddActivity.class, nextStarted()).setup();
        settle();
        shadowOfList((ListView) again.get().findViewById(R.id.dislike_lstvw)).performItemClick(0);
        // Pausing and resuming clears the first tick. After index 1 is ticked, only "boring" is
        // stored, not "disagree" too.
        again.pause().resume();
        settle();
        shadowOfList((ListView) again.get().findViewById(R.id.dislike_lstvw)).performItemClick(1);
        click(again.get(), R.id.dislike_add_done);
        assertEquals(Collections.singleton("boring"), backend.store().likes.get(0).reasons);
    }

    private static org.robolectric.shadows.ShadowListView shadowOfList(ListView list) {
        // The list is laid out first so performItemClick finds a row view at the given position.
        laidOut(list, 1280);
        return org.robolectric.Shadows.shadowOf(list);
    }
}
