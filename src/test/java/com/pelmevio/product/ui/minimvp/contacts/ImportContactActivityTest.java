/*
 * Imports device address-book entries in two ways. Starting from the people screen, a picked entry
 * joins the account without a facet. Starting from a facet's add screen, the picked entry joins
 * that facet. Results are handed back by hand from the import screen to the add screen, and from
 * the add screen to the people screen. The import screen is also paused and resumed to show it
 * does not list the device entries twice.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.device.AddressBookStandIn;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImportContactActivityTest extends BackendTestCase {

    /** Taps Import on the add-contact screen and returns the import screen with its rows. */
    private static ImportContactActivity openImport(AddContactActivity add) throws Exception {
        click(add, R.id.btnImportFromDevice);
        return launchNext(ImportContactActivity.class);
    }

    private static RecyclerView rows(ImportContactActivity importing) {
        return (RecyclerView) importing.findViewById(R.id.contact_recycler_view);
    }

    /** Taps Done once the screen's pause between taps has passed. */
    private static void done(ImportContactActivity importing) throws Exception {
        // Each call first moves the clock on five seconds, past the screen's pause between taps,
        // so consecutive done calls are not too close together.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        click(importing, R.id.edit_txt);
    }

    @Test
    public void deviceContactsAreImportedToTheAccountAndToAFacet() throws Exception {
        // Two device entries: the second has a name and phone only, with no email and no city.
        AddressBookStandIn.install().add("Eve Stone", "5550505", "eve@home.example", "Shelbyville")
                .add("Frank Moss", "5550606", null, null);
        // The read-contacts permission is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");

        // From the people screen the picked contacts join the account, in no facet.
        click(dashboard, R.id.htoolbar_profile_btn);
        DashboardContactActivity people = launchNext(DashboardContactActivity.class);
        click(people, R.id.edit_txt);
        Intent adding = nextStarted();
        AddContactActivity add = launch(adding);
        // The started intent is kept because the import screen's result must later be delivered
        // against it.
        Intent importing = nextStartedAfter(add, R.id.btnImportFromDevice);
        // The import screen is built through a controller so it can be paused and resumed below.
        ActivityController<ImportContactActivity> shown = Robolectric.buildActivity(ImportContactActivity.class, importing).setup();
        settle();
        ImportContactActivity device = shown.get();
        // One row per device entry, in the address book's order.
        assertEquals(2, rows(device).getChildCount());
        assertEquals("Eve Stone", ((TextView) rows(device).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Coming back to the screen does not list the device contacts again.
        shown.pause().resume();
        settle();
        // The list is laid out at height 1280 so all rows exist as children; it still holds
        // exactly the two entries, with no repeats.
        assertEquals(Arrays.asList("Eve Stone", "Frank Moss"), texts(laidOut(rows(device), 1280), R.id.tv_name));
        done(device);
        // Done with nothing checked is refused with a toast.
        assertEquals("Please Select", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rows(device).getChildAt(0).findViewById(R.id.right_arrow)).setChecked(true);
        done(device);
        assertTrue(device.isFinishing());
        // The import result goes to the add screen, which then finishes; its own result goes on to
        // the people screen.
        shadowOf(add).receiveResult(importing, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertTrue(add.isFinishing());
        shadowOf(people).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        // The people screen now lists the existing contact plus the imported one.
        assertEquals(2, ((RecyclerView) people.findViewById(R.id.rv_contacts)).getChildCount());
        // The unclassified list shows only the contact that has no facet.
        click(people, R.id.unclassified_button);
        RecyclerView other = (RecyclerView) people.findViewById(R.id.rv_contacts);
        assertEquals(1, other.getChildCount());
        assertEquals("Eve Stone", ((TextView) other.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The imported contact is appended after the existing one, at index 1.
        Store.Contact eve = backend.store().contacts.get(1);
        assertEquals("Eve Stone", eve.name);
        // The device phone is stored with the label Mobile, along with the entry's email and city.
        assertEquals("Mobile", eve.phones.get(0).getLabel());
        assertEquals("5550505", eve.phones.get(0).getNumber());
        assertEquals("eve@home.example", eve.emails.get(0).getAddress());
        assertEquals("Shelbyville", eve.addresses.get(0).getCity());
        assertTrue(eve.facetIds.isEmpty());

        // From a facet's audience list they join that facet.
        ImportContactActivity toFacet = openImport(openAddContact(dashboard, R.id.persona_cat_item1));
        ((CheckBox) rows(toFacet).getChildAt(1).findViewById(R.id.right_arrow)).setChecked(true);
        // The second device row is imported from the first facet's add screen, so it is stored
        // third and linked to that facet's id.
        done(toFacet);
        assertTrue(toFacet.isFinishing());
        Store.Contact frank = backend.store().contacts.get(2);
        assertEquals("Frank Moss", frank.name);
        assertEquals("5550606", frank.phones.get(0).getNumber());
        assertEquals(backend.store().facets.get(0).id, frank.facetIds.iterator().next());
        assertEquals(3, backend.store().contacts.size());
    }

    /**
     * Taps the button and returns the intent that tap started.
     */
    private static Intent nextStartedAfter(AddContactActivity add, int button) throws Exception {
        click(add, button);
        return nextStarted();
    }
}
