/*
 * Shows a message that the password was changed, with one button to close it. It reuses the
 * block-user layout: the delete-account button becomes a blue "OK" button and the message text is
 * replaced. Both toolbar extras are hidden so only the title shows. Tapping OK sets RESULT_OK and
 * closes the screen. No request is sent to the presenter, and most SettingsView callbacks are
 * empty.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;

import java.util.ArrayList;

public class PasswordChangedActivity extends BaseActivity implements SettingsView {
    private TextView txtSignUp;
    private SettingsPresenter settingsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent, so it gets its layout params only when addView attaches it to
        // the toolbar.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        txtSignUp = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        txtSignUp.setText("Password Changed!!!");
        ImageView txtNotify = (ImageView) toolBarViews.findViewById(R.id.txtNotify);
        // The notification icon and the right-hand text are both hidden, leaving only the title.
        txtNotify.setVisibility(View.GONE);
        TextView txtRight = (TextView) toolBarViews.findViewById(R.id.right_text);
        txtRight.setVisibility(View.GONE);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.onCreate(savedInstanceState);
        // The presenter is also stored in the base class field, after its own onCreate has run.
        mPresentor = settingsPresenter;
        initUI();
    }

    private void initUI() {
        // The id comes from the reused layout; here the button only confirms and closes.
        Button blockBtn=(Button)findViewById(R.id.btnDeleteAccount);
        blockBtn.setBackgroundResource(R.color.blue);
        blockBtn.setText("OK");
        // Taps reach onClick, whose only case is this button's id.
        blockBtn.setOnClickListener(this);
       TextView mTextView=(TextView)findViewById(R.id.block_txt);
        mTextView.setText("Your password was successfully changed.\nPlease use this new password to sign into\nyour Hibe account.");

    }

    @Override
    public void renderErrorAlertDialog(String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(errorMessage, title);

            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void signOut() {

    }

    @Override
    public void updateAccountStatus(boolean isActive) {

    }

    @Override
    public void showPopUpWindow(String message, ArrayList<FeedbackOptions> feedbackOptions, ArrayList<ReportOptions> reportOptions) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void goToNextScreenIfPasswordChanged(boolean changed, String mGoToNextScreen) {

    }

    @Override
    public void notificationCount(int count) {

    }

    @Override
    public void feedbackOrReportSubmitted(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteAccount:
                 // The result is set before finish so it is delivered as the screen closes. A
                 // caller that used startActivityForResult receives RESULT_OK in onActivityResult.
                 setResult(RESULT_OK);
                 finish();
                break;

        }
    }

    @Override

    public void getHelpText(Pages mData) {

    }

    @Override
    public void renderVisionText(Pages mData) {

    }

    @Override
    public void renderLegalPolicy(Pages mData) {

    }

    @Override
    public void renderTopicsFaq(Pages mData) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is ignored; only the message is shown, as a toast on the UI thread.
                Toast.makeText(PasswordChangedActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderEmails(ArrayList<Emails> apiLists) {

    }
}
