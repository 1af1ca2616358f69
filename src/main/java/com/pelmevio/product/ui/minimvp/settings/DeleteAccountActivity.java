/*
 * Confirms account deletion. When the delete button is pressed, the typed password goes to
 * SettingsPresenter.deleteAccount, with progress shown as "Deleting Account" and errors as short
 * toasts. The notify icon requests delete-account help, and getHelpText opens HelpActivity with
 * the page it is given under the "HELP" extra. Cancel simply closes the screen.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

import java.util.ArrayList;

public class DeleteAccountActivity extends BaseActivity implements
		SettingsView {

	private SettingsPresenter settingsPresenter;

	private EditText password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_delete);
		settingsPresenter = new SettingsPresenter(this);
		// The presenter is created and given onCreate before initui wires the buttons, so every
		// click handler finds it ready.
		settingsPresenter.onCreate(savedInstanceState);
		mPresentor = settingsPresenter;
		initui();
	}

	private void initui() {

		findViewById(R.id.btnDeleteAccount).setOnClickListener(this);
		findViewById(R.id.txtCancel).setOnClickListener(this);
		findViewById(R.id.txtNotify).setOnClickListener(this);
		// The field is read only when delete is pressed.
		password = (EditText)findViewById(R.id.password);
	}

	@Override
	public void renderErrorAlertDialog(final String message, final String title) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeleteAccountActivity.this.showErrorAlertDialog(message, title);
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
	public void showProgress() {
		// Posted to the UI thread so the presenter may call it from a worker thread. The third
		// argument is true here, where the other settings screens pass false.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeleteAccountActivity.this.showProgressDialog("",
						"Deleting Account", true);

			}
		});

	}

	@Override
	public void hideProgress() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeleteAccountActivity.this.dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.txtCancel:
			finish();
			break;
		case R.id.txtNotify:
			settingsPresenter.getDeleteAccountHelp(this);
			break;
		case R.id.btnDeleteAccount:
			// The password gets no local check and is sent as typed, empty text included. Errors
			// reported through renderErrorAlertDialog or showAlertDialog show as toasts.
			settingsPresenter.deleteAccount(this, password.getText().toString());
			break;

		default:
			break;
		}

	}

	@Override
	public void renderVisionText(Pages page) {
	}

	@Override
	public void renderLegalPolicy(Pages page) {
	}

	@Override
	public void getHelpText(final Pages page) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent helpIntent = new Intent(DeleteAccountActivity.this,
						HelpActivity.class);
				helpIntent.putExtra("HELP", page);
				startActivity(helpIntent);
			}
		});

	}

	@Override
	public void showPopUpWindow(String title,
			ArrayList<FeedbackOptions> feedBackoptions,
			ArrayList<ReportOptions> reportOptions) {
	}

	@Override
	public void updateAccountStatus(boolean accountStatus) {
	}

	@Override
	public void feedbackOrReportSubmitted(String type) {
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
	/**
	 * Only the message is shown; the title argument is not used.
	 */
	@Override
	public void showErrorAlertDialog(final String errorMessage, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DeleteAccountActivity.this, errorMessage, Toast.LENGTH_SHORT).show();		
				}
		});
	}
	@Override
	public void notificationCount(int count) {}
}
