/*
 * A settings-style page whose toolbar is built by hand. A custom toolbar layout is inflated, given
 * a fixed title and added to the layout's Toolbar, which then becomes the support action bar.
 * SettingsPresenter is created and handed to the base class, but no request is sent from here.
 * Nearly every SettingsView callback, click handling included, is empty; only the error callbacks
 * act, as short toasts.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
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

public class HelpPage extends BaseActivity implements SettingsView {

    private TextView txtSignUp;
    private SettingsPresenter settingsPresenter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent, so it gets its layout params only when addView attaches it to
        // the toolbar below.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        txtSignUp = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        txtSignUp.setText("Help page title");
        TextView txtRight = (TextView) toolBarViews.findViewById(R.id.right_text);
        // The right-hand text is hidden so only the notification icon shows beside the title.
        txtRight.setVisibility(View.GONE);
        ImageView txtNotify = (ImageView) toolBarViews.findViewById(R.id.txtNotify);
        txtNotify.setVisibility(View.VISIBLE);
        txtNotify.setBackgroundResource(R.drawable.ic_notification);
        // Taps on the icon reach onClick, which is empty, so they have no effect.
        txtNotify.setOnClickListener(this);
        toolbar.addView(toolBarViews);

        setSupportActionBar(toolbar);

        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.onCreate(savedInstanceState);
        // The presenter is also stored in the base class field, after its own onCreate has run.
        mPresentor = settingsPresenter;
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
        // The "error" title is ignored, since showErrorAlertDialog only toasts the message.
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

    /**
     * This page shows no progress indicator; both progress callbacks do nothing.
     */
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
                Toast.makeText(HelpPage.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderEmails(ArrayList<Emails> apiLists) {

    }
}
