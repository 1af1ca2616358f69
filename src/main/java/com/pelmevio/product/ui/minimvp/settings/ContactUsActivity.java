/*
 * Sends feedback or a problem report. The two radio buttons choose between a feedback endpoint and
 * a report endpoint, and each choice asks SettingsPresenter.getFeedBackInfo for the matching
 * topics. The presenter returns the topics through showPopUpWindow, which fills the spinner;
 * Submit passes the chosen kind, the topic and the message to processSubmit. When
 * feedbackOrReportSubmitted is called, the activity swaps its whole layout for a confirmation
 * screen, and that screen's OK button closes the activity. Work from presenter callbacks is posted
 * with runOnUiThread.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.adapters.ContactUsMultilineSpinnerDropdownAdapter;
import com.pelmevio.product.ui.adapters.FeedbackAdpater;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity implements SettingsView {

	private RadioButton radioFeed, radioShared;
	private TextView txtContactUs;
	private PopupWindow pwindo;
	private ImageView dropDown;
	private boolean isPopUpOpen;
	private FeedbackAdpater adapter;
	private SettingsPresenter settingsPresenter;
	private Spinner topics;
	private EditText edtMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_contact_us);
		settingsPresenter = new SettingsPresenter(this);
		settingsPresenter.onCreate(savedInstanceState);
		mPresentor = settingsPresenter;
		initui();
	}

	private void initui() {
		radioFeed = (RadioButton) findViewById(R.id.radio_feed);
		radioShared = (RadioButton) findViewById(R.id.radio_shared);
		topics = (Spinner) findViewById(R.id.topics);
		edtMessage = (EditText) findViewById(R.id.editTextDesc);
		radioFeed.setChecked(true);
		radioFeed.setOnClickListener(this);
		radioShared.setOnClickListener(this);
		findViewById(R.id.txtNotify).setVisibility(View.GONE);
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);

		// Feedback is checked by default, so its topics are requested at once to match the checked
		// radio button.
		settingsPresenter
				.getFeedBackInfo(
						this,
						ApplicationUrls.PERSONA_SETTING_CONTACT_US_FEEDBACK_API,
						"feedback");
	}

	@Override
	public void renderVisionText(Pages page) {
	}

	@Override
	public void renderErrorAlertDialog(final String message, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ContactUsActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void navigateToHome() {
	}

	@Override
	public void showProgress() {
		// This is called without runOnUiThread, as hideProgress is, so both must be invoked on the
		// main thread.
		showProgressDialog("", getResources().getString(R.string.please_wait),
				false);
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showAlertDialog(String message) {
		showErrorAlertDialog(message, "error");
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.txtNotify:
			settingsPresenter.getSignInHelp(this);
			break;
		// btnDeleteAccount is the id of the OK button on the confirmation layout loaded after a
		// successful submit, so pressing it closes the activity.
		case R.id.btnDeleteAccount:
			finish();
			break;
		case R.id.icon_back:
			finish();
			break;
		case R.id.btnSubmit:
			if (topics.getSelectedItem() == null) {
				// No topic is selected (the list is not loaded or is empty), so nothing is sent.
			} else if (radioFeed.isChecked()) {
				// The kind is sent as the exact label "Feedback" or "Report", chosen by whichever
				// radio is checked.
				settingsPresenter.processSubmit("Feedback", topics
						.getSelectedItem().toString(), edtMessage.getText()
						.toString(), this);
			} else if (radioShared.isChecked()) {
				settingsPresenter.processSubmit("Report", topics
						.getSelectedItem().toString(), edtMessage.getText()
						.toString(), this);
			}
			// This runs after every branch, so the typed message is cleared even when no topic was
			// selected and nothing was sent.
			edtMessage.setText("");
			break;
		// Switching kind requests topics again; the spinner keeps its old list until
		// showPopUpWindow delivers the new one.
		case R.id.radio_feed:
			settingsPresenter
					.getFeedBackInfo(
							this,
							ApplicationUrls.PERSONA_SETTING_CONTACT_US_FEEDBACK_API,
							"feedback");
			break;

		case R.id.radio_shared:
			settingsPresenter
					.getFeedBackInfo(
							this,
							ApplicationUrls.PERSONA_SETTING_CONTACT_US_REPORT_API,
							"report");
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the topics spinner with the given feedback and report options.
	 */
	@Override
	public void showPopUpWindow(String title,
			ArrayList<FeedbackOptions> feedBackoptions,
			ArrayList<ReportOptions> reportOptions) {
		if (title.equalsIgnoreCase("feedback")) {
		} else {
			if (title.equalsIgnoreCase("report")) {
			}
		}
		// Builds one flat list of option labels, feedback options first and then report options,
		// and skips either list when it is null. For example, two feedback options with a null
		// report list give a spinner with two entries.
		final List<String> categories = new ArrayList<String>();

		if (feedBackoptions != null) {
			for (int i = 0; i < feedBackoptions.size(); i++) {
				categories.add(feedBackoptions.get(i).getOption());
			}
		}
		if (reportOptions != null) {
			for (int i = 0; i < reportOptions.size(); i++) {
				categories.add(reportOptions.get(i).getOption());
			}
		}

		// The list is built on the calling thread, and only the adapter swap is posted, because
		// setAdapter touches the view.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ContactUsMultilineSpinnerDropdownAdapter dataAdapter = new ContactUsMultilineSpinnerDropdownAdapter(
						ContactUsActivity.this,
						R.layout.multiline_spinner_dropdown_item, categories);
				topics.setAdapter(dataAdapter);
			}
		});

	}

	@Override
	public void renderLegalPolicy(Pages page) {
	}

	@Override
	public void getHelpText(final Pages page) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent helpIntent = new Intent(ContactUsActivity.this,
						HelpActivity.class);
				helpIntent.putExtra("HELP", page);
				startActivity(helpIntent);
			}
		});

	}

	@Override
	public void updateAccountStatus(boolean accountStatus) {
	}

	@Override
	public void showErrorAlertDialog(final String errorMessage, final String title) {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ContactUsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void feedbackOrReportSubmitted(final String type) {
		// The type string is inserted as given, so the wording follows whatever the presenter
		// passes; "Feedback" gives "Thanks. Your Feedback message".
		renderSubmittedScreenWithMsg("Thanks. Your "
				+ type
				+ " message\nwas successfully submitted. Please note\nthat we DO NOT reply to all the messages\nwe receive.");
	}

	private void renderSubmittedScreenWithMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces the whole content view, so the spinner, the radio buttons and the
				// message field leave the screen; later lookups find only views from this new
				// layout.
				setContentView(R.layout.activity_block_user);
				initSubmittedScreenUI(msg);
			}
		});
	}

	private void initSubmittedScreenUI(String msg) {
		setToolbar();
		Button okBtn = (Button) findViewById(R.id.btnDeleteAccount);
		okBtn.setBackgroundResource(R.color.blue);
		okBtn.setText("OK");
		okBtn.setOnClickListener(this);
		TextView message_status = (TextView) findViewById(R.id.block_txt);
		message_status.setText(msg);
	}

	private void setToolbar() {
		// Inflates a custom toolbar with a fixed title and hides its notify icon and right-hand
		// text. It then adds the toolbar to the layout's toolbar and installs that as the support
		// action bar.
		Toolbar toolBar = (Toolbar) findViewById(R.id.homestyle_actionbar);
		RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater
				.from(ContactUsActivity.this).inflate(
						R.layout.new_created_booklet_toolbar, null, false);
		TextView txtHeaderTitle = (TextView) toolBarViews
				.findViewById(R.id.txtSignUp);
		txtHeaderTitle.setText("Message Submitted!!!");
		((ImageView) toolBarViews.findViewById(R.id.txtNotify))
				.setVisibility(View.GONE);
		((TextView) toolBarViews.findViewById(R.id.right_text))
				.setVisibility(View.GONE);
		toolBar.addView(toolBarViews);
		setSupportActionBar(toolBar);
	}

	@Override
	public void signOut() {
	}

	@Override
	public void renderTopicsFaq(Pages page) {
	}

	@Override
	public void goToNextScreenIfPasswordChanged(boolean success, String errorMessages) {
	}

	@Override
	public void renderEmails(ArrayList<Emails> emails) {
	}
	@Override
	public void notificationCount(int count) {}
}
