/*
 * Checks that the persona held by PersonaConstants follows the user's choice. Tapping the first
 * facet tile on the dashboard opens PersonaPersonalActivity and sets that facet. Picking another
 * facet in the switcher sets that one and closes the switcher. Before either step, the account
 * gets a second, academic facet through NewFacetCreation's button and FacetCreationActivity.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaPersonalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonaFacetSwitchingActivityTest extends BackendTestCase {

    @Test
    public void switchingSetsTheChosenPersona() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        // NewFacetCreation's btnLogin leads to FacetCreationActivity, and createFacet returns the
        // dashboard that follows.
        click(launch(new Intent(RuntimeEnvironment.getApplication(), NewFacetCreation.class)), R.id.btnLogin);
        PersonaDashboardActivity dashboard = createFacet(launchNext(FacetCreationActivity.class), R.id.academicRadio, "Dr. Ann");
        // Opening a facet from the dashboard makes it the current persona.
        click(dashboard, R.id.category_myprofile_initial_tv1);
        assertEquals(PersonaPersonalActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Ann at home", PersonaConstants.getInstance().getPersona().getName());

        // The way the contacts tab opens the switcher.
        PersonaFacetSwitchingActivity switcher = launch(new Intent(RuntimeEnvironment.getApplication(),
                PersonaFacetSwitchingActivity.class).putExtra("persona", PersonaConstants.getInstance().getPersona())
                .putExtra("intent.extra.from.where", "Contact"));
        RecyclerView list = (RecyclerView) switcher.findViewById(R.id.facetRecycler);
        // The list is measured and laid out by hand at 1000 by 1000, so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // There is one item per facet, in order: Ann at home, then Dr. Ann.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Dr. Ann", ((TextView) second.itemView.findViewById(R.id.txt_name_detail)).getText().toString());
        // A row's add_contact_btn chooses that row's facet.
        second.itemView.findViewById(R.id.add_contact_btn).performClick();

        assertEquals("Dr. Ann", PersonaConstants.getInstance().getPersona().getName());
        assertTrue(switcher.isFinishing());
    }
}
