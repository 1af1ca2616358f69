/*
 * Tests the booklet post screens: a booklet's post list, the single-post screen, moving a post to
 * another booklet, deleting a post, opening links, and another account hiding a post. The helpers
 * build two booklets and two posts through the share screens, and lay a RecyclerView out so its
 * child rows exist. They also flatten each row to its text plus any Move or Hide label, and find a
 * post in the store by its text. All state lives in the backend's store, so later screens and a
 * second signed-in account see earlier changes.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookletPostViewActivityTest extends BookletTestCase {

    /**
     * The signed-in persona's booklets Holidays and Recipes, and two posts in Holidays: "We are
     * back", then "Soup for four" shared with the audiences named.
     */
    private static void twoBookletsTwoPosts(String... soupAudiences) throws Exception {
        // Holidays is created first and Recipes second, so they sit at store indexes 0 and 1,
        // which later checks rely on.
        createBooklet(feed(), "Holidays");
        createBooklet(feed(), "Recipes");
        share(feed(), "Holidays", "We are back");
        // Soup for four is shared last, so it is the newest post and the top feed row. With no
        // audiences given, the varargs array is empty.
        share(feed(), "Holidays", "Soup for four", soupAudiences);
    }

    /** A list laid out as the next frame would lay it out. */
    private static RecyclerView laidOut(View list) {
        RecyclerView rows = (RecyclerView) list;
        // Runs the inherited layout with the value 3000 so every row gets a child view. The list
        // is returned already cast for chaining.
        laidOut(rows, 3000);
        return rows;
    }

    /** Each post row's text and its move-or-hide action, e.g. "Soup for four Move". */
    private static List<String> posts(View list) {
        List<String> shown = new ArrayList<>();
        RecyclerView rows = laidOut(list);
        // Reads laid-out child views, not adapter items, so only rows that were laid out appear.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView action = (TextView) row.findViewById(R.id.flr_move_hide_tv);
            // The label is appended only when shown. A feed row therefore reads just "Soup for
            // four", while a booklet row reads "Soup for four Move".
            shown.add(((TextView) row.findViewById(R.id.tv_msg_body)).getText()
                    + (action.isShown() ? " " + action.getText() : ""));
        }
        return shown;
    }

    /** Taps a view of a post row. */
    private static void tap(View list, int row, int id) throws InterruptedException {
        // Layout runs first so the row at that index exists, and settle lets the click's work
        // finish.
        laidOut(list).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private static Store.Post post(Store store, String text) {
        for (Store.Post post : store.posts) {
            if (text.equals(post.text)) {
                return post;
            }
        }
        // Returns null when no post has that text. If texts repeat, the first post in store order
        // is returned.
        return null;
    }

    @Test
    public void aPostMovedToAnotherBookletShowsThere() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        twoBookletsTwoPosts();
        ProfileFeedsActivity feed = feed();
        // Newest first, and feed rows carry no Move or Hide label.
        assertEquals(Arrays.asList("Soup for four", "We are back"), posts(feed.findViewById(R.id.feedlist_recycler)));

        // The post's booklet button in the feed opens Holidays with both posts, each movable.
        tap(feed.findViewById(R.id.feedlist_recycler), 0, R.id.flr_action_button);
        BookletPostViewActivity holidays = launchNext(BookletPostViewActivity.class);
        assertEquals("Holidays", text(holidays, R.id.tir_title));
        assertEquals(Arrays.asList("Soup for four Move", "We are back Move"), posts(holidays.findViewById(R.id.feedlist_recycler)));

        // Move offers Ann's booklets with Holidays ticked; ticking Recipes moves the post.
        tap(holidays.findViewById(R.id.feedlist_recycler), 0, R.id.flr_move_hide_tv);
        Dialog move = ShadowDialog.getLatestDialog();
        RecyclerView booklets = laidOut(move.findViewById(R.id.persona_recycler));
        assertEquals(2, booklets.getChildCount());
        assertEquals("Holidays", ((TextView) booklets.getChildAt(0).findViewById(R.id.profile_audience_name)).getText().toString());
        assertTrue(((CheckBox) booklets.getChildAt(0).findViewById(R.id.profile_audience_verfied_chbx)).isChecked());
        // Ticking Recipes moves the post at once, with no confirm step, and the booklet screen
        // finishes.
        booklets.getChildAt(1).findViewById(R.id.profile_audience_verfied_chbx).performClick();
        settle();
        // Compares against the store's own booklet objects: Soup now points to index 1, Recipes,
        // while We are back stays on index 0, Holidays.
        assertEquals(backend.store().booklets.get(1), post(backend.store(), "Soup for four").booklet);
        assertEquals(backend.store().booklets.get(0), post(backend.store(), "We are back").booklet);
        assertTrue(holidays.isFinishing());

        // The feed names the new booklet; the post's screen shows it under Recipes.
        feed = feed();
        assertEquals("Recipes", ((TextView) laidOut(feed.findViewById(R.id.feedlist_recycler)).getChildAt(0)
                .findViewById(R.id.flr_feed_tag_tv)).getText().toString());
        tap(feed.findViewById(R.id.feedlist_recycler), 0, R.id.flr_feed_tag_tv);
        SharedBookletPostActivity soup = launchNext(SharedBookletPostActivity.class);
        assertEquals("Recipes", text(soup, R.id.header_tct));
        assertEquals(Collections.singletonList("Soup for four Move"), posts(soup.findViewById(R.id.rv_share_post_list)));

        // Its more-options entry opens Recipes, which holds that post alone.
        click(soup, R.id.tv_more_options);
        BookletPostViewActivity recipes = launchNext(BookletPostViewActivity.class);
        assertEquals("Recipes", text(recipes, R.id.tir_title));
        assertEquals(Collections.singletonList("Soup for four Move"), posts(recipes.findViewById(R.id.feedlist_recycler)));
    }

    @Test
    public void aPostIsDeletedFromItsScreen() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        twoBookletsTwoPosts();
        ProfileFeedsActivity feed = feed();
        // Row 1 is the older post, We are back. Tapping its text opens the single-post screen.
        tap(feed.findViewById(R.id.feedlist_recycler), 1, R.id.tv_msg_body);
        SharedBookletPostActivity post = launchNext(SharedBookletPostActivity.class);
        assertEquals(Collections.singletonList("We are back Move"), posts(post.findViewById(R.id.rv_share_post_list)));

        tap(post.findViewById(R.id.rv_share_post_list), 0, R.id.iv_delete_report);
        // The intent is kept so the delete screen's result can be routed back to the post screen
        // below.
        Intent deleting = nextStarted();
        DeletePostActivity delete = launch(deleting);
        assertTrue(text(delete, R.id.block_txt).startsWith("You are about to delete this post from Holidays."));
        click(delete, R.id.btnDeleteAccount);
        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // On RESULT_OK the post screen closes, because its post is gone.
        shadowOf(post).receiveResult(deleting, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        settle();
        assertTrue(post.isFinishing());

        // Only Soup for four remains, both in the store and in a newly opened feed.
        assertEquals(1, backend.store().posts.size());
        assertEquals("Soup for four", backend.store().posts.get(0).text);
        assertEquals(Collections.singletonList("Soup for four"), posts(feed().findViewById(R.id.feedlist_recycler)));
    }

    @Test
    public void aLinkInAPostOpensTheBrowser() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        createBooklet(feed(), "Holidays");
        createBooklet(feed(), "Recipes");
        share(feed(), "Holidays", "Our hotel: www.example.com/hotel");
        share(feed(), "Recipes", "Soup from https://food.example.org/soup?serves=4 tonight");

        // The Recipes post was shared last, so it is row 0. Its tag opens that post's screen.
        tap(feed().findViewById(R.id.feedlist_recycler), 0, R.id.flr_feed_tag_tv);
        SharedBookletPostActivity soup = launchNext(SharedBookletPostActivity.class);
        View row = laidOut(soup.findViewById(R.id.rv_share_post_list)).getChildAt(0);
        // Only the link's host is shown, without scheme, path or query.
        assertEquals("food.example.org", ((TextView) row.findViewById(R.id.website_name_tv)).getText().toString());
        tap(soup.findViewById(R.id.rv_share_post_list), 0, R.id.iv_play_link);
        BrowserActivity browser = launchNext(BrowserActivity.class);
        // The whole address is loaded, query included, and the word after the space is not part of
        // it.
        assertEquals("https://food.example.org/soup?serves=4",
                shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());

        // An address without a scheme opens over http.
        tap(feed().findViewById(R.id.feedlist_recycler), 1, R.id.iv_play_link);
        browser = launchNext(BrowserActivity.class);
        assertEquals("http://www.example.com/hotel",
                shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }

    @Test
    public void anotherAccountHidesAPostAndADeletedPostClosesItsScreen() throws Exception {
        // Signs up Ann and sets up her audiences, Work among them, with Dan a member of Work.
        twoAudiences();
        // Soup for four is shared with Work only.
        twoBookletsTwoPosts("Work");

        // Ann's post screen stays behind while its booklet's view deletes the post.
        tap(feed().findViewById(R.id.feedlist_recycler), 1, R.id.tv_msg_body);
        Intent opening = nextStarted();
        // Built with a controller rather than launch, so its lifecycle can be paused and resumed
        // around the deletion.
        ActivityController<SharedBookletPostActivity> screen = Robolectric.buildActivity(SharedBookletPostActivity.class, opening).setup();
        settle();
        click(screen.get(), R.id.tv_more_options);
        BookletPostViewActivity holidays = launchNext(BookletPostViewActivity.class);
        screen.pause().stop();
        // Row 1 of Holidays is We are back, the same post the paused screen shows.
        tap(holidays.findViewById(R.id.feedlist_recycler), 1, R.id.iv_delete_report);
        DeletePostActivity delete = launchNext(DeletePostActivity.class);
        click(delete, R.id.btnDeleteAccount);
        assertEquals(1, backend.store().posts.size());
        // Back on the post screen: the post is not found, and the screen closes.
        screen.restart().start().resume();
        // Resuming makes the screen look for its post again, and settle lets that finish before
        // the check.
        settle();
        assertTrue(screen.get().isFinishing());

        // Dan, in Work, sees Ann's remaining post with Hide instead of Move, and hides it.
        signUpWithFacet("dan@home.example", "Dan at home");
        ProfileFeedsActivity feed = feed();
        // Dan's feed shows only the post shared with Work, which he belongs to.
        assertEquals(Collections.singletonList("Soup for four"), posts(feed.findViewById(R.id.feedlist_recycler)));
        tap(feed.findViewById(R.id.feedlist_recycler), 0, R.id.flr_action_button);
        BookletPostViewActivity annsHolidays = launchNext(BookletPostViewActivity.class);
        // Hide replaces Move because the post is not Dan's.
        assertEquals(Collections.singletonList("Soup for four Hide"), posts(annsHolidays.findViewById(R.id.feedlist_recycler)));
        tap(annsHolidays.findViewById(R.id.feedlist_recycler), 0, R.id.flr_move_hide_tv);
        // Hiding drops the row at once and adds Dan to the post's hiddenBy set, which also empties
        // his feed. The screen itself stays open.
        assertTrue(posts(annsHolidays.findViewById(R.id.feedlist_recycler)).isEmpty());
        Store.Facet dan = backend.store().facets.get(1);
        assertEquals(Collections.singleton(dan), post(backend.store(), "Soup for four").hiddenBy);
        assertTrue(posts(feed().findViewById(R.id.feedlist_recycler)).isEmpty());
        assertFalse(annsHolidays.isFinishing());
    }
}
