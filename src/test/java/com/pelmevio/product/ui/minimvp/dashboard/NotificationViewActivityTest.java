/*
 * Opens single notifications from Bob's list, checks each screen's labels, and checks what its
 * buttons leave in the backend store and in each account's view afterwards. openList and open
 * share the notifications field. open taps a row of whichever list openList launched last, so
 * openList has to run first, and again after switching accounts. The second test covers the info
 * button's help page, a repeated thank, the report's Contact Us button and a notificationId that
 * matches nothing.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.settings.ContactUsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationViewActivityTest extends NotificationsTestCase {

    /**
     * Set by openList and read by open and the row checks; each openList call replaces it, so
     * after a sign-in it must be called again before open.
     */
    private NotificationActivity notifications;

    /** Opens the notification list from the dashboard. */
    private void openList(PersonaDashboardActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.home_toolbar_notification).performClick();
        settle();
        notifications = launchNext(NotificationActivity.class);
    }

    /** Taps a row of the notification list; returns the notification screen. */
    private NotificationViewActivity open(int row) throws Exception {
        ((RecyclerView) notifications.findViewById(R.id.contactlist_recycler)).getChildAt(row).performClick();
        settle();
        return launchNext(NotificationViewActivity.class);
    }

    @Test
    public void eachNotificationsActionIsStoredAndSeenByTheOtherAccount() throws Exception {
        openList(bobNotified());

        // Rows are newest first, so row 2 is the follow, row 1 the report and row 0 the connect
        // request.
        NotificationViewActivity follower = open(2);
        assertEquals("New follower", text(follower, R.id.tv_title));
        assertEquals("Ann at home", text(follower, R.id.tv_name));
        assertEquals("Thank", text(follower, R.id.tv_action2));
        click(follower, R.id.tv_action2);
        assertTrue(follower.isFinishing());
        // The thank is stored as a reply from the followed persona, Bob at work, to the follower,
        // with the option "thank".
        Store.PersonaAct thanks = backend.store().replies.get(0);
        assertEquals(Arrays.asList("Bob at work", "Ann at home", "thank"),
                Arrays.asList(thanks.from.name, thanks.to.name, thanks.option));

        // The report on Bob at home offers Contact Us and DELETE instead of Thank.
        NotificationViewActivity report = open(1);
        assertEquals("Contact Us", text(report, R.id.tv_action1));
        assertEquals("DELETE", text(report, R.id.tv_action2));
        click(report, R.id.tv_action2);
        assertTrue(report.isFinishing());

        NotificationViewActivity request = open(0);
        assertEquals("Ann at home wants to connect with you", text(request, R.id.tv_msg));
        assertEquals("Reject", text(request, R.id.tv_action1));
        // The request screen lists contacts under rv_listOfContacts; the first row's user_name
        // reads Ann.
        RecyclerView known = (RecyclerView) request.findViewById(R.id.rv_listOfContacts);
        assertEquals("Ann", ((android.widget.TextView) known.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        click(request, R.id.tv_action1);
        assertTrue(request.isFinishing());
        // After Reject, no stored contact request addressed to Bob's email remains, the one Ann
        // sent included.
        assertTrue(backend.store().contactRequests.stream().noneMatch(r -> r.to.email.equals("bob@example.com")));

        // Bob opened or answered everything: his list keeps the follow and he has nothing new.
        PersonaDashboardActivity bob = launch(new Intent(RuntimeEnvironment.getApplication(), PersonaDashboardActivity.class));
        // The badge is GONE here, where bobNotified's dashboard showed "!".
        assertEquals(android.view.View.GONE, bob.findViewById(R.id.notification_text).getVisibility());
        openList(bob);
        // The report was deleted and the request rejected, so the follow is the only row left.
        assertEquals(Arrays.asList("Ann at home: Ann at home follows Bob at work"),
                rows((RecyclerView) notifications.findViewById(R.id.contactlist_recycler)));

        // Ann is thanked, beside Bob's own request to her, and her request to Bob can be sent again.
        PersonaDashboardActivity ann = signInTo("ann@example.com");
        assertEquals("!", text(ann, R.id.notification_text));
        openList(ann);
        // The thank, made in this test, is the newest and so comes first.
        assertEquals(Arrays.asList("Bob at work: Bob at work thanked Ann at home",
                        "Bob at home: Bob at home wants to connect with you"),
                rows((RecyclerView) notifications.findViewById(R.id.contactlist_recycler)));
        // The rejection removed Ann's pending request, so Bob's contact page offers CONNECT again.
        assertEquals("CONNECT", text(openContact(personaApp("Ann at home", "Contact"), "Bob"), R.id.send_contact_request));
    }

    @Test
    public void helpAndWhatANotificationDoesNotAllow() throws Exception {
        openList(bobNotified());
        NotificationViewActivity follower = open(2);
        // The info button starts HelpActivity with a Pages extra under "HELP", whose body names
        // the notification's kind in brackets.
        click(follower, R.id.iv_info);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("What others did with your personas. (follower)", ((Pages) help.getSerializableExtra("HELP")).getBody());
        // The first Thank stores a reply and closes the screen. Reopening row 2 and tapping again
        // only shows a toast, and the reply count stays at one.
        click(follower, R.id.tv_action2);
        follower = open(2);
        click(follower, R.id.tv_action2);
        assertEquals("You already answered Ann at home", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store().replies.size());

        // Contact Us on the report screen starts ContactUsActivity.
        click(open(1), R.id.tv_action1);
        assertEquals(ContactUsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An id with no stored notification makes the screen show a toast naming that id.
        launch(new Intent(RuntimeEnvironment.getApplication(), NotificationViewActivity.class)
                .putExtra("notificationId", "nobody"));
        assertEquals("Unknown notification: nobody", ShadowToast.getTextOfLatestToast());
    }
}
