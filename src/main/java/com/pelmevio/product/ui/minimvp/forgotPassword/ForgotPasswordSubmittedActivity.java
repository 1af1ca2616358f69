/*
 * Shows the confirmation after a forgot-password request, filling its text from the email that the
 * form screen saved to HibePreference before opening it. It reuses ForgotPasswordPresenter through
 * the same ForgotPasswordView interface. Its help link runs getSignInHelp, and its button runs
 * forgotPasswordSubmitted to open sign-in. View callbacks that only the form needs are left empty
 * here.
 */
package com.pelmevio.product.ui.minimvp.forgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

public class ForgotPasswordSubmittedActivity extends BaseActivity implements ForgotPasswordView  {
    private ForgotPasswordPresenter forgotPasswordPresenter;
    private TextView txtEmailDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_submit);
        txtEmailDetail=(TextView)findViewById(R.id.txtEmailDetail);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.txtNotify).setOnClickListener(this);

        // Same presenter wiring as the form screen; the presenter is also stored in the base
        // class's mPresentor field.
        forgotPasswordPresenter = new ForgotPasswordPresenter(this);
        forgotPasswordPresenter.onCreate(savedInstanceState);
        mPresentor = forgotPasswordPresenter;
        // Reads the address stored by the form screen's saveemailId just before this screen was
        // opened.
        String emailId=HibePreference.getEmail(this);
        txtEmailDetail.setText("A message was send to your email "+emailId+" with " +
                "instruction about how to reset your account password.");



    }



    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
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
        showErrorAlertDialog(message,"error");


    }

    @Override
    public void showInvalidOrEmptyCredential() {
        // Uses a HibeDialogManager dialog rather than a Toast; the presenter calls this only for
        // empty input, and this screen does not submit email input.
        HibeDialogManager.showErrorAlertDialog(this,"invalid credentials","Forgot Password");

    }

    @Override
    public void renderInvalidEmailIDUI() {

    }

    @Override
    public void renderValidEmailIDUI() {

    }

    @Override
    public void saveemailId(String email) {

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
        HibePreference.setApiKey(this, apikey);
        HibePreference.setToken(this, token);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNotify:
                // Runs the presenter's help request, which ends in getHelpText on success.
                forgotPasswordPresenter.getSignInHelp(this);
                break;
            case R.id.btnSubmit:
                // Opens sign-in; this activity is not finished, so it stays beneath sign-in.
                forgotPasswordPresenter.forgotPasswordSubmitted(this);
                break;
            default:
                break;
        }


    }

    @Override
    public void getHelpText(final Pages page) {
        // getSignInHelp calls this from its worker thread, so starting HelpActivity is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent helpIntent = new Intent(ForgotPasswordSubmittedActivity.this, HelpActivity.class);
                helpIntent.putExtra("HELP", page);
                startActivity(helpIntent);
            }
        });
    }


    @Override
    public void getNextScreen() {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // The title is ignored; the message appears as a short Toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForgotPasswordSubmittedActivity.this, errorMessage, android.widget.Toast.LENGTH_SHORT).show();

            }
        });
    }
}
