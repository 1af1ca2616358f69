/*
 * Covers the people screen opened from the dashboard toolbar. The account has two contacts in a
 * personal facet and one in a professional facet. Tests filter the list by category buttons and
 * check a row's layout. They delete a contact through the long-press dialog, block and unblock a
 * contact including a refused second unblock, and invite or connect contacts depending on whether
 * their email has an account. Each test builds the same data through the people helper and then
 * checks both the screens and the store.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.contacts.BlockContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.DeleteContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.InviteContactActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashboardContactActivityTest extends BackendTestCase {

    /**
     * Ann's personal facet with Carol and Dan, her professional facet with Erin, and the people
     * screen opened from the dashboard's toolbar.
     */
    private DashboardContactActivity people() throws Exception {
        // The personal facet gets two contacts with email; the professional facet gets one contact
        // with only a name, which the invite test relies on.
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");
        addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");
        click(launch(new Intent(RuntimeEnvironment.getApplication(), NewFacetCreation.class)), R.id.btnLogin);
        dashboard = createFacet(launchNext(FacetCreationActivity.class), R.id.professionalRadio, "Ann at work");
        EditContactActivity editor = openNewContact(dashboard, R.id.persona_cat_item2);
        type(editor, R.id.edtName, "Erin Fox");
        dashboard = saveNewContact(editor);
        click(dashboard, R.id.htoolbar_profile_btn);
        return launchNext(DashboardContactActivity.class);
    }

    private static List<String> names(DashboardContactActivity people) {
        RecyclerView rows = (RecyclerView) people.findViewById(R.id.rv_contacts);
        // A hidden list counts as empty, so an empty category compares equal to an empty list.
        return rows.getVisibility() == View.VISIBLE ? texts(rows, R.id.tv_name) : new ArrayList<String>();
    }

    private static View row(DashboardContactActivity people, int position) {
        // Positions count attached children, which here match the contacts in list order.
        return ((RecyclerView) people.findViewById(R.id.rv_contacts)).getChildAt(position);
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Long-presses a row and returns the block and delete dialog it shows. */
    private static Dialog longPress(DashboardContactActivity people, int position) {
        // The long press shows a dialog, and getLatestDialog returns the one shown most recently.
        row(people, position).findViewById(R.id.list_item_layout).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device, so a row has its real height
    public void eachCategoryButtonListsThatFacetsContacts() throws Exception {
        DashboardContactActivity people = people();
        assertEquals(List.of("Carol Jones", "Dan Brown", "Erin Fox"), names(people));
        // A row shows its name beside the actions: the name has a width, the row a row's height.
        View row = laidOut((RecyclerView) people.findViewById(R.id.rv_contacts), 1280).getChildAt(0);
        assertTrue(row.findViewById(R.id.tv_name).getWidth() > 0);
        // The row height limit is 75 dp converted to pixels by the display density; at density 2
        // the row must stay under 150 px.
        assertTrue(row.getHeight() < 75 * row.getResources().getDisplayMetrics().density);
        // Each category button narrows the list to contacts of that facet kind; academic,
        // unclassified and favourites are empty here.
        click(people, R.id.personal_button);
        assertEquals(List.of("Carol Jones", "Dan Brown"), names(people));
        click(people, R.id.professional_button);
        assertEquals(List.of("Erin Fox"), names(people));
        click(people, R.id.academic_button);
        assertEquals(List.of(), names(people));
        // An empty category shows the no-contacts view.
        assertEquals(View.VISIBLE, people.findViewById(R.id.tv_no_contacts_found).getVisibility());
        click(people, R.id.unclassified_button);
        assertEquals(List.of(), names(people));
        click(people, R.id.fav_button);
        assertEquals(List.of(), names(people));
        // Tapping the selected button again goes back to all contacts.
        click(people, R.id.fav_button);
        // All three contacts are back.
        assertEquals(3, names(people).size());
    }

    @Test
    public void aContactIsDeletedFromTheStandInAndTheLists() throws Exception {
        DashboardContactActivity people = people();
        // The first contact's id is kept to check every audience after the delete.
        String carol = backend.store().contacts.get(0).id;
        Dialog dialog = longPress(people, 0);
        assertEquals("Delete Person", ((TextView) dialog.findViewById(R.id.delete_user)).getText().toString());
        tap(dialog.findViewById(R.id.delete_user));
        DeleteContactActivity delete = launchNext(DeleteContactActivity.class);
        // The confirmation names the contact being deleted.
        assertTrue(text(delete, R.id.block_txt).startsWith("You are about to delete Carol Jones from"));
        click(delete, R.id.edit_txt);
        // The help action passes a Pages object under "HELP", titled for the delete screen.
        Pages help = (Pages) nextStarted().getSerializableExtra("HELP");
        assertEquals("Delete Contact", help.getTitle());

        // Confirming removes the contact from the store, so the next contact moves to index 0.
        click(delete, R.id.btnDeleteAccount);
        assertTrue(delete.isFinishing());
        assertEquals(2, backend.store().contacts.size());
        assertEquals("Dan Brown", backend.store().contacts.get(0).name);
        // No audience keeps the deleted id.
        for (Store.Audience audience : backend.store().audiences) {
            assertFalse(audience.contactIds.contains(carol));
        }
        // The open people screen also drops the deleted contact, both unfiltered and under
        // Personal.
        assertEquals(List.of("Dan Brown", "Erin Fox"), names(people));
        click(people, R.id.personal_button);
        assertEquals(List.of("Dan Brown"), names(people));
    }

    @Test
    public void aContactIsBlockedAndUnblocked() throws Exception {
        DashboardContactActivity people = people();
        // Row 1 is the second personal contact.
        Dialog dialog = longPress(people, 1);
        assertEquals("Block Person", ((TextView) dialog.findViewById(R.id.block_user)).getText().toString());
        tap(dialog.findViewById(R.id.block_user));
        BlockContactActivity block = launchNext(BlockContactActivity.class);
        assertEquals("Block Person", text(block, R.id.header));
        click(block, R.id.btnDeleteAccount);
        assertTrue(block.isFinishing());
        Store.Contact dan = backend.store().contacts.get(1);
        // Confirming sets the blocked flag on that stored contact.
        assertTrue(dan.blocked);

        dialog = longPress(people, 1);
        // The dialog's action label flips to Unblock for a blocked contact.
        assertEquals("Unblock Person", ((TextView) dialog.findViewById(R.id.block_user)).getText().toString());
        tap(dialog.findViewById(R.id.block_user));
        BlockContactActivity unblock = launchNext(BlockContactActivity.class);
        // The same screen opened to unblock shows an UNBLOCK button and its own help page.
        assertEquals("UNBLOCK", text(unblock, R.id.btnDeleteAccount));
        click(unblock, R.id.edit_txt);
        assertEquals("Unblock", ((Pages) nextStarted().getSerializableExtra("HELP")).getTitle());
        click(unblock, R.id.btnDeleteAccount);
        // Unblocking clears the same flag.
        assertFalse(dan.blocked);
        // A second unblock of the same contact is refused and the screen stays.
        BlockContactActivity again = launch(new Intent(unblock.getIntent()));
        click(again, R.id.btnDeleteAccount);
        assertEquals("Dan Brown is not blocked", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aContactNotOnTheAppIsInvitedAndOneOnItConnected() throws Exception {
        // An account with the second contact's email exists before the contacts are added, so that
        // contact is on the app.
        signUp("dan@home.example", "password1");
        DashboardContactActivity people = people();
        // Row 0 has no account, so it offers Invite.
        assertEquals("Invite", ((TextView) row(people, 0).findViewById(R.id.txt_invite_connect)).getText().toString());
        tap(row(people, 0).findViewById(R.id.txt_invite_connect));
        InviteContactActivity invite = launchNext(InviteContactActivity.class);
        // The invite screen preselects the contact's email and fills in a message with the
        // contact's name.
        assertEquals("carol@work.example", ((Spinner) invite.findViewById(R.id.topics)).getSelectedItem());
        assertEquals("Hi Carol Jones, join me on the app.", text(invite, R.id.editTextDesc));
        click(invite, R.id.txtNotify);
        assertEquals("Invite", ((Pages) nextStarted().getSerializableExtra("HELP")).getTitle());
        type(invite, R.id.editTextDesc, "Carol, join me here.");
        // The edited message is submitted and the screen finishes.
        click(invite, R.id.btnSubmit);
        assertTrue(invite.isFinishing());

        // Erin has no email: the screen asks for one, then sends the one typed.
        tap(row(people, 2).findViewById(R.id.txt_invite_connect));
        invite = launchNext(InviteContactActivity.class);
        // With no email on the contact, an email field is shown, and submitting it empty is
        // refused with a toast.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.editTextEmail).getVisibility());
        click(invite, R.id.btnSubmit);
        assertEquals("Please add email", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.editTextEmail, "erin@fox.example");
        click(invite, R.id.btnSubmit);
        assertTrue(invite.isFinishing());
        // Two invitations are stored in order, each with the email used and the message sent.
        assertEquals(2, backend.store().invitations.size());
        Store.Invitation first = backend.store().invitations.get(0);
        assertEquals("Carol Jones", first.contact.name);
        assertEquals("carol@work.example", first.email);
        assertEquals("Carol, join me here.", first.message);
        assertEquals("erin@fox.example", backend.store().invitations.get(1).email);

        // Dan is on the app: his row offers Connect, which opens him in the editor.
        assertEquals("Connect", ((TextView) row(people, 1).findViewById(R.id.txt_invite_connect)).getText().toString());
        // Connect opens the editor already filled with that contact's name.
        tap(row(people, 1).findViewById(R.id.txt_invite_connect));
        EditContactActivity connect = launchNext(EditContactActivity.class);
        assertEquals("Dan Brown", text(connect, R.id.edtName));
    }
}
