/*
 * Tests creating, renaming and deleting booklets, and the name check on save. Booklets are made
 * with createBooklet, which passes through the before-creation and created screens. Each call ends
 * on a new booklet list, and that list is the one used next. Edit results are passed back by hand
 * with receiveResult, and each change is checked in the list rows and the backend's store.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EditBookletActivityTest extends BookletTestCase {

    @Test
    public void twoBookletsAreCreatedOneRenamedAndOneDeleted() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        ProfileFeedsActivity feeds = createBooklet(booklets(), "Trips", "Places we went");
        feeds = createBooklet(feeds, "Recipes", "What we cook");
        // Rows read name, then the Edit and Hide actions, in creation order.
        assertEquals(Arrays.asList("Trips Edit Hide", "Recipes Edit Hide"), shown(feeds));
        Store.Booklet trips = backend.store().booklets.get(0);
        assertEquals("Places we went", trips.description);
        // The booklet belongs to the first facet in the store, the one Ann signed up with.
        assertEquals(backend.store().facets.get(0), trips.facet);

        // Edit: the row's Edit action opens the editor filled in; Done saves and the list reloads.
        tap(feeds, 0, R.id.tv_action1);
        Intent editing = nextStarted();
        EditBookletActivity editor = launch(editing);
        assertEquals("Trips", text(editor, R.id.booklet_name));
        type(editor, R.id.booklet_name, "Journeys");
        click(editor, R.id.done_txt);
        // The editor's result is delivered by hand, and settle lets the list reload before it is
        // read.
        shadowOf(feeds).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        // trips is the store's own object, so the rename shows in its name field in place.
        assertEquals("Journeys", trips.name);
        assertEquals(Arrays.asList("Journeys Edit Hide", "Recipes Edit Hide"), shown(feeds));

        // Delete: from the editor of Recipes, its delete entry and the delete screen.
        tap(feeds, 1, R.id.tv_action1);
        editor = launch(nextStarted());
        click(editor, R.id.delete_txt);
        DeleteBookletActivity delete = launchNext(DeleteBookletActivity.class);
        // Exactly the first 59 characters, the quoted sentence's length, are compared. The rest of
        // the text is not checked.
        assertEquals("You are about to delete Recipes from your list of booklets.",
                text(delete, R.id.block_txt).substring(0, 59));
        click(delete, R.id.btnDeleteAccount);
        // After deletion a new booklet list is started rather than returning to the old one.
        feeds = launchNext(ProfileFeedsActivity.class);
        // Only the renamed Trips booklet remains in the store.
        assertEquals(Collections.singletonList(trips), backend.store().booklets);
        assertEquals(Collections.singletonList("Journeys Edit Hide"), shown(feeds));
    }

    @Test
    public void aBookletNeedsAName() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        EditBookletActivity editor = newBooklet(booklets());
        type(editor, R.id.booklet_description, "No name yet");
        click(editor, R.id.done_txt);
        // A missing name shows an error dialog rather than a toast, and no screen is started.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Please provide booklet name", ((TextView) error.findViewById(R.id.mdl_body_tv)).getText().toString());
        assertNull(nextStarted());
        // Nothing is stored while the name is empty.
        assertEquals(0, backend.store().booklets.size());
    }
}
