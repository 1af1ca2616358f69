/*
 * Robolectric tests drive comments, replies, likes and dislikes end to end. Ann shares a post,
 * then taps on the first feed post open CommentsAddActivity or AllContributorsActivity, and each
 * test checks both the on-screen rows and the backend store. The helpers lay a RecyclerView out
 * before reading it, because getChildAt only returns rows that were laid out. They chain click,
 * settle and launchNext so that each tap returns the activity it started. Switching accounts with
 * signUpWithFacet or signInAs keeps the same store within a test. Each test therefore relies on
 * the order of its steps, starting with post().
 */
package com.pelmevio.product.ui.minimvp.comment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.fragments.CommentsFragment;
import com.pelmevio.product.ui.minimvp.booklet.SharedBookletPostActivity;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsAddActivityTest extends ShareTestCase {

    /**
     * Lays the list out with a height of 3000 so every row of these short lists becomes a child
     * that getChildAt can return.
     */
    static RecyclerView rows(RecyclerView rows) {
        laidOut(rows, 3000);
        return rows;
    }

    /**
     * Same as the overload above, for the list of a comments, likes or contacts screen.
     */
    static RecyclerView rows(AllContributorsActivity list) {
        return rows((RecyclerView) list.findViewById(R.id.rv_contributor_list));
    }

    /** The comment texts of a list's rows, top first, without the date the adapter puts in front. */
    static List<String> comments(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_contributor_desc_txt)).getText().toString();
            // Skips past the first " - " and its three characters, so "<date> - Welcome home"
            // gives "Welcome home". Without the separator, indexOf returns -1 and substring(2)
            // drops the first two characters.
            texts.add(text.substring(text.indexOf(" - ") + 3));
        }
        return texts;
    }

    /** The feed's first post. */
    static View firstPost() throws Exception {
        // Row 0 is the top post; in these tests the feed holds the single shared post.
        return rows((RecyclerView) feed().findViewById(R.id.feedlist_recycler)).getChildAt(0);
    }

    /** Taps a view of the feed's first post and opens the screen it starts. */
    static <T extends android.app.Activity> T fromPost(int id, Class<T> screen) throws Exception {
        // settle runs the work the click posted, so the started intent exists before launchNext
        // builds its activity.
        firstPost().findViewById(id).performClick();
        settle();
        return launchNext(screen);
    }

    /** Types the comment and sends it from the toolbar; the comments list it opens. */
    static AllContributorsActivity send(CommentsAddActivity adding, String text) throws Exception {
        type(adding, R.id.coment_post_edtxt, text);
        click(adding, R.id.tv_more_options);
        // Checked before launchNext, so a refused send fails here and not on a missing next
        // activity.
        assertTrue(adding.isFinishing());
        return launchNext(AllContributorsActivity.class);
    }

    /** Ann shares a post with Family (Carol, Dan); returns it. */
    private Store.Post post() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        // Index 0 is the post shared just above, the first post of the test.
        return backend.store().posts.get(0);
    }

    @Test
    public void aCommentAndAReplyFromAnotherAccountAreStoredAndListed() throws Exception {
        Store.Post post = post();
        CommentsAddActivity adding = fromPost(R.id.feed_file_txt, CommentsAddActivity.class);
        // Family's two members see the post, so they see the comment.
        assertEquals("Visible to 2 People", text(adding, R.id.visible_txtvw));
        // With the field empty, the send is refused with a toast and the screen stays open.
        click(adding, R.id.tv_more_options);
        assertEquals("Please add name or picture", ShadowToast.getTextOfLatestToast());
        assertFalse(adding.isFinishing());
        AllContributorsActivity list = send(adding, "Welcome home");
        assertEquals("1 Comment", text(list, R.id.header_tct));
        assertEquals(Arrays.asList("Welcome home"), comments(rows(list)));

        // Dan, in Family, signs up, opens the comments from the post's counter and replies.
        signUpWithFacet("dan@home.example", "Dan");
        // The comment counter on the post now reads 1 for Dan too.
        assertEquals("1", ((TextView) firstPost().findViewById(R.id.feed_file)).getText().toString());
        // The counter (feed_file) opens the comments list; its label (feed_file_txt) opens the add
        // screen instead.
        list = fromPost(R.id.feed_file, AllContributorsActivity.class);
        // Row 0 is Ann's comment, so its reply label starts a reply to it.
        rows(list).getChildAt(0).findViewById(R.id.comments_reply_textvw).performClick();
        settle();
        CommentsAddActivity replying = launchNext(CommentsAddActivity.class);
        // Dan keeps no contacts, so nobody of his sees the reply.
        assertEquals("Visible to no one", text(replying, R.id.visible_txtvw));
        click(replying, R.id.tv_more_options);
        // A reply's empty-send toast differs from the first comment's.
        assertEquals("Please add a comment or picture", ShadowToast.getTextOfLatestToast());
        list = send(replying, "Thanks");
        // In the list, the reply is prefixed with "@" and the name of the comment's author,
        // followed by a line break.
        assertEquals(Arrays.asList("Welcome home", "@Ann at home\nThanks"), comments(rows(list)));

        // The store keeps insertion order: the comment at 0 and the reply at 1. The comment
        // carries the post's facet, and the reply carries Dan's facet and points to its parent.
        Store.Comment comment = backend.store().comments.get(0);
        Store.Comment reply = backend.store().comments.get(1);
        assertEquals(post, comment.post);
        assertEquals(post.facet, comment.facet);
        assertEquals("Dan", reply.facet.name);
        assertEquals(comment, reply.parent);
        assertEquals("Thanks", reply.text);

        // Ann opens the post with the comment action: its row shows the comments panel.
        signInAs("ann@example.com");
        assertEquals("2", ((TextView) firstPost().findViewById(R.id.feed_file)).getText().toString());
        // The COMMENT action, with the post id and its owner's facet id as extras, makes the
        // screen open that post in its comment case.
        ActivityController<SharedBookletPostActivity> opened = Robolectric.buildActivity(SharedBookletPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharedBookletPostActivity.class)
                        .setAction("com.pelmevio.product.intent.action.share.COMMENT").putExtra("postId", post.id).putExtra("personaId", post.facet.id)).setup();
        settle();
        SharedBookletPostActivity screen = opened.get();
        // Laying the row out binds it, which adds the comments panel and starts the comment
        // screen; settle lets both happen.
        rows((RecyclerView) screen.findViewById(R.id.rv_share_post_list));
        settle();
        // The row also starts the comment screen on that post, as the adapter's comment case does.
        Intent commenting = nextStarted();
        assertEquals(CommentsAddActivity.class.getName(), commenting.getComponent().getClassName());
        assertEquals(Arrays.asList(post.id, post.facet.id),
                Arrays.asList(commenting.getStringExtra("postId"), commenting.getStringExtra("personaId")));
        // The panel is the fragment added under CommentsFragment.TAG.
        View panel = screen.getSupportFragmentManager().findFragmentByTag(CommentsFragment.TAG).getView();
        RecyclerView comments = rows((RecyclerView) panel.findViewById(R.id.comments_lstvw));
        // The panel shows the same reply without the line break the list keeps.
        assertEquals(Arrays.asList("Welcome home", "@Ann at homeThanks"), comments(comments));
        assertEquals("Dan", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_contributor_name)).getText().toString());
        // Back from the comment screen, the post reloads without opening it again.
        opened.pause().resume();
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void aCommentIsEditedBeforeSendingAndCommentsLikesAndDislikesAreDeletedFromTheLists() throws Exception {
        Store.Post post = post();
        CommentsAddActivity adding = fromPost(R.id.feed_file_txt, CommentsAddActivity.class);
        type(adding, R.id.coment_post_edtxt, "Welcom");
        // Tapping the field opens the editor with the text; Done brings the edited text back.
        click(adding, R.id.coment_post_edtxt);
        Intent editing = nextStarted();
        // The editor is built from the captured intent, so it receives the text typed so far.
        EditCommentActivity editor = launch(editing);
        assertEquals("Welcom", text(editor, R.id.coment_post_edtxt));
        type(editor, R.id.coment_post_edtxt, "Welcome home");
        click(editor, R.id.tv_more_options);
        assertTrue(editor.isFinishing());
        // The editor is not wired to the add screen, so its result code and intent are handed back
        // through receiveResult.
        shadowOf(adding).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        assertEquals("Welcome home", text(adding, R.id.coment_post_edtxt));
        // Sends whatever the field now holds, so an edit that was not applied would send "Welcom"
        // and fail the checks below.
        AllContributorsActivity list = send(adding, text(adding, R.id.coment_post_edtxt));
        // A second comment through the list's plus button.
        click(list, R.id.tv_more_options);
        list = send(launchNext(CommentsAddActivity.class), "See you soon");
        assertEquals(Arrays.asList("Welcome home", "See you soon"), comments(rows(list)));
        // The store still lists the first sent comment first.
        assertEquals("Welcome home", backend.store().comments.get(0).text);

        // The bin of Ann's own first comment deletes it.
        rows(list).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        assertEquals(Arrays.asList("See you soon"), comments(rows(list)));
        // Only the deleted comment leaves the store.
        assertEquals(1, backend.store().comments.size());
        assertEquals("See you soon", backend.store().comments.get(0).text);

        // A like, then a dislike, each deleted from its list.
        com.pelmevio.product.ui.fragments.LikeDislikeFragmentTest.react(R.id.feed_like_txt, null);
        list = fromPost(R.id.feed_like, AllContributorsActivity.class);
        assertEquals("1 Like", text(list, R.id.header_tct));
        rows(list).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        assertTrue(backend.store().likes.isEmpty());
        // The header count follows the deletion and reads "0 Like".
        assertEquals("0 Like", text(list, R.id.header_tct));
        assertEquals(0, rows(list).getChildCount());
        com.pelmevio.product.ui.fragments.LikeDislikeFragmentTest.react(R.id.feed_sad_txt, 0);
        list = fromPost(R.id.feed_sad, AllContributorsActivity.class);
        rows(list).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        // The dislike is stored in likes as well, so deleting it empties that list again; the
        // remaining comment still belongs to the post.
        assertTrue(backend.store().likes.isEmpty());
        assertEquals(post, backend.store().comments.get(0).post);
    }

    @Test
    public void aContactHiddenFromACommentStaysHiddenAfterTheServerRefusesTheSend() throws Exception {
        post();
        CommentsAddActivity adding = fromPost(R.id.feed_file_txt, CommentsAddActivity.class);
        // Tapping the visibility count starts the contacts screen that can hide a contact from the
        // comment.
        click(adding, R.id.visible_txtvw);
        Intent hiding = nextStarted();
        // The first row's action hides that contact.
        rows((AllContributorsActivity) launch(hiding)).getChildAt(0).findViewById(R.id.iv_action).performClick();
        // The contacts screen returns cancelled with no data, yet the count below drops from 2 to
        // 1.
        shadowOf(adding).receiveResult(hiding, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("Visible to 1 People", text(adding, R.id.visible_txtvw));
        // Only spaces pass the screen's check; the server refuses them.
        type(adding, R.id.coment_post_edtxt, "   ");
        click(adding, R.id.tv_more_options);
        // The refused send keeps the screen open and stores nothing.
        assertFalse(adding.isFinishing());
        assertTrue(backend.store().comments.isEmpty());
        // Back from the contacts once more, the count still leaves the hidden contact out.
        click(adding, R.id.visible_txtvw);
        // A second cancelled return must not restore the hidden contact.
        shadowOf(adding).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("Visible to 1 People", text(adding, R.id.visible_txtvw));
    }

    @Test
    public void anotherAccountsCommentOpensTheReportScreenWhichThisFlavourAsksForPersonaReportOptions() throws Exception {
        post();
        send(fromPost(R.id.feed_file_txt, CommentsAddActivity.class), "Welcome home");
        signUpWithFacet("dan@home.example", "Dan");
        AllContributorsActivity list = fromPost(R.id.feed_file, AllContributorsActivity.class);
        // On Dan's screen, the row's action on Ann's comment starts the report screen instead of
        // deleting.
        rows(list).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        Intent reporting = nextStarted();
        assertEquals(ReportUserActivity.class.getName(), reporting.getComponent().getClassName());
        // The extras name the list the report came from and the reported comment's id.
        assertEquals("AllContributionActivity", reporting.getStringExtra("intent.extra.from.where"));
        assertEquals(backend.store().comments.get(0).id, reporting.getStringExtra("id"));
        ReportUserActivity report = launch(reporting);
        assertEquals("Dan", text(report, R.id.usr_title));
        // The persona flavour asks for a persona's report options with no persona id.
        assertEquals("Unknown persona: null", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) report.findViewById(R.id.report_recycler)).getAdapter());
        // No report options are loaded and no report is stored.
        assertTrue(backend.store().commentReports.isEmpty());
    }

    @Test
    public void deletingWhatAnotherScreenDeletedAlreadyIsRefused() throws Exception {
        post();
        send(fromPost(R.id.feed_file_txt, CommentsAddActivity.class), "Welcome home");
        // Two lists are open on the same comment, and each keeps its row after the other deletes.
        AllContributorsActivity first = fromPost(R.id.feed_file, AllContributorsActivity.class);
        AllContributorsActivity second = fromPost(R.id.feed_file, AllContributorsActivity.class);
        // The id is read before deleting, since the comment then leaves the store.
        String id = backend.store().comments.get(0).id;
        rows(first).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        rows(second).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        // The second delete targets a comment that is already gone and is refused with the id in
        // the toast.
        assertEquals("Unknown comment: " + id, ShadowToast.getTextOfLatestToast());

        com.pelmevio.product.ui.fragments.LikeDislikeFragmentTest.react(R.id.feed_like_txt, null);
        first = fromPost(R.id.feed_like, AllContributorsActivity.class);
        second = fromPost(R.id.feed_like, AllContributorsActivity.class);
        id = backend.store().likes.get(0).id;
        rows(first).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        rows(second).getChildAt(0).findViewById(R.id.iv_action).performClick();
        settle();
        assertEquals("Unknown like: " + id, ShadowToast.getTextOfLatestToast());
        // The refused deletes removed nothing else: both stores stay empty.
        assertTrue(backend.store().comments.isEmpty());
        assertTrue(backend.store().likes.isEmpty());
    }
}
