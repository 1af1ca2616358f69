/*
 * Covers adding a contact from a facet's dashboard. The editor starts with the facet's main
 * audience, "Everyone", checked. Phone, email and address rows are each added and labelled through
 * the label screen. The test then checks the dashboard summary and what the store keeps. A second
 * test shows that a missing name or a malformed email stops the save with a toast and stores
 * nothing.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddContactActivityTest extends BackendTestCase {

    /** Taps a detail's label, picks another on the label screen and brings the choice back. */
    private static void pickLabel(Activity editor, View label, String wanted) throws Exception {
        // Tapping the label view starts the label screen. The intent it started is taken and
        // launched by hand so the test can drive that screen.
        label.performClick();
        settle();
        Intent picking = nextStarted();
        ContactLabelActivity labels = launch(picking);
        RecyclerView rows = (RecyclerView) labels.findViewById(R.id.label_recycler);
        // Every row whose text equals the wanted label is clicked; the labels are expected to be
        // distinct, so one row matches.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getText().toString().equals(wanted)) {
                rows.getChildAt(i).performClick();
            }
        }
        // Picking a row finishes the label screen with its result set.
        assertTrue(labels.isFinishing());
        // receiveResult hands the label screen's result code and intent to the editor as
        // onActivityResult, and that is what changes the label view's text checked next.
        shadowOf(editor).receiveResult(picking, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals(wanted, ((TextView) label).getText().toString());
    }

    @Test
    public void aContactIsAddedWithLabelledDetailsToTheFacetsMainAudience() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        EditContactActivity editor = openNewContact(dashboard);
        // A new contact starts in the facet's main audience, shown as "Everyone" and already
        // checked.
        CheckedTextView everyone = (CheckedTextView) editor.findViewById(R.id.ct_relationShip_audience);
        assertEquals("Everyone", everyone.getText().toString());
        assertTrue(everyone.isChecked());

        type(editor, R.id.edtName, "Carol Jones");
        // Each detail row comes from its own plus icon and is filled in before its label is
        // picked, so the label belongs to that row.
        View phone = addRow(editor, R.id.add_phone_imgvw, R.id.number_add_layout);
        ((TextView) phone.findViewById(R.id.edtMobile)).setText("5550101");
        pickLabel(editor, phone.findViewById(R.id.mobile), "Work");
        View email = addRow(editor, R.id.add_email_imgvw, R.id.email_dynamic_layout);
        ((TextView) email.findViewById(R.id.edtEmail)).setText("carol@work.example");
        pickLabel(editor, email.findViewById(R.id.email), "Other");
        View address = addRow(editor, R.id.add_address_imgvw, R.id.address_dynamic_layout);
        ((TextView) address.findViewById(R.id.edtcity)).setText("Springfield");
        pickLabel(editor, address.findViewById(R.id.txt_label), "Home");
        dashboard = saveNewContact(editor);
        dashboard = addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");

        // The summary counts contacts and facets together: two contacts in one facet, and the
        // facet's category toggle shows the same count of 2.
        assertEquals("You are in touch with 2 people through 1 facet of your life !!", text(dashboard, R.id.txtDetail));
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.persona_cat_item1)
                .findViewById(R.id.category_toggleButton1)).getText().toString());
        assertEquals(2, backend.store().contacts.size());
        Store.Contact carol = backend.store().contacts.get(0);
        assertEquals("Carol Jones", carol.name);
        // Each detail keeps the label picked for it, not the default.
        assertEquals("Work", carol.phones.get(0).getLabel());
        assertEquals("5550101", carol.phones.get(0).getNumber());
        assertEquals("Other", carol.emails.get(0).getLabel());
        assertEquals("Home", carol.addresses.get(0).getLabel());
        assertEquals("Springfield", carol.addresses.get(0).getCity());
        Store.Contact dan = backend.store().contacts.get(1);
        assertEquals("dan@home.example", dan.emails.get(0).getAddress());
        // Both contacts land in the first audience's id list.
        assertEquals(2, backend.store().audiences.get(0).contactIds.size());

        // A name containing an ampersand is stored unchanged.
        addContact(dashboard, "Tom & Jerry", "5550303", "tom@home.example");
        assertEquals("Tom & Jerry", backend.store().contacts.get(2).name);
    }

    @Test
    public void aContactWithoutANameOrWithAMalformedEmailIsNotSent() throws Exception {
        EditContactActivity editor = openNewContact(signUpWithFacet("ann@example.com", "Ann at home"));
        // Saving with an empty name is refused with a toast.
        click(editor, R.id.edit_txt);
        assertEquals("Please enter person’s name", ShadowToast.getTextOfLatestToast());

        type(editor, R.id.edtName, "Eve");
        View email = addRow(editor, R.id.add_email_imgvw, R.id.email_dynamic_layout);
        ((TextView) email.findViewById(R.id.edtEmail)).setText("eve-at-example");
        click(editor, R.id.edit_txt);
        assertEquals("Please enter valid Email", ShadowToast.getTextOfLatestToast());
        // The refused save keeps the editor open and leaves the store empty.
        assertTrue(!editor.isFinishing());
        assertEquals(0, backend.store().contacts.size());
    }
}
