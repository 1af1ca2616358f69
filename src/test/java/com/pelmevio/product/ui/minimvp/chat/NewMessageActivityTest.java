/*
 * Follows a new message from the chat dashboard to a contact's chosen persona. It checks that the
 * new-message contact list opens the contact screen, then drives the persona picker directly with
 * the extra a contact tap builds. One contact's email belongs to an account with two facets, so
 * the picker offers two pages. The other contact matches no account, so it has no pages and
 * sending to it stores nothing.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewMessageActivityTest extends ChatTestCase {

    /** Opens the persona picker with the extra the contact list builds for a tapped contact. */
    private static ChatPersonaSelectionActivity pickPersonaOf(Store.Contact contact) throws Exception {
        // The contact's id is the only extra the picker gets; it finds the contact's personas from
        // that alone.
        return launch(new Intent(RuntimeEnvironment.getApplication(), ChatPersonaSelectionActivity.class)
                .putExtra("contactId", contact.id));
    }

    @Test
    public void aNewMessageGoesToThePickedPersonaOfAContact() throws Exception {
        // The contact's account gets two facets, so the picker for that contact has two pages.
        PersonaDashboardActivity bobs = signUpWithFacet("bob@example.com", "Bob at home");
        addSecondFacet(bobs, R.id.professionalRadio, "Bob at work");
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Bob Smith", "5550101", "bob@example.com");
        addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");

        ChatDashboardActivity chatDashboard = launch(new Intent(RuntimeEnvironment.getApplication(), ChatDashboardActivity.class));
        // The first category's profile button on the chat dashboard leads to the chat list, whose
        // plus icon opens the new-message screen.
        chatDashboard.findViewById(R.id.cat_item1).findViewById(R.id.category_profile_btn).performClick();
        settle();
        ChatActivity chat = launchNext(ChatActivity.class);
        click(chat, R.id.plus_icon);
        NewMessageActivity newMessage = launchNext(NewMessageActivity.class);
        RecyclerView contacts = (RecyclerView) newMessage.findViewById(R.id.contactlist_recycler);
        // The two contacts added earlier appear as two rows, in the order they were added.
        assertEquals(2, contacts.getChildCount());
        assertEquals("Bob Smith", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        contacts.getChildAt(0).findViewById(R.id.list_item_layout).performClick();
        settle();
        // The persona flavour opens the contact; the chat flavour opens the persona picker instead.
        assertEquals(ContactViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Contact 0 is the first one added, whose email matches the account with two facets.
        Store.Contact bob = backend.store().contacts.get(0);
        ChatPersonaSelectionActivity picker = pickPersonaOf(bob);
        ViewPager pages = (ViewPager) picker.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // Page 1 is the second facet added to that account, so the message goes to the work facet
        // rather than the home one.
        pages.setCurrentItem(1);
        settle();
        type(picker, R.id.et_compose_msg, "Hello Bob at work");
        click(picker, R.id.btnSend);
        ChatRoomActivity room = launchNext(ChatRoomActivity.class);
        assertEquals("Bob at work", text(room, R.id.tv_app_name));
        assertEquals(Collections.singletonList("Hello Bob at work"), shown(room));
        // The one stored message runs from the viewer's only facet to the facet chosen on the
        // pager.
        Store.ChatMessage sent = backend.store().chatMessages.get(0);
        assertEquals("Bob at work", sent.to.name);
        assertEquals("Ann at home", sent.from.name);

        // A contact who is not on the app has no personas to pick.
        ChatPersonaSelectionActivity dans = pickPersonaOf(backend.store().contacts.get(1));
        // A null adapter means the pager has no pages at all for a contact with no account.
        assertEquals(null, ((ViewPager) dans.findViewById(R.id.view_pager)).getAdapter());
        type(dans, R.id.et_compose_msg, "Hi Dan");
        click(dans, R.id.btnSend);
        // Sending to that contact stores nothing, so the count stays at the single earlier
        // message.
        assertEquals(1, backend.store().chatMessages.size());
    }
}
