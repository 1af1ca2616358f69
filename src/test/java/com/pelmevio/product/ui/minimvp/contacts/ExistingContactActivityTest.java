/*
 * Covers picking an already stored contact into a second facet. The account has two contacts in
 * its personal facet and one in a new professional facet. The existing-contacts screen lists all
 * three under seven filter chips and narrows the list by the chip tapped. Done with nothing
 * checked is refused. Checking a row links that stored contact to the second facet without
 * creating a new contact.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExistingContactActivityTest extends BackendTestCase {

    /**
     * A hidden list counts as empty, so a filter with no matches compares equal to an empty list.
     */
    private static List<String> names(ExistingContactActivity existing) {
        RecyclerView rows = (RecyclerView) existing.findViewById(R.id.rv_contacts);
        return rows.getVisibility() == View.VISIBLE ? texts(rows, R.id.tv_name) : new ArrayList<String>();
    }

    /** Taps the filter chip with this name. */
    private static void filter(ExistingContactActivity existing, String name) throws Exception {
        // Every chip whose name matches is clicked; the chip names are expected to be distinct.
        RecyclerView chips = (RecyclerView) existing.findViewById(R.id.feedtop_recycler);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i).findViewById(R.id.tv_filter_name)).getText().toString().equals(name)) {
                chips.getChildAt(i).performClick();
            }
        }
        settle();
    }

    @Test
    public void aStoredContactIsPickedFromAFilteredListIntoAnotherFacet() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");
        addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");
        // The button on the new-facet screen leads to facet creation, where the second facet is
        // made professional.
        click(launch(new Intent(RuntimeEnvironment.getApplication(), NewFacetCreation.class)), R.id.btnLogin);
        dashboard = createFacet(launchNext(FacetCreationActivity.class), R.id.professionalRadio, "Ann at work");
        // The second category item opens the editor for the professional facet, so the third
        // contact belongs only there.
        EditContactActivity editor = openNewContact(dashboard, R.id.persona_cat_item2);
        type(editor, R.id.edtName, "Erin Fox");
        dashboard = saveNewContact(editor);

        click(openAddContact(dashboard, R.id.persona_cat_item2), R.id.btnExistingContacts);
        ExistingContactActivity existing = launchNext(ExistingContactActivity.class);
        // Seven filter chips head the list.
        assertEquals(7, ((RecyclerView) existing.findViewById(R.id.feedtop_recycler)).getChildCount());
        // Unfiltered, the list shows every contact of the account across both facets, in the order
        // they were added.
        assertEquals(List.of("Carol Jones", "Dan Brown", "Erin Fox"), names(existing));
        // Each chip narrows the list to the facets of that kind: none are academic, one contact is
        // professional and two are personal.
        filter(existing, "Academic");
        assertEquals(List.of(), names(existing));
        filter(existing, "Professional");
        assertEquals(List.of("Erin Fox"), names(existing));
        filter(existing, "Personal");
        assertEquals(List.of("Carol Jones", "Dan Brown"), names(existing));

        // Done with nobody picked is refused and the screen stays.
        click(existing, R.id.edit_txt);
        assertEquals("Please select a contact", ShadowToast.getTextOfLatestToast());
        assertFalse(existing.isFinishing());

        ((RecyclerView) existing.findViewById(R.id.rv_contacts)).getChildAt(1).findViewById(R.id.checkbox).performClick();
        // Row 1 of the Personal-filtered list is the second contact added, and Done now finishes.
        click(existing, R.id.edit_txt);
        assertTrue(existing.isFinishing());
        Store.Facet work = backend.store().facets.get(1);
        List<String> inWork = new ArrayList<>();
        for (Store.Contact contact : backend.store().contactsOf(work)) {
            inWork.add(contact.name);
        }
        // The professional facet now holds the picked contact next to its own, listed in that
        // order.
        assertEquals(List.of("Dan Brown", "Erin Fox"), inWork);
        // No contact record is added; the pick links an existing one.
        assertEquals(3, backend.store().contacts.size());
    }
}
