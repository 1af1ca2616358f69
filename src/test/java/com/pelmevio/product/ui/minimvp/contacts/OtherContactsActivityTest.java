/*
 * Checks the contacts list opened from another account's persona screen. That list shows the
 * people in common under a "People in Common" title, and shows the no-contacts view when there are
 * none.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.OthersTestCase;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OtherContactsActivityTest extends OthersTestCase {

    private static OtherContactsActivity contactsOf(PersonaOthersActivity persona) throws Exception {
        // The left button on another's persona screen opens that persona's contact list.
        click(persona, R.id.btn_left);
        return launchNext(OtherContactsActivity.class);
    }

    @Test
    public void anotherPersonasContactsShowThePeopleInCommon() throws Exception {
        annAndBob();
        // The persona at index 0 shares exactly one contact with the viewer.
        OtherContactsActivity common = contactsOf(bobsPersona(0));
        assertEquals("People in Common", text(common, R.id.title));
        RecyclerView rows = (RecyclerView) common.findViewById(R.id.contactlist_recycler);
        assertEquals(1, rows.getChildCount());
        assertEquals("Carol", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Bob's other persona has no contacts.
        common = contactsOf(bobsPersona(1));
        // For the persona at index 1 the empty-state view is shown instead of rows.
        assertEquals(View.VISIBLE, common.findViewById(R.id.tv_no_contacts_found).getVisibility());
    }
}
