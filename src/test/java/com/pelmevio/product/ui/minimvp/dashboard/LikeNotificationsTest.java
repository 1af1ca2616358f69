/*
 * A Robolectric test follows like and dislike notifications. Ann shares two posts to Family, Dan
 * reacts to them from the feed, and Ann answers from her notification list; then Dan sees her
 * answers in his. The helpers chain a click, settle and launchNext so each tap returns the
 * activity it started, and they lay lists out before reading rows. All accounts share one store
 * within the test, so each notification exists only because the earlier steps ran in this order.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.fragments.LikeDislikeAddActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LikeNotificationsTest extends ShareTestCase {

    /** Taps a label of a post row of the feed (laid out first) and opens the screen it starts. */
    private static LikeDislikeAddActivity react(int post, int label) throws Exception {
        RecyclerView rows = (RecyclerView) feed().findViewById(R.id.feedlist_recycler);
        // Laid out 3000 high so both post rows are children.
        laidOut(rows, 3000);
        // Rows count from the top, where the later share sits: row 0 is "Soup for four" and row 1
        // "We are back".
        rows.getChildAt(post).findViewById(label).performClick();
        settle();
        return launchNext(LikeDislikeAddActivity.class);
    }

    /** Signs in and opens the notification list from the dashboard. */
    private static RecyclerView notificationsOf(String email) throws Exception {
        PersonaDashboardActivity dashboard = launch(signInAs(email));
        dashboard.findViewById(R.id.home_toolbar_notification).performClick();
        settle();
        // The notification list of the signed-in account, as the NotificationActivity started from
        // the dashboard shows it.
        return (RecyclerView) launchNext(NotificationActivity.class).findViewById(R.id.contactlist_recycler);
    }

    private static NotificationViewActivity open(RecyclerView list, int row) throws Exception {
        list.getChildAt(row).performClick();
        settle();
        return launchNext(NotificationViewActivity.class);
    }

    private static String description(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_description_details)).getText().toString();
    }

    @Test
    public void theOwnerThanksALikerAndAgreesWithADislike() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        share(feed(), "Holidays", "Soup for four", "Family");
        // Dan, in Family, likes "We are back" and dislikes "Soup for four" for a reason.
        signUpWithFacet("dan@home.example", "Dan at home");
        // The like is sent straight away with Done, with no reason chosen.
        click(react(1, R.id.feed_like_txt), R.id.dislike_add_done);
        LikeDislikeAddActivity disliking = react(0, R.id.feed_sad_txt);
        ListView reasons = (ListView) disliking.findViewById(R.id.dislike_lstvw);
        // Laying the reasons out creates their rows, and performItemClick then picks the first
        // reason for the dislike.
        laidOut(reasons, 1280);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        click(disliking, R.id.dislike_add_done);
        // Both the like and the dislike are stored in likes.
        assertEquals(2, backend.store().likes.size());

        RecyclerView ann = notificationsOf("ann@example.com");
        // Newest first: the dislike at 0, then the like.
        assertEquals(Arrays.asList("Dan at home dislikes your post", "Dan at home likes your post"),
                Arrays.asList(description(ann, 0), description(ann, 1)));
        NotificationViewActivity like = open(ann, 1);
        assertEquals("We are back", text(like, R.id.tv_msg_body));
        assertEquals("Thank", text(like, R.id.tv_action1));
        // With the share app installed, MORE opens the liked post there, for Ann's persona.
        PackageInfo shareApp = new PackageInfo();
        shareApp.packageName = "com.pelmevio.product.share";
        shadowOf(like.getPackageManager()).installPackage(shareApp);
        // MORE starts the share app's LIKE action, with the liked post's id and its owner's facet
        // id.
        click(like, R.id.tv_action2);
        Intent shown = nextStarted();
        Store.Post liked = backend.store().likes.get(0).post;
        assertEquals(Arrays.asList("com.pelmevio.product.intent.action.share.LIKE", liked.id, liked.facet.id),
                Arrays.asList(shown.getAction(), shown.getStringExtra("postId"), shown.getStringExtra("personaId")));
        // Thank is sent before the dislike is answered, so it is the first of Ann's answers.
        click(like, R.id.tv_action1);
        NotificationViewActivity dislike = open(ann, 0);
        assertEquals("Soup for four", text(dislike, R.id.tv_msg_body));
        click(dislike, R.id.tv_action1);
        // The dialog shown for the dislike offers agree, among other options.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_txt).performClick();
        settle();
        // Index 1 is the agree answer, because the thank was stored before it.
        Store.PersonaAct agreed = backend.store().replies.get(1);
        assertEquals(Arrays.asList("Ann at home", "Dan at home", "agree"),
                Arrays.asList(agreed.from.name, agreed.to.name, agreed.option));

        // Dan sees both answers, newest first.
        RecyclerView dan = notificationsOf("dan@home.example");
        assertEquals(Arrays.asList("Ann at home agrees with Dan at home", "Ann at home thanked Dan at home"),
                Arrays.asList(description(dan, 0), description(dan, 1)));
        assertTrue(backend.store().seenNotifications.size() >= 2);
    }
}
