/*
 * Checks that a user's own persona, reached from the dashboard, pages between both facets and that
 * its info screens show what the backend store holds. Before any screen is launched, the test
 * writes a title, a biography, one phone, one email and one address directly into the second facet
 * in the store. It then opens the dashboard and follows the second facet's tile to the pager. From
 * there the right button yields the info screen's intent, which is launched, and a second info
 * screen is launched with the same persona id.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.Phones;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class PersonaPersonalActivityTest extends PersonaTestCase {

    @Test
    public void theOwnPersonaShowsItsNameAndItsStoredInfo() throws Exception {
        twoFacets();
        // Index 1 is the facet named "Ann at work", the second one made by twoFacets. These edits
        // happen before the dashboard is launched, so every screen below loads them.
        Store.Facet work = backend.store().facets.get(1);
        work.title = "Engineer";
        work.biography = "Builds bridges.";
        Phones phone = new Phones();
        phone.setId("p1");
        phone.setLabel("Work");
        phone.setNumber("5551234");
        work.phones.add(phone);
        Emails email = new Emails();
        email.setId("e1");
        email.setLabel("Office");
        email.setAddress("ann@work.example");
        work.emails.add(email);
        Address address = new Address();
        address.setId("a1");
        address.setStreet("1 Main St");
        address.setCity("Springfield");
        address.setState("IL");
        address.setCountry("US");
        work.addresses.add(address);

        PersonaDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), PersonaDashboardActivity.class));
        // The second tile opens a pager over both facets, starting on page 1, which is the work
        // facet.
        PersonaPersonalActivity personal = open(dashboard, R.id.persona_cat_item2);
        ViewPager pager = (ViewPager) personal.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Ann at work", text(page(personal), R.id.profile_name_txtvw));
        assertEquals("Engineer", text(page(personal), R.id.profile_title_txtvw));
        // Paging to 0 and back shows that the page content follows the current item. Returning to
        // page 1 matters because page() and the right button below both read the current page.
        pager.setCurrentItem(0);
        assertEquals("Ann at home", text(page(personal), R.id.profile_name_txtvw));
        pager.setCurrentItem(1);

        page(personal).findViewById(R.id.btn_right).performClick();
        settle();
        Intent info = nextStarted();
        // The info screen learns where it was opened from through this extra, here "Info", and
        // which persona to show through "personaId".
        assertEquals("Info", info.getStringExtra("intent.extra.from.where"));
        assertEquals(work.id, info.getStringExtra("personaId"));
        PersonaAppFeedActivity feed = launch(info);
        assertEquals("Builds bridges.", text(feed, R.id.biography_txt));
        LinearLayout phones = (LinearLayout) feed.findViewById(R.id.phone_layout);
        assertEquals(1, phones.getChildCount());
        assertEquals("Work", text(phones.getChildAt(0), R.id.label));
        assertEquals("5551234", text(phones.getChildAt(0), R.id.txtMobileDetail));
        LinearLayout emails = (LinearLayout) feed.findViewById(R.id.email_layout);
        assertEquals("Office", text(emails.getChildAt(0), R.id.emailLabel));
        assertEquals("ann@work.example", text(emails.getChildAt(0), R.id.txtEmailDetail));
        LinearLayout addresses = (LinearLayout) feed.findViewById(R.id.address_layout);
        // The row shows the label "Home" although the test set no label on the address. It joins
        // street, city, state and country with commas and no spaces.
        assertEquals("Home", text(addresses.getChildAt(0), R.id.addressLabel));
        assertEquals("1 Main St,Springfield,IL,US", text(addresses.getChildAt(0), R.id.txtAddressDetail));

        // The other flavours open the info screen with the same persona instead.
        PersonaMyInfoActivity myInfo = launch(new Intent(feed, PersonaMyInfoActivity.class).putExtra("personaId", work.id));
        assertEquals("Builds bridges.", text(myInfo, R.id.biography_txt));
        assertEquals("5551234", text(myInfo, R.id.txtMobileDetail));
    }
}
