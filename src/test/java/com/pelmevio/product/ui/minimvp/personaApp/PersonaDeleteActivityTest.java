/*
 * Deletes facets through the persona screen's delete flow and checks the backend store and the
 * dashboard after each deletion. It also covers deleting a facet that is already gone and a
 * dashboard left with no facets. The delete helper opens the facet from its slot, confirms on the
 * delete screen, passes the result code back to the persona screen, and returns the dashboard that
 * screen starts next.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonaDeleteActivityTest extends PersonaTestCase {

    /** Deletes the facet in this dashboard slot; returns the dashboard the app goes back to. */
    private static PersonaDashboardActivity delete(PersonaDashboardActivity dashboard, int slot, String name)
            throws Exception {
        PersonaPersonalActivity personal = open(dashboard, slot);
        click(personal, R.id.txtDelete);
        Intent request = nextStarted();
        PersonaDeleteActivity delete = launch(request);
        // The confirmation text names the facet and ends it with a period and a space, so one name
        // that begins another cannot match by mistake.
        assertTrue(text(delete, R.id.block_txt).contains("persona " + name + ". "));
        click(delete, R.id.btnDeleteAccount);
        assertTrue(delete.isFinishing());
        // The result intent passed back is null, so the persona screen reacts to the result code
        // alone.
        shadowOf(personal).receiveResult(request, shadowOf(delete).getResultCode(), null);
        settle();
        return launchNext(PersonaDashboardActivity.class);
    }

    @Test
    public void deletedFacetsLeaveTheStandInAndTheDashboard() throws Exception {
        PersonaDashboardActivity dashboard = twoFacets();
        PersonaPersonalActivity personal = open(dashboard, R.id.persona_cat_item2);
        click(personal, R.id.txtDelete);
        // This request is kept. After the facet is deleted it is launched again to attempt a
        // second deletion.
        Intent stale = nextStarted();
        PersonaDeleteActivity delete = launch(stale);
        click(delete, R.id.edit_txt);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help page arrives as a serialized Pages extra titled Delete Persona.
        assertEquals("Delete Persona", ((Pages) help.getSerializableExtra("HELP")).getTitle());
        click(delete, R.id.cancel_txt);
        // Cancelling deletes nothing, and both facets remain stored.
        assertEquals(2, backend.store().facets.size());

        dashboard = delete(dashboard, R.id.persona_cat_item2, "Ann at work");
        assertEquals(1, backend.store().facets.size());
        assertEquals("Ann at home", backend.store().facets.get(0).name);
        // For a count of 1 the sentence uses the singular "facet".
        assertEquals("You are in touch with 0 people through 1 facet of your life !!", text(dashboard, R.id.txtDetail));
        // The emptied second slot becomes the tile that adds a facet.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.persona_cat_item2)
                .findViewById(R.id.category_add_imageButton).getVisibility());

        // The facet is gone: deleting it again is refused.
        click(launch(stale), R.id.btnDeleteAccount);
        // The refusal toast names the facet id that the stale request carries in its FACET_ID
        // extra.
        assertEquals("Unknown persona: " + stale.getStringExtra("FACET_ID"), ShadowToast.getTextOfLatestToast());

        // The last one: the dashboard keeps only the tile that adds a facet.
        dashboard = delete(dashboard, R.id.persona_cat_item1, "Ann at home");
        assertEquals(0, backend.store().facets.size());
        View only = dashboard.findViewById(R.id.persona_cat_item1);
        // With no facets, slot one hides its facet content and shows only the add button, and slot
        // two is hidden entirely.
        assertEquals(View.GONE, only.findViewById(R.id.category_container).getVisibility());
        assertEquals(View.VISIBLE, only.findViewById(R.id.category_add_imageButton).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.persona_cat_item2).getVisibility());
    }
}
