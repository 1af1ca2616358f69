/*
 * Tests the audience detail screen as reached from the audience list. It checks the name, the
 * member count and the member rows, that a tapped row opens the contact screen with that contact,
 * and the empty and removed-audience cases. Setup goes through AudienceTestCase helpers such as
 * twoAudiences, openAudience and launch, which drive the real screens. Those helpers work on the
 * backend's store, so each later step of a test sees what the earlier steps created.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.content.Intent;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AudienceViewActivityTest extends AudienceTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device, so a row has its real height
    public void anAudienceShowsItsMembers() throws Exception {
        PersonaAppFeedActivity feed = twoAudiences();
        // Row 1 is Family, because row 0 is the main Everyone audience, which holds all three
        // contacts.
        AudienceViewActivity family = openAudience(feed, 1);
        assertEquals("Family", text(family, R.id.tv_audience_name));
        assertEquals("2", text(family, R.id.tv_audience_count));
        assertEquals(Arrays.asList("Carol Jones", "Dan Brown"), shown(rows(family)));
        // Each member's row shows the name: it has a width, and the row a row's height.
        View dan = laidOut(rows(family), 1280).getChildAt(1);
        assertTrue(dan.findViewById(R.id.tv_name).getWidth() > 0);
        // The limit scales with screen density: at density 2 a row must be under 150 pixels high.
        assertTrue(dan.getHeight() < 75 * dan.getResources().getDisplayMetrics().density);

        // The click goes to index 1, Dan Brown, and the contact screen it starts gets that contact
        // as a FavoriteContactItem under CONTACT_DETAIL.
        rows(family).getChildAt(1).performClick();
        Intent contact = nextStarted();
        assertEquals(ContactViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Dan Brown", ((FavoriteContactItem) contact.getSerializableExtra("CONTACT_DETAIL")).getName());

        // Dan Brown is listed in both Family and Work, so one contact can belong to several
        // audiences.
        AudienceViewActivity work = openAudience(feed, 2);
        assertEquals(Arrays.asList("Dan Brown", "Eve Green"), shown(rows(work)));
    }

    @Test
    public void anEmptyOrVanishedAudienceShowsNoMembers() throws Exception {
        annWithContacts();
        PersonaAppFeedActivity feed = audienceList();
        createAudience(feed, "Family");
        AudienceViewActivity family = openAudience(feed, 1);
        assertEquals("0", text(family, R.id.tv_audience_count));
        assertTrue(family.findViewById(R.id.tv_no_contacts_found).isShown());

        // Opened again after the audience went from the stand-in, the screen says so.
        backend.store().audiences.remove(1);
        AudienceViewActivity gone = launch(family.getIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unknown audience"));
        assertTrue(gone.findViewById(R.id.tv_no_contacts_found).isShown());
    }
}
