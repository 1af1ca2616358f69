/*
 * Drives a facet's contact list and the contact screen it opens. It reaches the list the way the
 * persona screen's contacts button would and opens rows through the intents they start. The tests
 * view and edit a contact and see the change after the viewer resumes. They check that only a
 * contact whose email has an account gets Connect while others get Invite, and that a pending
 * request shows as sent. The last test opens an address in a map, deletes phones in the editor,
 * and checks which phones are kept.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContactViewActivityTest extends BackendTestCase {

    /**
     * The facet's contact list, opened with the extras the persona screen's contacts button
     * gives it; returns the list's rows.
     */
    private RecyclerView contactList() throws Exception {
        // The last facet in the store is the one created most recently, so the list shown is the
        // newest facet's.
        Store.Facet facet = backend.store().facets.get(backend.store().facets.size() - 1);
        // The shared PersonaConstants instance is set to a Persona carrying only the facet's id
        // and name, alongside the personaId extra. Being shared, it keeps that value for later
        // calls.
        Persona persona = new Persona();
        persona.setId(facet.id);
        persona.setName(facet.name);
        PersonaConstants.getInstance().setPersona(persona);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaAppFeedActivity.class);
        // The from-where extra set to "Contact" is passed to the feed screen, and the helper then
        // returns that screen's contact list recycler.
        intent.putExtra("intent.extra.from.where", "Contact");
        intent.putExtra("personaId", facet.id);
        PersonaAppFeedActivity feed = launch(intent);
        return (RecyclerView) feed.findViewById(R.id.contactlist_recycler);
    }

    /** Taps a row of the contact list and opens the contact screen it starts. */
    private static ActivityController<ContactViewActivity> open(RecyclerView rows, int row) throws Exception {
        // The row's own click starts the contact screen; nextStarted then yields the intent it
        // started.
        rows.getChildAt(row).findViewById(R.id.list_item_layout).performClick();
        settle();
        Intent viewing = nextStarted();
        assertEquals(ContactViewActivity.class.getName(), viewing.getComponent().getClassName());
        // The screen is built through a controller and returned with it, so a test can pause and
        // resume it later as when coming back from the editor.
        ActivityController<ContactViewActivity> controller =
                Robolectric.buildActivity(ContactViewActivity.class, viewing).setup();
        settle();
        return controller;
    }

    private static String phoneShown(ContactViewActivity view) throws Exception {
        // The phone rows are behind the more-info toggle. The label and number of the first phone
        // row are joined with a space, giving "Mobile 5550101" for a phone added with the default
        // label.
        click(view, R.id.more_info_txtvw);
        View row = ((ViewGroup) view.findViewById(R.id.phone_number_layout)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.label)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtMobileDetail)).getText();
    }

    @Test
    public void aContactIsViewedEditedAndShownChanged() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");
        addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");

        RecyclerView rows = contactList();
        assertEquals(2, rows.getChildCount());
        // Rows keep the order the contacts were added, so the second contact is row 1.
        assertEquals("Dan Brown", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        ActivityController<ContactViewActivity> controller = open(rows, 0);
        ContactViewActivity view = controller.get();
        assertEquals("Carol Jones", text(view, R.id.tv_app_name));
        assertEquals("Mobile 5550101", phoneShown(view));

        click(view, R.id.edit_txt);
        EditContactActivity editor = launchNext(EditContactActivity.class);
        assertEquals("Carol Jones", text(editor, R.id.edtName));
        type(editor, R.id.edtName, "Carol Smith");
        // The editor opens with the existing phone as row 0, and editing that row changes its
        // number in place rather than adding a phone.
        View phone = ((ViewGroup) editor.findViewById(R.id.number_add_layout)).getChildAt(0);
        ((TextView) phone.findViewById(R.id.edtMobile)).setText("5550111");
        click(editor, R.id.edit_txt);
        // A valid save finishes the editor.
        assertTrue(editor.isFinishing());

        // The viewer is paused and resumed as when the editor closes; the asserts after this show
        // the new name and number.
        controller.pause().resume();
        settle();
        assertEquals("Carol Smith", text(view, R.id.tv_app_name));
        assertEquals("Mobile 5550111", phoneShown(view));
        Store.Contact carol = backend.store().contacts.get(0);
        assertEquals("Carol Smith", carol.name);
        // Still one phone: the edit replaced the number.
        assertEquals(1, carol.phones.size());
        assertEquals("5550111", carol.phones.get(0).getNumber());
        assertEquals("carol@work.example", carol.emails.get(0).getAddress());
        // A freshly opened list shows the new name too.
        assertEquals("Carol Smith", ((TextView) contactList().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aConnectRequestGoesOnlyToAContactWhoIsOnTheApp() throws Exception {
        // This account signs up without a facet, so an account exists for the email the first
        // contact is given later.
        signUp("bob@example.com", "password1");
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Bob", "5550303", "bob@example.com");
        addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");
        RecyclerView rows = contactList();

        ContactViewActivity carol = open(rows, 1).get();
        // A contact whose email has no account gets an INVITE button and a not-on-the-app line.
        assertEquals("INVITE", text(carol, R.id.send_contact_request));
        assertEquals("Carol Jones is not on the app yet", text(carol, R.id.toptext));

        ContactViewActivity bob = open(rows, 0).get();
        Button connect = (Button) bob.findViewById(R.id.send_contact_request);
        assertEquals("CONNECT", connect.getText().toString());
        // Tapping Connect makes the button unclickable and stores exactly one request from the
        // signed-in account's email to the contact's.
        click(bob, R.id.send_contact_request);
        assertFalse(connect.isClickable());
        assertEquals(1, backend.store().contactRequests.size());
        Store.ContactRequest request = backend.store().contactRequests.get(0);
        assertEquals("ann@example.com", request.from.email);
        assertEquals("bob@example.com", request.to.email);

        // Reopening the same contact shows the request as pending instead of offering Connect
        // again.
        bob = open(rows, 0).get();
        assertEquals("REQUEST SENT", text(bob, R.id.send_contact_request));
        assertEquals("Waiting for Bob to accept", text(bob, R.id.toptext));
    }

    @Test
    public void anAddressOpensTheMapAndTheTappedPhonesAreDeleted() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        EditContactActivity adding = openNewContact(dashboard);
        type(adding, R.id.edtName, "Carol Jones");
        // Three phone rows are added in order, so after saving they are stored in the same order.
        for (String number : new String[] {"5550101", "5550102", "5550103"}) {
            ((TextView) addRow(adding, R.id.add_phone_imgvw, R.id.number_add_layout).findViewById(R.id.edtMobile)).setText(number);
        }
        View address = addRow(adding, R.id.add_address_imgvw, R.id.address_dynamic_layout);
        ((TextView) address.findViewById(R.id.edtstreet)).setText("1 Main St");
        ((TextView) address.findViewById(R.id.edtcity)).setText("Springfield");
        ((TextView) address.findViewById(R.id.edtstate)).setText("IL");
        ((TextView) address.findViewById(R.id.edtcountry)).setText("US");
        saveNewContact(adding);

        ContactViewActivity view = open(contactList(), 0).get();
        click(view, R.id.more_info_txtvw);
        ((ViewGroup) view.findViewById(R.id.address_layout)).getChildAt(0).performClick();
        // Tapping the address starts a view intent whose data is "geo:0,0?q=" followed by street,
        // city, state and country joined by commas.
        assertEquals("geo:0,0?q=1 Main St,Springfield,IL,US", nextStarted().getData().toString());

        click(view, R.id.edit_txt);
        EditContactActivity editor = launchNext(EditContactActivity.class);
        ViewGroup phones = (ViewGroup) editor.findViewById(R.id.number_add_layout);
        // The first row is deleted first. The last index is then taken from the shorter list, so
        // the two deletes remove the first and third numbers.
        phones.getChildAt(0).findViewById(R.id.delete_button).performClick();
        phones.getChildAt(phones.getChildCount() - 1).findViewById(R.id.delete_button).performClick();
        click(editor, R.id.edit_txt);
        List<String> stored = new ArrayList<>();
        for (Phones phone : backend.store().contacts.get(0).phones) {
            stored.add(phone.getNumber());
        }
        // Only the middle number survives the two deletions.
        assertEquals(Arrays.asList("5550102"), stored);
    }
}
