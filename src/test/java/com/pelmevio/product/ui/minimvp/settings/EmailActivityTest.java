/*
 * Checks the email list screen reached from settings against the emails stored on the backend
 * account. rows() renders each laid-out row as "address: status; ", so one string shows every
 * address with its action or state. tap() clicks a view in a row by its position. One test adds a
 * second address, sends a verification, marks the address verified in the store, makes it primary
 * and deletes the first address, so only the new one signs in. The other test checks that
 * malformed and empty input are refused.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class EmailActivityTest extends SettingsTestCase {

    private static final String WORK = "ann.work@example.com";

    /** Each row of the list: the address and the action or state it shows. */
    private static String rows(EmailActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.email_layout);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.email_txtvw)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.description_txtvw)).getText()).append("; ");
        }
        return rows.toString();
    }

    private static void tap(EmailActivity screen, int row, int view) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.email_layout);
        list.getChildAt(row).findViewById(view).performClick();
        settle();
    }

    private static SignInActivity signInScreen() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
    }

    @Test
    public void aSecondEmailIsVerifiedMadePrimaryAndTheFirstDeleted() throws Exception {
        SettingsActivity settings = signedInSettings();
        click(settings, R.id.email);
        EmailActivity emails = launchNext(EmailActivity.class);
        // At first the sign-in address is the only row, and its state is "Primary Email".
        assertEquals(EMAIL + ": Primary Email; ", rows(emails));

        type(emails, R.id.edtEmail, WORK);
        click(emails, R.id.save_btn);
        assertEquals(EMAIL + ": Primary Email; " + WORK + ": Verify Email; ", rows(emails));

        // Tapping the status of an unverified row sends a verification: the label changes and the
        // address is added to the store's validation list.
        tap(emails, 1, R.id.description_txtvw);
        assertEquals(EMAIL + ": Primary Email; " + WORK + ": Verification sent; ", rows(emails));
        assertEquals(WORK, backend.store().emailValidations.get(0));

        // Ann follows the link that the validation mail carries, then comes back to the screen.
        Store.Account account = backend.store().accounts.get(0);
        // Verification is done directly in the store, and the screen is reopened so it loads the
        // list again; index 1 is the added address.
        account.emails.get(1).verified = true;
        click(settings, R.id.email);
        emails = launchNext(EmailActivity.class);
        assertEquals(EMAIL + ": Primary Email; " + WORK + ": Set as Primary; ", rows(emails));

        tap(emails, 1, R.id.description_txtvw);
        // Tapping "Set as Primary" swaps the roles: the added address becomes primary and the
        // first one now offers "Set as Primary".
        assertEquals(EMAIL + ": Set as Primary; " + WORK + ": Primary Email; ", rows(emails));
        // Delete on the primary row, now row 1, leaves both addresses stored. Delete on row 0 then
        // removes the first address, leaving one.
        tap(emails, 1, R.id.deleteInfo);
        assertEquals(2, account.emails.size());
        tap(emails, 0, R.id.deleteInfo);
        assertEquals(WORK + ": Primary Email; ", rows(emails));
        assertEquals(1, account.emails.size());

        // With the first address gone, only the added address signs in, using the unchanged
        // password.
        assertNull(signIn(signInScreen(), EMAIL, PASSWORD));
        assertNotNull(signIn(signInScreen(), WORK, PASSWORD));
    }

    @Test
    public void aMalformedOrEmptyEmailIsCaught() throws Exception {
        SettingsActivity settings = signedInSettings();
        click(settings, R.id.email);
        EmailActivity emails = launchNext(EmailActivity.class);

        // An address without a domain gives "Invalid email", an empty field gives a different
        // toast, and neither adds to the account's list.
        type(emails, R.id.edtEmail, "ann.work@");
        click(emails, R.id.save_btn);
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        type(emails, R.id.edtEmail, "");
        click(emails, R.id.save_btn);
        assertEquals("Please provide email", ShadowToast.getTextOfLatestToast());

        assertEquals(1, backend.store().accounts.get(0).emails.size());
    }
}
