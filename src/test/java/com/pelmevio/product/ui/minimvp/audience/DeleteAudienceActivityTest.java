/*
 * Tests deleting an audience, reached either by long-pressing its row in the audience list and
 * choosing DELETE, or from the audience's edit screen. deleteRow performs the first path and
 * returns the delete screen launched next. The tests then confirm the deletion and read the
 * outcome from the backend's store. Deleting removes only the audience: the contacts it held
 * remain, and the main Everyone audience refuses deletion with a toast.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.app.Dialog;
import android.content.Intent;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeleteAudienceActivityTest extends AudienceTestCase {

    /** Long-presses a row of the audience list and taps DELETE; opens the screen it starts. */
    private static DeleteAudienceActivity deleteRow(PersonaAppFeedActivity feed, int row) throws Exception {
        rows(feed).getChildAt(row).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.delete_user).performClick();
        // Lets the menu tap's work finish before launchNext looks for the screen it started.
        settle();
        return launchNext(DeleteAudienceActivity.class);
    }

    @Test
    public void aDeletedAudienceGoesFromTheListsAndItsContactsStay() throws Exception {
        PersonaAppFeedActivity feed = twoAudiences();
        DeleteAudienceActivity delete = deleteRow(feed, 1);
        assertTrue(text(delete, R.id.block_txt).contains("the relationship Family."));
        // On this screen edit_txt opens a help screen titled Delete Audience, not an editor.
        click(delete, R.id.edit_txt);
        assertEquals("Delete Audience", text(launchNext(HelpActivity.class), R.id.txtSignUp));

        click(delete, R.id.btnDeleteAccount);
        assertTrue(delete.isFinishing());
        // The list refreshes after the delete screen finishes, so pending work must run before the
        // rows are read.
        settle();
        // With Family gone, Everyone still counts 3 and Work moves up to store index 1.
        assertEquals(Arrays.asList("Everyone 3", "Work 2"), shown(rows(feed)));
        assertEquals(2, backend.store().audiences.size());
        assertEquals(3, backend.store().contacts.size());
        Store.Audience work = backend.store().audiences.get(1);
        assertEquals("Work", work.name);
        assertEquals(2, work.contactIds.size());
        // Row 0, Everyone, still lists Carol and Dan, who were Family's members, so deleting an
        // audience deletes no contact.
        assertEquals(Arrays.asList("Carol Jones", "Dan Brown", "Eve Green"), shown(rows(openAudience(feed, 0))));
    }

    @Test
    public void theMainAudienceStaysAndTheEditScreenDeletesToo() throws Exception {
        PersonaAppFeedActivity feed = twoAudiences();
        DeleteAudienceActivity delete = deleteRow(feed, 0);
        click(delete, R.id.btnDeleteAccount);
        // Row 0 is Everyone, so confirming only shows this toast, leaves the screen open and keeps
        // all three audiences.
        assertEquals("The Everyone audience can't be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());
        assertEquals(3, backend.store().audiences.size());

        AudienceViewActivity work = openAudience(feed, 2);
        click(work, R.id.edit_txt);
        EditAudienceActivity editor = launchNext(EditAudienceActivity.class);
        click(editor, R.id.delete);
        // The editor starts the delete screen for a result, so its intent is taken from the
        // editor's shadow and launched directly.
        Intent deleting = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        DeleteAudienceActivity fromEditor = launch(deleting);
        click(fromEditor, R.id.btnDeleteAccount);
        assertTrue(fromEditor.isFinishing());
        assertEquals(2, backend.store().audiences.size());
        // Deleting Work, at index 2, leaves Family at index 1.
        assertEquals("Family", backend.store().audiences.get(1).name);
    }
}
