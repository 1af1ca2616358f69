/*
 * Checks the persona edit screens against the backend store. The first test covers the name, title
 * and description editor. The second covers the info editor, which adds, labels, validates,
 * deletes and updates phones, emails and addresses. Results reach the persona screen through
 * returnResult, and pickLabel supplies labels as the label screen's answer. The second test edits
 * the same facet twice, so it can check that kept entries keep their ids and that deletions
 * survive a pause and resume.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.minimvp.contacts.ContactLabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonaEditActivityTest extends PersonaTestCase {

    /** Hands an activity's result back to the screen that started it with this intent. */
    private static void returnResult(Activity caller, Intent request, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        // The caller receives the finished editor's code and intent as its activity result. settle
        // then runs the refresh that follows before the page is read.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    @Test
    public void theEditedNameTitleAndDescriptionAreStoredAndShown() throws Exception {
        PersonaPersonalActivity personal = open(twoFacets(), R.id.persona_cat_item2);
        click(personal, R.id.txtEdit);
        Intent request = nextStarted();
        PersonaEditActivity edit = launch(request);
        // The editor opens filled with the stored name of the second facet.
        assertEquals("Ann at work", text(edit, R.id.persona_edit_name));
        type(edit, R.id.persona_edit_name, "Ann the engineer");
        type(edit, R.id.persona_edit_title, "Engineer");
        type(edit, R.id.persona_edit_description, "Builds bridges.");
        click(edit, R.id.done_txt);
        returnResult(personal, request, edit);

        // Index 1 is the second facet, the one opened from slot two.
        Store.Facet work = backend.store().facets.get(1);
        assertEquals("Ann the engineer", work.name);
        assertEquals("Engineer", work.title);
        assertEquals("Builds bridges.", work.biography);
        // Once the result is handled, the persona screen's page shows the new name and title.
        assertEquals("Ann the engineer", text(page(personal), R.id.profile_name_txtvw));
        assertEquals("Engineer", text(page(personal), R.id.profile_title_txtvw));
    }

    /** Picks a label for a row the way the label screen answers. */
    private static void pickLabel(PersonaEditInfoActivity edit, View label, String name) throws Exception {
        label.performClick();
        Intent picker = nextStarted();
        assertEquals(ContactLabelActivity.class.getName(), picker.getComponent().getClassName());
        // The label returns with RESULT_OK under the intent.extra.label.name extra, the shape the
        // editor reads from the label screen.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent.extra.label.name", name));
    }

    private static View row(Activity activity, int list, int index) {
        // Rows are direct children of the LinearLayout, in the order they were added, so indices
        // shift when a row is deleted.
        return ((LinearLayout) activity.findViewById(list)).getChildAt(index);
    }

    @Test
    public void phonesEmailsAndAddressesWithTheirLabelsAreStoredAndShown() throws Exception {
        PersonaPersonalActivity personal = open(twoFacets(), R.id.persona_cat_item2);
        page(personal).findViewById(R.id.btn_right).performClick();
        settle();
        PersonaAppFeedActivity info = launch(nextStarted());
        click(info, R.id.plus_icon);
        PersonaEditInfoActivity edit = launchNext(PersonaEditInfoActivity.class);
        // Two phone rows, one email row and two address rows are added before any of them is
        // filled.
        click(edit, R.id.add_contactBtn);
        click(edit, R.id.add_contactBtn);
        click(edit, R.id.email_add);
        click(edit, R.id.address_add);
        click(edit, R.id.address_add);
        type(row(edit, R.id.phone_layout, 0), R.id.edtMobile, "5551234");
        // The second phone row gets a label but no number, which the first save rejects.
        pickLabel(edit, row(edit, R.id.phone_layout, 1).findViewById(R.id.mobile), "Work");
        type(row(edit, R.id.email_layout, 0), R.id.edtEmail, "ann@work.example");
        pickLabel(edit, row(edit, R.id.email_layout, 0).findViewById(R.id.email), "Office");
        type(row(edit, R.id.address_dynamic_layout, 0), R.id.edtcity, "Springfield");
        type(row(edit, R.id.address_dynamic_layout, 0), R.id.edtcountry, "US");
        type(row(edit, R.id.address_dynamic_layout, 1), R.id.edtcity, "York");

        // The second phone has no number yet.
        click(edit, R.id.txtDone);
        // Validation stops the save before anything is written, so the facet still has no stored
        // phones.
        assertEquals("Please enter Phone number", ShadowToast.getTextOfLatestToast());
        Store.Facet work = backend.store().facets.get(1);
        assertEquals(0, work.phones.size());

        type(row(edit, R.id.phone_layout, 1), R.id.edtMobile, "5556789");
        click(edit, R.id.txtDone);
        // Once the input is valid, the editor finishes and the phones are stored in row order. The
        // first phone had no label picked and is stored as Mobile.
        assertTrue(edit.isFinishing());
        assertEquals(2, work.phones.size());
        assertEquals("5551234", work.phones.get(0).getNumber());
        assertEquals("Mobile", work.phones.get(0).getLabel());
        assertEquals("5556789", work.phones.get(1).getNumber());
        assertEquals("Work", work.phones.get(1).getLabel());
        assertEquals("ann@work.example", work.emails.get(0).getAddress());
        assertEquals("Office", work.emails.get(0).getLabel());
        assertEquals("Springfield", work.addresses.get(0).getCity());

        info = launchNext(PersonaAppFeedActivity.class);
        assertEquals("Work", text(row(info, R.id.phone_layout, 1), R.id.label));
        assertEquals("5556789", text(row(info, R.id.phone_layout, 1), R.id.txtMobileDetail));
        assertEquals("Office", text(row(info, R.id.email_layout, 0), R.id.emailLabel));
        // The address detail joins its parts with commas. Only city and country were typed, so the
        // empty first and third parts give ,Springfield,,US.
        assertEquals(",Springfield,,US", text(row(info, R.id.address_layout, 0), R.id.txtAddressDetail));

        // Again: both phones and the first address go, the second address and the email change.
        click(info, R.id.plus_icon);
        ActivityController<PersonaEditInfoActivity> editing =
                Robolectric.buildActivity(PersonaEditInfoActivity.class, nextStarted()).setup();
        edit = editing.get();
        settle();
        assertEquals("5556789", text(row(edit, R.id.phone_layout, 1), R.id.edtMobile));
        // Deleting row 0 twice removes both phones, because the second row moves up to index 0
        // after the first deletion.
        row(edit, R.id.phone_layout, 0).findViewById(R.id.delete_button).performClick();
        row(edit, R.id.phone_layout, 0).findViewById(R.id.delete_button).performClick();
        row(edit, R.id.address_dynamic_layout, 0).findViewById(R.id.address_delete_button).performClick();
        // Leaving the screen and coming back, as the label picker does, keeps the deletions.
        editing.pause().resume();
        // With the first address deleted, the York row is now at index 0, and its city is changed.
        type(row(edit, R.id.address_dynamic_layout, 0), R.id.edtcity, "Harrogate");
        type(row(edit, R.id.email_layout, 0), R.id.edtEmail, "ann@bridges.example");
        // The ids are taken before saving, so the checks below can show that the kept email and
        // address are updated in place, not replaced.
        String emailId = work.emails.get(0).getId();
        String yorkId = work.addresses.get(1).getId();
        click(edit, R.id.txtDone);
        assertEquals(0, work.phones.size());
        assertEquals(1, work.addresses.size());
        // The surviving address keeps the id it had as the second address, and it now sits at
        // index 0.
        assertEquals(yorkId, work.addresses.get(0).getId());
        assertEquals("Harrogate", work.addresses.get(0).getCity());
        assertEquals(1, work.emails.size());
        assertEquals(emailId, work.emails.get(0).getId());
        assertEquals("ann@bridges.example", work.emails.get(0).getAddress());
        info = launchNext(PersonaAppFeedActivity.class);
        // The Info tab shows no phone rows after both phones were deleted.
        assertEquals(0, ((LinearLayout) info.findViewById(R.id.phone_layout)).getChildCount());
        assertEquals("ann@bridges.example", text(row(info, R.id.email_layout, 0), R.id.txtEmailDetail));
    }
}
