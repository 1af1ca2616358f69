/*
 * Shows help content in a WebView, switched between two feeds by a pair of radio buttons. initui,
 * run once from onCreate, wires the buttons, turns part of the contact text into a link and asks
 * SettingsPresenter for the topics feed. Each radio tap stores the matching endpoint in url and
 * fetches again. The presenter replies through renderTopicsFaq, which relabels the matching button
 * and loads the body as HTML, while tapping the link calls spanClicked to open the contact screen.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontTextView;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.widgets.MyClickableSpan;
import com.pelmevio.product.util.ApplicationUrls;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity implements SettingsView ,MyClickableSpan.ISpanClickableCallback{
    private SettingsPresenter settingsPresenter;
    private TextView txtbody;
    private WebView webview;
    private ScrollView scrollLayout;
    private RadioButton radioFeed,radioShared;
    /**
     * Endpoint of the feed last requested; it is set before every getTopicInfo call.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_help);
        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.onCreate(savedInstanceState);
        mPresentor = settingsPresenter;
        initui();


    }

    private void initui() {
        radioFeed = (RadioButton)findViewById(R.id.radio_feed);
        radioShared = (RadioButton)findViewById(R.id.radio_shared);
        txtbody = (TextView) findViewById(R.id.txtBody);
        webview = (WebView) findViewById(R.id.webView_terms);
        scrollLayout = (ScrollView) findViewById(R.id.bodyTextLayout);
        FontTextView txtView = (FontTextView) findViewById(R.id.contactUsInfo);
        // The "Contact Us" part of the string resource becomes a coloured link. Its taps reach
        // spanClicked because this activity is passed as the callback.
        txtView.createLink(getResources().getString(R.string.help_screen_contact_us_txt), "Contact Us", R.color.text_color_comment_dislike_blue, true,HelpActivity.this);
        // The topics button starts checked to match the topics request sent at the end of initui.
        radioFeed.setChecked(true);

        radioFeed.setOnClickListener(this);
        radioShared.setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);


        url = ApplicationUrls.SETTING_HELP_TOPICS_API;
        settingsPresenter.getTopicInfo(HelpActivity.this,url);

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
        showProgressDialog("", getResources().getString(R.string.please_wait), false);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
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

            case R.id.radio_feed:
                url = ApplicationUrls.SETTING_HELP_TOPICS_API;
                settingsPresenter.getTopicInfo(HelpActivity.this,url);
                break;
            case R.id.radio_shared:
               // Same request path as the topics button; only the endpoint differs, and the reply
               // again arrives in renderTopicsFaq.
               url = ApplicationUrls.SETTING_HELP_FAQ_API;
                settingsPresenter.getTopicInfo(HelpActivity.this,url);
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
        // getHeader() must not be null. The header is compared without case, so "topics" or "faq"
        // relabel the matching button with the server's own spelling. Any other header leaves both
        // labels unchanged but still loads the body.
        if (mData.getHeader().equalsIgnoreCase("Topics")) {
            radioFeed.setText(mData.getHeader());
        } else if (mData.getHeader().equalsIgnoreCase("FAQ")) {
            radioShared.setText(mData.getHeader());
        }
       Log.i("title",mData.getBody());

        // Views are touched here without runOnUiThread, so the presenter has to call this method
        // on the UI thread.
        webview.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.GONE);
        // The body is wrapped in a font tag of fixed colour and size and shown on a black WebView
        // background in place of the scroll layout.
        String mFont = "<font color=\"#A5A5A5\"> <font size=\"4\">";
        final WebSettings webSettings = webview.getSettings();
        webview.setBackgroundColor(Color.BLACK);
        webview.getSettings().setJavaScriptEnabled(true);
        String summary = mFont + mData.getBody()+ "</font>";
        // The HTML is loaded straight from the string as UTF-8 text, not fetched from a URL.
        webview.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");


    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is ignored; only the message is shown, as a toast on the UI thread.
                Toast.makeText(HelpActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderEmails(ArrayList<Emails> apiLists) {

    }

    @Override
    public void spanClicked() {
        Intent intent = new Intent(HelpActivity.this, ContactUsActivity.class);
        startActivity(intent);
        // finish closes this screen, so going back from the contact screen does not return here.
        finish();
    }
}
