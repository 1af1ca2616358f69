/*
 * Covers creating facets. A sign-up with one facet, then a second facet from the dashboard, are
 * stored in that order with their types and names, after which signing in leads to the persona
 * dashboard. The refusals are a facet of a type the account already has and an empty persona name
 * on the edit screen. Each refusal checks that no screen was started, and for the empty name, that
 * the new facet was kept with no name.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaEditActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FacetCreationActivityTest extends BackendTestCase {

    @Test
    public void facetsAreCreatedFromSignInAndFromTheDashboard() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        // The add tile follows the one facet.
        addSecondFacet(dashboard, R.id.professionalRadio, "Ann at work");

        List<Store.Facet> facets = backend.store().facets;
        // Types are stored as lower-case words, "personal" for the sign-up facet and
        // "professional" for the one made with professionalRadio.
        assertEquals(2, facets.size());
        assertEquals("personal", facets.get(0).type);
        assertEquals("Ann at home", facets.get(0).name);
        assertEquals("professional", facets.get(1).type);
        assertEquals("Ann at work", facets.get(1).name);

        SignInActivity signIn = launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        // With facets in place, signing in returns an intent for PersonaDashboardActivity.
        assertEquals(PersonaDashboardActivity.class.getName(),
                signIn(signIn, "ann@example.com", "password1").getComponent().getClassName());
    }

    @Test
    public void aFacetTheAccountHasAndAnEmptyNameAreRefused() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");

        FacetCreationActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), FacetCreationActivity.class));
        ((RadioButton) again.findViewById(R.id.personalRadio)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(again, R.id.done_btn);
        // The sign-up facet is personal, so choosing personal again is refused with a toast, and
        // nextStarted() stays null.
        assertEquals("You already have a personal facet", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        FacetCreationActivity academic = launch(new Intent(RuntimeEnvironment.getApplication(), FacetCreationActivity.class));
        ((RadioButton) academic.findViewById(R.id.academicRadio)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(academic, R.id.done_btn);
        // The account has no academic facet, so Done goes on to PersonaEditActivity for the name.
        PersonaEditActivity edit = launchNext(PersonaEditActivity.class);
        click(edit, R.id.done_txt);
        Dialog error = ShadowDialog.getLatestDialog();
        // Tapping done with no name shows a dialog, and the body text is read from its
        // mdl_body_tv.
        assertEquals("Please provide persona name", ((TextView) error.findViewById(R.id.mdl_body_tv)).getText().toString());
        assertNull(nextStarted());
        // The academic facet already exists at index 1, stored before the edit screen, but its
        // name is still null.
        assertNull(backend.store().facets.get(1).name);
    }
}
