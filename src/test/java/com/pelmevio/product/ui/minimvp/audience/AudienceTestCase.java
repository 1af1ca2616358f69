package com.pelmevio.product.ui.minimvp.audience;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.ExistingContactActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches the persona app's audience list and builds audiences through the screens: the list's
 * plus icon, the audience screen's "add people" and the contact picker.
 */
public abstract class AudienceTestCase extends BackendTestCase {

    /** Signs Ann up with a facet and three contacts; returns the dashboard. */
    protected PersonaDashboardActivity annWithContacts() throws Exception {
        // Each step returns the dashboard so that the next contact is added from it.
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard = addContact(dashboard, "Carol Jones", "5550101", "carol@work.example");
        dashboard = addContact(dashboard, "Dan Brown", "5550202", "dan@home.example");
        return addContact(dashboard, "Eve Green", "5550303", "eve@home.example");
    }

    /**
     * Opens the persona app the way the persona screen's contacts button does, then taps its
     * audience tab.
     */
    protected PersonaAppFeedActivity audienceList() throws Exception {
        // The first facet is Ann's, the one signUpWithFacet created.
        Store.Facet facet = backend.store().facets.get(0);
        Persona persona = new Persona();
        persona.setId(facet.id);
        persona.setName(facet.name);
        persona.setType(facet.type);
        // The persona is set before the launch, in the same way the persona screen's contacts
        // button path does.
        PersonaConstants.getInstance().setPersona(persona);
        PersonaAppFeedActivity feed = launch(new Intent(RuntimeEnvironment.getApplication(), PersonaAppFeedActivity.class)
                .putExtra("intent.extra.from.where", "Contact").putExtra("personaId", facet.id));
        // The feed opens on another tab, so the audience tab must be tapped.
        click(feed, R.id.audience_btn);
        return feed;
    }

    protected static RecyclerView rows(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.contactlist_recycler);
    }

    /** Each row's name and, where shown, its count, e.g. "Family 2". */
    protected static List<String> shown(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView count = (TextView) rows.getChildAt(i).findViewById(R.id.fav_count);
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText()
                    + (count.isShown() ? " " + count.getText() : ""));
        }
        return shown;
    }

    /**
     * Ann, her three contacts and two audiences sharing Dan: Family (Carol, Dan) and Work (Dan,
     * Eve), made through the screens; returns the audience list.
     */
    protected PersonaAppFeedActivity twoAudiences() throws Exception {
        annWithContacts();
        PersonaAppFeedActivity feed = audienceList();
        createAudience(feed, "Family");
        createAudience(feed, "Work");
        // Row 0 is Everyone, and created audiences follow in the order they were made: Family at
        // 1, Work at 2.
        addPeople(openAudience(feed, 1), "Carol Jones", "Dan Brown");
        addPeople(openAudience(feed, 2), "Dan Brown", "Eve Green");
        // The list is reopened so that the counts reflect the people just added.
        return audienceList();
    }

    /** Names a new audience through the list's plus icon and brings the saved result back. */
    protected static void createAudience(PersonaAppFeedActivity feed, String name) throws Exception {
        click(feed, R.id.plus_icon);
        // Taking the intent removes it from the queue, so the next call sees only later starts.
        Intent adding = nextStarted();
        EditAudienceActivity editor = launch(adding);
        type(editor, R.id.edt_relationship, name);
        click(editor, R.id.edit_txt);
        assertTrue(editor.isFinishing());
        // The result is handed back by hand. receiveResult matches this exact intent against those
        // the feed started for a result.
        shadowOf(feed).receiveResult(adding, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }

    /** Taps a row of the audience list and opens the audience screen it starts. */
    protected static AudienceViewActivity openAudience(PersonaAppFeedActivity feed, int row) throws Exception {
        rows(feed).getChildAt(row).performClick();
        settle();
        return launchNext(AudienceViewActivity.class);
    }

    /**
     * Adds people through the audience screen's "add people", "existing contacts" and the picker's
     * check boxes, and brings each result back.
     */
    protected static void addPeople(AudienceViewActivity audience, String... names) throws Exception {
        click(audience, R.id.btn_add_people);
        Intent adding = nextStarted();
        AddContactActivity add = launch(adding);
        click(add, R.id.btnExistingContacts);
        Intent picking = nextStarted();
        ExistingContactActivity picker = launch(picking);
        RecyclerView rows = (RecyclerView) picker.findViewById(R.id.rv_contacts);
        for (String name : names) {
            // Every visible row is checked for each name. A name with no row on screen is not
            // ticked, and the picker still finishes.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                    rows.getChildAt(i).findViewById(R.id.checkbox).performClick();
                }
            }
        }
        click(picker, R.id.edit_txt);
        assertTrue(picker.isFinishing());
        // The results go back innermost first: the picker's result to the add screen, which then
        // finishes, and then the add screen's result to the audience. Only the result codes are
        // carried.
        shadowOf(add).receiveResult(picking, shadowOf(picker).getResultCode(), null);
        assertTrue(add.isFinishing());
        shadowOf(audience).receiveResult(adding, shadowOf(add).getResultCode(), null);
        settle();
    }
}
