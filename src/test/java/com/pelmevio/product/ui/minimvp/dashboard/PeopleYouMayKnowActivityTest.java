/*
 * Robolectric tests cover the people-you-may-know screen opened from the dashboard's user button.
 * It lists accounts that keep the signed-in account as a contact or have sent it a connect
 * request. The tests filter the list, ignore a suggestion, connect back and page past 20 rows. The
 * dashboard icon's resource id tells whether suggestions remain. After each change, the screen is
 * opened again from the dashboard to read the updated list.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.PeopleYouKnowContactActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeopleYouMayKnowActivityTest extends NotificationsTestCase {

    private static PeopleYouMayKnowActivity open(PersonaDashboardActivity dashboard) throws Exception {
        click(dashboard, R.id.home_action_user_button);
        return launchNext(PeopleYouMayKnowActivity.class);
    }

    private static RecyclerView list(PeopleYouMayKnowActivity people) {
        return (RecyclerView) people.findViewById(R.id.contactlist_recycler);
    }

    /**
     * getCreatedFromResId returns the drawable resource the icon was set from, so the tests
     * compare resource ids.
     */
    private static int userIcon(PersonaDashboardActivity dashboard) {
        return shadowOf(((ImageView) dashboard.findViewById(R.id.home_action_user_button)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Bob has Ann as a contact and sent her a connect request; Carol has Ann as a contact only.
     * Ann ignores Carol and connects back to Bob.
     */
    @Test
    public void requestsAndSuggestionsAreFilteredIgnoredAndConnected() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        addContact(signUpWithFacet("bob@example.com", "Bob at home"), "Ann", "5550404", "ann@example.com");
        // Bob sends Ann a connect request from her contact page.
        click(openContact(personaApp("Bob at home", "Contact"), "Ann"), R.id.send_contact_request);
        addContact(signUpWithFacet("carol@example.com", "Carol at home"), "Ann", "5550505", "ann@example.com");
        PersonaDashboardActivity ann = signInTo("ann@example.com");
        // This icon shows while Ann has suggestions.
        assertEquals(R.drawable.ic_user_disable_batch, userIcon(ann));

        PeopleYouMayKnowActivity people = open(ann);
        // Bob's request is listed before Carol's contact-only suggestion.
        assertEquals(Arrays.asList("Bob at home: Wants to connect with you", "Carol at home: Has you as a contact"),
                rows(list(people)));
        click(people, R.id.iv_drop_down_icon);
        RecyclerView filters = (RecyclerView) people.findViewById(R.id.feedtop_recycler);
        // The first filter keeps only connect requests.
        filters.getChildAt(0).performClick();
        settle();
        assertEquals(Collections.singletonList("Bob at home: Wants to connect with you"), rows(list(people)));

        // Carol's suggestion is opened and ignored: it moves to the Ignored filter.
        filters.getChildAt(0).performClick();
        settle();
        list(people).getChildAt(1).findViewById(R.id.top_layout).performClick();
        settle();
        PeopleYouKnowContactActivity carol = launchNext(PeopleYouKnowContactActivity.class);
        assertEquals("Carol at home", text(carol, R.id.profile_name_txtvw));
        assertEquals("Carol at home has you as a contact", text(carol, R.id.description));
        // Delete ignores Carol and finishes the screen; the ignore is stored under her persona.
        click(carol, R.id.txtDelete);
        assertTrue(carol.isFinishing());
        assertEquals("Carol at home", backend.store().ignores.get(0).persona.name);
        people = open(ann);
        assertEquals(Collections.singletonList("Bob at home: Wants to connect with you"), rows(list(people)));
        click(people, R.id.iv_drop_down_icon);
        ((RecyclerView) people.findViewById(R.id.feedtop_recycler)).getChildAt(2).performClick();
        settle();
        assertEquals(Collections.singletonList("Carol at home: Has you as a contact"), rows(list(people)));
        // Closing the filter bar lists the others again, also once the screen is back in front.
        click(people, R.id.iv_drop_down_icon);
        assertEquals(Collections.singletonList("Bob at home: Wants to connect with you"), rows(list(people)));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(people);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(people);
        settle();
        assertEquals(Collections.singletonList("Bob at home: Wants to connect with you"), rows(list(people)));

        // Connecting back to Bob adds him as Ann's contact and accepts his request.
        people = open(ann);
        // Bob's row's add button opens the contact editor with his persona's name filled in.
        list(people).getChildAt(0).findViewById(R.id.add_contact_btn).performClick();
        settle();
        EditContactActivity editor = launchNext(EditContactActivity.class);
        assertEquals("Bob at home", text(editor, R.id.edtName));
        click(editor, R.id.edit_txt);
        // accounts.get(0) is Ann's, the first account signed up in this test.
        Store.Contact bob = backend.store().contactsOf(backend.store().accounts.get(0)).get(0);
        assertEquals("Bob at home", bob.persona.name);
        assertTrue(backend.store().contactRequests.get(0).accepted);
        people = open(ann);
        // With nothing left to list, the empty layout shows, and the dashboard icon changes to the
        // plain one.
        assertEquals(View.VISIBLE, people.findViewById(R.id.no_recent_activity_layout).getVisibility());
        assertEquals(R.drawable.ic_user_disable, userIcon(ann = signInTo("ann@example.com")));

        // Bob sees that Ann connected, and her persona.
        signInTo("bob@example.com");
        ContactViewActivity annForBob = openContact(personaApp("Bob at home", "Contact"), "Ann");
        // On Bob's side, the request button reads CONNECTED and one connected persona is listed.
        assertEquals("CONNECTED", text(annForBob, R.id.send_contact_request));
        assertEquals(1, ((RecyclerView) annForBob.findViewById(R.id.connected_recycler)).getChildCount());
    }

    /**
     * 21 accounts have Ann as a contact, one more than a page: scrolling to the end of the list
     * adds the 21st once, not the first 20 again.
     */
    @Test
    public void scrollingToTheEndAddsTheNextPageWithoutRepeatingTheFirst() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        List<String> everyone = new ArrayList<>();
        // i runs from 10 to 30, giving 21 accounts whose names and numbers all have two-digit
        // suffixes.
        for (int i = 10; i < 31; i++) {
            addContact(signUpWithFacet("friend" + i + "@example.com", "Friend " + i), "Ann", "55506" + i, "ann@example.com");
            everyone.add("Friend " + i + ": Has you as a contact");
        }
        RecyclerView list = laidOut(list(open(signInTo("ann@example.com"))), 1280);
        // Only the first page of 20 is loaded at first.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        // Scrolling to row 19 and one pixel further reaches the end of the list, which loads the
        // next page.
        laidOut(list, 1280).scrollBy(0, 1);
        settle();
        list.scrollToPosition(0);
        // Laid out 100000 high so all rows are children; comparing in order catches a repeated
        // first page as well as a missing 21st row.
        assertEquals(everyone, rows(laidOut(list, 100000)));
    }
}
