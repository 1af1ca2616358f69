package com.pelmevio.product.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.booklet.SharedBookletPostActivity;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Checks what the post's owner sees after three facets react. The feed row shows like and sad
 * counts. The shared post screen, opened with the actions notifications use, shows a like panel
 * and a dislike panel. The dislike panel's header opens the full list of dislikers. react makes
 * the newest signed-in facet react, panel opens the post screen and returns the
 * LikeDislikeFragment view, and shown reads that panel's list through its adapter.
 */
public class LikeDislikeFragmentTest extends ShareTestCase {

    /** Taps a label of the feed's first post and confirms the like or dislike screen, ticking a reason when one is given. */
    public static void react(int label, Integer reason) throws Exception {
        LikeDislikeAddActivityTest.firstPost(feed()).findViewById(label).performClick();
        settle();
        LikeDislikeAddActivity adding = launchNext(LikeDislikeAddActivity.class);
        // A null reason leaves the list untouched, as for a like; otherwise the index selects the
        // reason row to tick.
        if (reason != null) {
            ListView reasons = (ListView) adding.findViewById(R.id.dislike_lstvw);
            laidOut(reasons, 1280);
            org.robolectric.Shadows.shadowOf(reasons).performItemClick(reason);
        }
        click(adding, R.id.dislike_add_done);
    }

    /** The post screen opened with the action a notification uses, and the panel its row then shows. */
    private static View panel(String action, Store.Post post) throws Exception {
        // The action chooses which panel the screen shows. The post id and its facet's id select
        // the post.
        SharedBookletPostActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), SharedBookletPostActivity.class)
                .setAction(action).putExtra("postId", post.id).putExtra("personaId", post.facet.id));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_share_post_list);
        laidOut(rows, 2000);
        settle();
        return screen.getSupportFragmentManager().findFragmentByTag(LikeDislikeFragment.TAG).getView();
    }

    /** Each row of the panel's list: name and description, e.g. "Dan: 12 Dec 2026 10:00". */
    private static List<String> shown(View panel) {
        ListView list = (ListView) panel.findViewById(R.id.dislike_comments_lstvw);
        List<String> shown = new ArrayList<>();
        // A missing adapter yields an empty list. getView builds every row from the adapter
        // directly, so rows outside the visible area are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.tv_contributor_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_contributor_desc_txt)).getText());
        }
        return shown;
    }

    @Test
    public void theOwnerSeesWhoLikedAndWhoDislikedThePost() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        Store.Post post = backend.store().posts.get(0);
        // Ann, still signed in, likes her own post first.
        react(R.id.feed_like_txt, null);
        // Dan and Carol, in Family, sign up: Dan likes the post, Carol dislikes it as boring.
        signUpWithFacet("dan@home.example", "Dan");
        react(R.id.feed_like_txt, null);
        signUpWithFacet("carol@work.example", "Carol");
        react(R.id.feed_sad_txt, 1);
        assertEquals(3, backend.store().likes.size());
        assertEquals("Carol", backend.store().likes.get(2).facet.name);

        // Signing back in as Ann gives the owner's view.
        signInAs("ann@example.com");
        View row = LikeDislikeAddActivityTest.firstPost(feed());
        // Two likes (Ann, Dan) and one dislike (Carol).
        assertEquals("2", ((TextView) row.findViewById(R.id.feed_like)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.feed_sad)).getText().toString());

        View likes = panel("com.pelmevio.product.intent.action.share.LIKE", post);
        assertEquals("See All Likes", ((TextView) likes.findViewById(R.id.dislike_main_comments_header)).getText().toString());
        List<String> likers = shown(likes);
        assertEquals(2, likers.size());
        // Dan, who liked after Ann, is listed above her; "Ann at home" is her facet's name.
        assertEquals("Dan", likers.get(0).split(":")[0]);
        assertEquals("Ann at home", likers.get(1).split(":")[0]);
        View dislikes = panel("com.pelmevio.product.intent.action.share.DISLIKE", post);
        // A dislike row shows its reason text where a like row shows something else, here "It is
        // not interesting" for reason 1.
        assertEquals(Arrays.asList("Carol: It is not interesting"), shown(dislikes));

        // The dislike panel's header opens the full list of dislikers.
        dislikes.findViewById(R.id.dislike_main_comments_header).performClick();
        AllContributorsActivity all = launchNext(AllContributorsActivity.class);
        // The header counts the dislikers, one here.
        assertEquals("1 Dislike", text(all, R.id.header_tct));
        RecyclerView rows = (RecyclerView) all.findViewById(R.id.rv_contributor_list);
        laidOut(rows, 2000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Carol", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_contributor_name)).getText().toString());
        // Each row's action icon is hidden in this list.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_action).getVisibility());
    }
}
