package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Two accounts connected the way the app connects them: Ann and Bob have each other as contacts
 * and Bob sent Ann a connect request, so Ann's contact screen shows Bob's personas.
 */
public abstract class OthersTestCase extends BackendTestCase {

    /** The stored facet with this name. */
    protected Store.Facet facet(String name) {
        for (Store.Facet facet : backend.store().facets) {
            // The first facet with this name wins; a facet with a null name never matches.
            if (name.equals(facet.name)) {
                return facet;
            }
        }
        // Fails the test instead of returning null, so a wrong name shows up here and not as a
        // later NullPointerException.
        throw new AssertionError("No facet " + name);
    }

    /** Opens the persona app on a tab of a facet, the way the persona screen's buttons do. */
    protected PersonaAppFeedActivity personaApp(String facetName, String tab) throws Exception {
        Store.Facet facet = facet(facetName);
        Persona persona = new Persona();
        persona.setId(facet.id);
        persona.setName(facet.name);
        persona.setType(facet.type);
        // Set before launch, so the persona is already current when the screen is created.
        PersonaConstants.getInstance().setPersona(persona);
        // The tab name goes in the same extra that the other screens pass.
        return launch(new Intent(RuntimeEnvironment.getApplication(), PersonaAppFeedActivity.class)
                .putExtra("intent.extra.from.where", tab).putExtra("personaId", facet.id));
    }

    /** The row of a list showing this name in R.id.tv_name, or null. */
    protected static View row(Activity screen, int list, String name) {
        RecyclerView rows = (RecyclerView) screen.findViewById(list);
        // Searches only the laid-out children. Returns null when the name is absent, so
        // openContact() would then throw a NullPointerException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a contact of the persona app's contact list; returns the contact screen. */
    protected static ContactViewActivity openContact(PersonaAppFeedActivity list, String name) throws Exception {
        row(list, R.id.contactlist_recycler, name).findViewById(R.id.list_item_layout).performClick();
        settle();
        return launchNext(ContactViewActivity.class);
    }

    /**
     * Ann ("Ann at home", contacts Carol Jones and Bob) and Bob ("Bob at home" and "Bob at work",
     * contacts Ann, Carol and Dan Brown); Bob sends Ann a connect request, then Ann signs in.
     */
    protected void annAndBob() throws Exception {
        // Each addContact() returns the dashboard to use next.
        PersonaDashboardActivity ann = signUpWithFacet("ann@example.com", "Ann at home");
        ann = addContact(ann, "Carol Jones", "5550101", "carol@work.example");
        addContact(ann, "Bob", "5550303", "bob@example.com");
        // Signing Bob up makes him the signed-in account until Ann signs in at the end.
        PersonaDashboardActivity bob = signUpWithFacet("bob@example.com", "Bob at home");
        bob = addContact(bob, "Ann", "5550404", "ann@example.com");
        bob = addContact(bob, "Carol", "5550101", "Carol@work.example");
        bob = addContact(bob, "Dan Brown", "5550202", "dan@home.example");
        // Bob's persona list is then "Bob at home" at index 0 and "Bob at work" at index 1, which
        // bobsPersona() relies on.
        addSecondFacet(bob, R.id.professionalRadio, "Bob at work");
        // Sent while Bob is still signed in, so the request goes from Bob to Ann.
        click(openContact(personaApp("Bob at home", "Contact"), "Ann"), R.id.send_contact_request);
        signInAs("ann@example.com");
    }

    /** As the facet's signed-in owner: stores a phone and an email through the Info tab's editor. */
    protected void storeInfo(String facetName, String phone, String email) throws Exception {
        // The plus icon on the Info tab opens the editor.
        click(personaApp(facetName, "Info"), R.id.plus_icon);
        PersonaEditInfoActivity edit = launchNext(PersonaEditInfoActivity.class);
        // Each add button adds one row, so the phone and the email are each typed into row 0.
        click(edit, R.id.add_contactBtn);
        click(edit, R.id.email_add);
        ((TextView) ((ViewGroup) edit.findViewById(R.id.phone_layout)).getChildAt(0).findViewById(R.id.edtMobile)).setText(phone);
        ((TextView) ((ViewGroup) edit.findViewById(R.id.email_layout)).getChildAt(0).findViewById(R.id.edtEmail)).setText(email);
        click(edit, R.id.txtDone);
    }

    /** As Ann: taps one of Bob's personas on her contact screen of Bob; returns its persona screen. */
    protected PersonaOthersActivity bobsPersona(int index) throws Exception {
        // Must be called while Ann is signed in.
        ContactViewActivity bob = openContact(personaApp("Ann at home", "Contact"), "Bob");
        RecyclerView personas = (RecyclerView) bob.findViewById(R.id.connected_recycler);
        // The index follows the connected list's order: 0 is "Bob at home" and 1 is "Bob at work".
        personas.getChildAt(index).findViewById(R.id.user_image).performClick();
        settle();
        // Launching the personal screen starts the screen for another's persona, which is the one
        // returned.
        launchNext(PersonaPersonalActivity.class);
        return launchNext(PersonaOthersActivity.class);
    }

    /** Taps a button of the persona screen and, in the dialog it opens, the avatar of one's own persona. */
    protected static Dialog choose(PersonaOthersActivity screen, int button, String ownName) throws Exception {
        // The button opens a dialog listing one's own personas.
        click(screen, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ownRow(dialog, ownName).findViewById(R.id.user_image).performClick();
        settle();
        // Returned so the caller can check it with marked() or dismiss it.
        return dialog;
    }

    /** The row of one's own persona in the persona screen's dialog. */
    protected static View ownRow(Dialog dialog, String ownName) {
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.persona_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ownName.equals(((TextView) rows.getChildAt(i).findViewById(R.id.user_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Unlike row(), a missing name fails the test instead of returning null.
        throw new AssertionError("No row " + ownName);
    }

    /** Whether the dialog marks one's own persona as having done it already (a grey row). */
    protected static boolean marked(Dialog dialog, String ownName) {
        View layout = ownRow(dialog, ownName).findViewById(R.id.imageLayout);
        // The background must be a ColorDrawable, or this cast throws; a light-grey background
        // means the action is already done.
        return ((ColorDrawable) layout.getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getResources().getColor(R.color.light_grey);
    }
}
