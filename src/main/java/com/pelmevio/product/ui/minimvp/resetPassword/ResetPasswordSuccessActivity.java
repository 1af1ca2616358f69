/*
 * Confirmation screen shown after a successful password change. Its only wired button, btnSubmit,
 * asks ResetPasswordPresenter to open the sign-in screen. It implements ResetPasswordView so it
 * can own a presenter, but several of those callbacks, such as the mismatch and home navigation
 * ones, are left empty here.
 */
package com.pelmevio.product.ui.minimvp.resetPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

public class ResetPasswordSuccessActivity extends BaseActivity implements ResetPasswordView {

    private ResetPasswordPresenter resetPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_success);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
        resetPasswordPresenter = new ResetPasswordPresenter(this);
        resetPasswordPresenter.onCreate(savedInstanceState);
        mPresentor = resetPasswordPresenter;
    }

    @Override
    public void showProgress() {
        showProgressDialog("Hibe", "please wait...", true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();

    }

    @Override
    public void navigateToHome() {


    }

    @Override
    public void showAlertDialog(String message) {
        showErrorAlertDialog(message, "error");

    }

    @Override
    public void showInvalidOrEmptyCredential() {
        HibeDialogManager.showErrorAlertDialog(this,"invalid credentials","Error");
    }

    @Override
    public void renderPasswordMismatchUI() {

    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, title);
            }
        });

    }

    @Override
    public void saveApikeyAndTokenInPreference(String apikey, String token) {
        HibePreference.setApiKey(this,apikey);
        HibePreference.setToken(this,token
        );
    }


    @Override
    public void onClick(View v) {

        resetPasswordPresenter.showSignInActivity(this);

    }

    /**
     * The title is ignored. Errors appear as a short toast posted to the UI thread, so this can be
     * called from a worker thread.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResetPasswordSuccessActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
