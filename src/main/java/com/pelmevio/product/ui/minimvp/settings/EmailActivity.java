/*
 * Shows the account's e-mail addresses in a vertical list and lets the user add one.
 * SettingsPresenter, built in onCreate, does the fetching and saving. Each time the screen
 * resumes, initui asks it for the e-mail info and wires the buttons. The presenter answers through
 * the SettingsView callbacks, chiefly renderEmails, which installs a fresh AccountEmailAdapter.
 * Taps on back, save, the notification icon and cancel all arrive in onClick, and errors appear as
 * short toasts on the UI thread.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.adapters.AccountEmailAdapter;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class EmailActivity extends BaseActivity implements SettingsView {
    private SettingsPresenter settingsPresenter;
    private EditText edtEmail;
    private RecyclerView emailRecycler;
    private AccountEmailAdapter emailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_emails);
        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.onCreate(savedInstanceState);
        // The presenter is also stored in the base class field, after its own onCreate has run.
        mPresentor = settingsPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initui here rather than in onCreate requests the list again every time the
        // screen returns to the front, not only once.
        initui();
    }

    private void initui() {
        // The reply comes back later through renderEmails, which uses emailRecycler, assigned just
        // below.
        settingsPresenter.getEmailInfo(this, true);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        emailRecycler = (RecyclerView)findViewById(R.id.email_layout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        emailRecycler.setLayoutManager(mLayoutManager);
        // The activity is the click listener for all four views, so their taps are sorted by id in
        // onClick.
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.txtNotify).setOnClickListener(this);
        findViewById(R.id.textcancel).setOnClickListener(this);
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
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), false);

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * The "error" title has no effect here, since showErrorAlertDialog below toasts only the
     * message.
     */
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
    public void goToNextScreenIfPasswordChanged(boolean changed, String mGoToNextScreen) {

    }

    @Override
    public void notificationCount(final int count) {

    }

    @Override
    public void feedbackOrReportSubmitted(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.save_btn:
                // There are three outcomes. An empty field gives "Please provide email". Text the
                // HibeUtil check rejects gives "Invalid email". Accepted text is sent to the
                // presenter and the field is cleared. A lone space has length 1, so it reaches the
                // validator rather than the empty-field toast.
                if (edtEmail.getText().toString().length() > 0) {
                    if(HibeUtil.validateEmailID(edtEmail.getText().toString())) {
                    settingsPresenter.saveEmail(edtEmail.getText().toString(),this);
                    // The field is cleared after saveEmail is called, so the call receives the
                    // typed text; the field stays empty whatever the save's outcome.
                    edtEmail.setText("");
                }else {
                        Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "Please provide email", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtNotify:
                settingsPresenter.getNotifyInfo(EmailActivity.this);
                break;
            case R.id.textcancel:
                edtEmail.setText("");
                break;
        }
    }

    @Override
    public void getHelpText(final Pages mData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EmailActivity.this, com.pelmevio.product.ui.minimvp.help.HelpActivity.class);
                // putExtra accepts a Pages object only as Serializable or Parcelable; the started
                // screen receives it under the "HELP" key.
                intent.putExtra("HELP", mData);
                startActivity(intent);
            }
        });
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
    public void renderEmails(final ArrayList<Emails> apiLists) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new adapter that replaces the old one, so the list shows just
                // the latest reply. The presenter is passed in so rows can call back into it.
                emailAdapter = new AccountEmailAdapter(EmailActivity.this, apiLists, settingsPresenter);
                emailRecycler.setAdapter(emailAdapter);
            }
        });


    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title argument is ignored. Only the message is toasted, posted to the UI
                // thread so callers on any thread can use it.
                Toast.makeText(EmailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
