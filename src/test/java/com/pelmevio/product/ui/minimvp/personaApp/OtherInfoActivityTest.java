/*
 * Checks the Info screen of another user's persona as a contact sees it. The owner first stores a
 * phone and an email while signed in. Then the viewer signs in and opens each of the owner's two
 * personas from the contact screen. The helpers infoOf and shown open that screen and read the
 * first row of one of its lists.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevio.product.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OtherInfoActivityTest extends OthersTestCase {

    private static OtherInfoActivity infoOf(PersonaOthersActivity persona) throws Exception {
        click(persona, R.id.btn_right);
        return launchNext(OtherInfoActivity.class);
    }

    /**
     * Reads only the first row of the list. An id of 0 means the row itself is the TextView, which
     * is how the email list's rows are read here.
     */
    private static String shown(OtherInfoActivity info, int list, int id) {
        View row = ((ViewGroup) info.findViewById(list)).getChildAt(0);
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void anotherPersonasInfoShowsWhatItsOwnerStored() throws Exception {
        annAndBob();
        signInAs("bob@example.com");
        storeInfo("Bob at work", "5557777", "bob@work.example");
        signInAs("ann@example.com");

        OtherInfoActivity info = infoOf(bobsPersona(1));
        assertEquals("Info", text(info, R.id.title));
        assertEquals("Mobile", shown(info, R.id.phone_layout, R.id.label));
        assertEquals("5557777", shown(info, R.id.phone_layout, R.id.txtMobileDetail));
        assertEquals("bob@work.example", shown(info, R.id.email_layout, 0));

        // Bob's other persona stores no info.
        info = infoOf(bobsPersona(0));
        // Index 0 is the persona that stored nothing. Its phone list has no rows, but the email
        // header is still visible.
        assertEquals(0, ((ViewGroup) info.findViewById(R.id.phone_layout)).getChildCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.email_header).getVisibility());
    }
}
