/*
 * Checks the change-password screen reached from settings. A wrong old password is refused with a
 * toast and nothing is started. The right old password then opens the confirmation screen, and
 * after that only the new password signs in. change() types the new password into both the new and
 * the confirm fields, so a mismatch between those two is never exercised here.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ChangePasswordActivityTest extends SettingsTestCase {

    private static void change(ChangePasswordActivity screen, String old, String password) throws Exception {
        type(screen, R.id.et_oldPassword, old);
        type(screen, R.id.et_newPassword, password);
        type(screen, R.id.edtConfirmPassword, password);
        click(screen, R.id.btnCreateAccount);
    }

    private static SignInActivity signInScreen() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
    }

    @Test
    public void aWrongOldPasswordIsRefusedThenOnlyTheNewOneSignsIn() throws Exception {
        SettingsActivity settings = signedInSettings();
        click(settings, R.id.password);
        ChangePasswordActivity change = launchNext(ChangePasswordActivity.class);

        change(change, "password9", "password2");
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The same screen is reused after the refusal, which shows that a failed attempt leaves it
        // usable.
        change(change, PASSWORD, "password2");
        PasswordChangedActivity changed = launchNext(PasswordChangedActivity.class);
        // Only the first line of the confirmation text is compared, taken by splitting at the
        // newline.
        assertEquals("Your password was successfully changed.", text(changed, R.id.block_txt).split("\n")[0]);

        assertNull(signIn(signInScreen(), EMAIL, PASSWORD));
        assertNotNull(signIn(signInScreen(), EMAIL, "password2"));
    }
}
