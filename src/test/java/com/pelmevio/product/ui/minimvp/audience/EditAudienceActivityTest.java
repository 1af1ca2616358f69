/*
 * Tests creating and renaming an audience through EditAudienceActivity, and the name checks run on
 * save. Creation goes through the list's plus icon via createAudience, and members are added from
 * the audience screen. The editor returns a result that the audience screen applies. Each step is
 * checked both on screen and in the backend's store.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.content.Intent;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditAudienceActivityTest extends AudienceTestCase {

    @Test
    public void anAudienceIsCreatedWithPickedMembersAndRenamed() throws Exception {
        annWithContacts();
        PersonaAppFeedActivity feed = audienceList();
        createAudience(feed, "Family");
        // Rows read name then member count, and a new audience starts with 0.
        assertEquals(Arrays.asList("Everyone 3", "Family 0"), shown(rows(feed)));

        AudienceViewActivity family = openAudience(feed, 1);
        addPeople(family, "Carol Jones", "Dan Brown");
        assertEquals(Arrays.asList("Carol Jones", "Dan Brown"), shown(rows(family)));
        assertEquals("2", text(family, R.id.tv_audience_count));

        click(family, R.id.edit_txt);
        // The intent is kept because receiveResult below must be given the same intent the editor
        // was started with.
        Intent editing = nextStarted();
        EditAudienceActivity editor = launch(editing);
        assertEquals("Family", text(editor, R.id.edt_relationship));
        type(editor, R.id.edt_relationship, "Close family");
        type(editor, R.id.edt_description, "Parents and Dan");
        click(editor, R.id.edit_txt);
        assertTrue(editor.isFinishing());
        // The editor's result is handed to the audience screen by hand. Only after this do the
        // shown name and description change.
        shadowOf(family).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Close family", text(family, R.id.tv_audience_name));
        assertEquals("Parents and Dan", text(family, R.id.tv_audience_description));

        Store.Audience stored = backend.store().audiences.get(1);
        assertEquals("Close family", stored.name);
        assertEquals("Parents and Dan", stored.description);
        assertEquals(2, stored.contactIds.size());
        // A freshly opened list shows the new name with both members kept.
        feed = audienceList();
        assertEquals(Arrays.asList("Everyone 3", "Close family 2"), shown(rows(feed)));

        // A name containing an ampersand is stored exactly as typed.
        createAudience(feed, "Friends & Work");
        assertEquals("Friends & Work", backend.store().audiences.get(2).name);
    }

    @Test
    public void anEmptyOrTakenNameIsNotStored() throws Exception {
        annWithContacts();
        PersonaAppFeedActivity feed = audienceList();
        click(feed, R.id.plus_icon);
        EditAudienceActivity editor = launchNext(EditAudienceActivity.class);
        // Saving with the name field empty shows this toast and stores nothing.
        click(editor, R.id.edit_txt);
        assertEquals("Please Enter relationship Name", ShadowToast.getTextOfLatestToast());

        // A name equal to an existing audience's is refused. The editor stays open and the store
        // still holds only Everyone.
        type(editor, R.id.edt_relationship, "Everyone");
        click(editor, R.id.edit_txt);
        assertEquals("There is already an audience named Everyone", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(1, backend.store().audiences.size());
    }
}
