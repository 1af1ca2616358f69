/*
 * Screen shown after an account is created, offering a help link and a start button that both go
 * through onClick to AccountCreatedPresenter. The presenter sends its network requests through
 * this activity, which as a BaseView shows or hides the progress dialog. Replies come back as a
 * help page, which is opened in HelpActivity, or as an error message, which is shown as a toast.
 * Pressing start makes the presenter fetch the facet count and move on to sign-in.
 */
package com.pelmevio.product.ui.minimvp.accountCreated;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

public class AccountCreatedActivity extends BaseActivity implements AccountCreatedView {

    private AccountCreatedPresenter accountCreatedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_created);
        findViewById(R.id.txtNotify).setOnClickListener(this);

        // The presenter casts this view to an Activity, so it must be built from the activity
        // itself.
        accountCreatedPresenter = new AccountCreatedPresenter(this);
        accountCreatedPresenter.onCreate(savedInstanceState);
        // Hands the same presenter to the base class field as well.
        mPresentor = accountCreatedPresenter;
        findViewById(R.id.btnStart).setOnClickListener(this);
	}

	@Override
	public void navigateToHome() {
	}

	@Override
	public void showAlertDialog(String alertMessage) {
	}

	@Override
	public void showProgress() {
        showProgressDialog("", "Please Wait...", true);
	}

	@Override
	public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNotify:
                accountCreatedPresenter.getAccountStartedHelp();
                break;
            case R.id.btnStart:
                // The presenter asks for the facet count and passes it on to sign-in.
                accountCreatedPresenter.getNoOfFacetToBeCreated(this);
                break;
        }
    }

    @Override
    public void getHelpText(final Pages page) {
        // Posting to the UI thread lets this be called from whatever thread delivers the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AccountCreatedActivity.this, HelpActivity.class);
                // HelpActivity must read the page under the same "HELP" key.
                intent.putExtra("HELP", page);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage,String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the message is shown, as a short toast.
                Toast.makeText(AccountCreatedActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
