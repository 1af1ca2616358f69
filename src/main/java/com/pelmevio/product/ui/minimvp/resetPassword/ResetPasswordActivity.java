/*
 * Screen where the user enters a new password twice. It validates both fields locally, then hands
 * them to ResetPasswordPresenter, which calls the server. Local validation failures show inline in
 * errorTxtvw with both fields recolored, while server and connection errors arrive as toasts
 * posted to the UI thread. The activity is its own click listener and implements ResetPasswordView
 * so the presenter can call back into it.
 */
package com.pelmevio.product.ui.minimvp.resetPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontEdittext;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.StringUtil;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {

    private FontEdittext etPassword, etConfirmPassword;
    private TextView errorTxtvw;
    private ResetPasswordPresenter resetPasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        etPassword = (FontEdittext) findViewById(R.id.editTextPassword);
        etConfirmPassword = (FontEdittext) findViewById(R.id.editTextConfirmPassword);
        errorTxtvw = (TextView) findViewById(R.id.errorMessage);
        resetPasswordPresenter = new ResetPasswordPresenter(this);
        resetPasswordPresenter.onCreate(savedInstanceState);
        mPresentor = resetPasswordPresenter;
        // Only btnLogin is wired, so onClick treats any click as a submit.
        findViewById(R.id.btnLogin).setOnClickListener(this);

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

    /**
     * Routed through showErrorAlertDialog, so this alert is also a short toast and the title is
     * not shown.
     */
    @Override
    public void showAlertDialog(String message) {
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void renderPasswordMismatchUI() {
        errorTxtvw.setText(R.string.confirm_password_mismatch_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    @Override
    public void showInvalidOrEmptyCredential() {
        HibeDialogManager.showErrorAlertDialog(this,"invalid credentials","Error");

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

    /**
     * Checks run in this order: empty password, empty confirmation, then a minimum of 8 characters
     * for each. Example: "secret12" in both fields reaches the presenter, while "secret" in both
     * shows the minimum-length message. Whether the two entries match is left to the presenter.
     */
    @Override
    public void onClick(View v) {
        String password= etPassword.getText().toString();

        if(!StringUtil.isNullOrEmpty(password)) {
            String passwordConfirm = etConfirmPassword.getText().toString();


            if (!StringUtil.isNullOrEmpty(passwordConfirm)) {
                if(password.length()<8 || passwordConfirm.length()<8) {
                    renderInvalidPassword();

                }
            else {
                    // The confirmation is passed first. The presenter only checks equality and
                    // then hashes one value, so the argument order does not change the result.
                    resetPasswordPresenter.showResetPasswordValidation(passwordConfirm, password,this);
                }
            }
            else{
                renderInvalidOrEmptyCredential();
            }

        }

        else
        {         renderInvalidOrEmptyCredential();
        }

    }

    private void renderInvalidPassword() {
        errorTxtvw.setText(R.string.min_password_required_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();

    }

    private void renderInvalidOrEmptyCredential() {
        errorTxtvw.setText("Invalid Credentials");
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    /**
     * The title is ignored and a toast is used instead. It is posted with runOnUiThread because
     * the presenter calls this from its worker thread.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResetPasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
