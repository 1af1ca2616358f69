/*
 * Exercises the persona app's tabs with the two-account fixture. Ann picks her own persona in the
 * dialogs of buttons on Bob's persona screens. The Favorite, People and Audience tabs are then
 * read back as lists of names. Next comes Bob's side: his Favorite tab is empty, his avatar opens
 * the facet switcher, and his Info tab shows what he stored.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonaAppFeedActivityTest extends OthersTestCase {

    /** The names the tab's list shows. */
    private static List<String> names(PersonaAppFeedActivity app) {
        return texts((RecyclerView) app.findViewById(R.id.contactlist_recycler), R.id.tv_name);
    }

    /**
     * Identifies the icon by the drawable resource its background was created from, so the test
     * compares resource ids, not pixels.
     */
    private static int notificationIcon(PersonaAppFeedActivity app) {
        return shadowOf(app.findViewById(R.id.zero_imgvw).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theTabsShowWhatIsStoredForThePersona() throws Exception {
        annAndBob();
        // Each dialog is dismissed before the next persona screen is opened from the contact
        // screen.
        choose(bobsPersona(1), R.id.img_notification, "Ann at home").dismiss();
        choose(bobsPersona(0), R.id.img_notification, "Ann at home").dismiss();
        choose(bobsPersona(0), R.id.txtEdit, "Ann at home").dismiss();

        PersonaAppFeedActivity app = personaApp("Ann at home", "Favorite");
        assertEquals("Favorites", text(app, R.id.title));
        // Bob at work (index 1 on the contact screen) was chosen first and is listed first.
        assertEquals(Arrays.asList("Bob at work", "Bob at home"), names(app));
        // Bob's connect request is Ann's new notification.
        assertEquals(R.drawable.ic_home_notification, notificationIcon(app));
        ((RecyclerView) app.findViewById(R.id.contactlist_recycler)).getChildAt(0).performClick();
        // Tapping the first favourite starts the other-persona screen. Its personaId extra carries
        // the stored facet's id.
        Intent opened = nextStarted();
        assertEquals(PersonaOthersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(facet("Bob at work").id, opened.getStringExtra("personaId"));

        click(app, R.id.contact_btn);
        assertEquals("People", text(app, R.id.title));
        // People lists Ann's stored contacts in the order she added them, not her favourites.
        assertEquals(Arrays.asList("Carol Jones", "Bob"), names(app));
        click(app, R.id.audience_btn);
        // With no other audiences stored, this tab has the single Everyone entry.
        assertEquals(Arrays.asList("Everyone"), names(app));

        // Bob was followed: his persona app shows new activity; he favours no one; his info shows.
        signInAs("bob@example.com");
        storeInfo("Bob at home", "5558888", "bob@home.example");
        PersonaAppFeedActivity bobs = personaApp("Bob at home", "Favorite");
        // Bob's tab also shows the new-activity icon, after Ann's choices on his personas.
        assertEquals(R.drawable.ic_home_notification, notificationIcon(bobs));
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.tv_no_contacts_found).getVisibility());
        // The tab's avatar opens the facet switcher with Bob's facets.
        click(bobs, R.id.left_layout);
        RecyclerView facets = (RecyclerView) launchNext(PersonaFacetSwitchingActivity.class).findViewById(R.id.facetRecycler);
        // The switcher's list is laid out at 1000 pixels so that both facet rows exist as children
        // before texts reads their names.
        assertEquals(Arrays.asList("Bob at home", "Bob at work"), texts(laidOut(facets, 1000), R.id.txt_name_detail));
        click(bobs, R.id.myInfo_btn);
        assertEquals("Info", text(bobs, R.id.title));
        View phone = ((ViewGroup) bobs.findViewById(R.id.phone_layout)).getChildAt(0);
        assertEquals("5558888", ((TextView) phone.findViewById(R.id.txtMobileDetail)).getText().toString());
    }
}
