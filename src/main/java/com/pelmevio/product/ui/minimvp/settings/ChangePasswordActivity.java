/*
 * Lets the user change their password. Three fields are checked locally, and once they pass,
 * SettingsPresenter.changePassword sends them. The presenter replies through
 * goToNextScreenIfPasswordChanged, which either shows the returned error text or opens
 * PasswordChangedActivity with request code 12. onActivityResult then closes this screen when that
 * activity returns RESULT_OK. The notify icon asks the presenter for sign-in help, and getHelpText
 * opens HelpActivity with the page it receives.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontEdittext;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

public class ChangePasswordActivity extends BaseActivity implements
		SettingsView {

	private FontEdittext etOldPassword, etNewPassword, etConfirmPassword;
	private SettingsPresenter settingsPresenter;
	private TextView errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_password);
		settingsPresenter = new SettingsPresenter(this);
		settingsPresenter.onCreate(savedInstanceState);
		mPresentor = settingsPresenter;
		initUI();
	}

	private void initUI() {

		etOldPassword = (FontEdittext) findViewById(R.id.et_oldPassword);
		etNewPassword = (FontEdittext) findViewById(R.id.et_newPassword);
		etConfirmPassword = (FontEdittext) findViewById(R.id.edtConfirmPassword);
		errorMessage = (TextView) findViewById(R.id.errorMessage);
		// The error line stays hidden until a local check or the presenter reports a problem.
		errorMessage.setVisibility(View.GONE);
		findViewById(R.id.txtCancel).setOnClickListener(this);
		findViewById(R.id.btnCreateAccount).setOnClickListener(this);
		findViewById(R.id.txtNotify).setOnClickListener(this);
		etNewPassword.setOnClickListener(this);
		etConfirmPassword.setOnClickListener(this);
	}

	@Override
	public void renderErrorAlertDialog(final String message, final String title) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChangePasswordActivity.this.showErrorAlertDialog(message, title);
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
	public void notificationCount(int count) {}
	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
		// This is called directly, not through runOnUiThread, so the caller must already be on the
		// main thread.
		dismissProgressDialog();
	}

	/**********************************************************************************************
	 * Event Listeners
	 **********************************************************************************************/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtCancel:
			finish();
			break;
		case R.id.txtNotify:
			settingsPresenter.getSignInHelp(this);
			break;
		// The checks run in order. Old, new and confirm must each be non-empty; otherwise the
		// generic "Invalid Credentials" state is shown. Then both new values need at least 8
		// characters, and then they must match exactly. For example, "secret12" twice reaches the
		// presenter, "secret1" fails the length step, and "secret12" with "Secret12" fails only
		// the match step.
		case R.id.btnCreateAccount:
			String oldPassword = etOldPassword.getText().toString();
			if (!StringUtil.isNullOrEmpty(oldPassword)) {

				String newPassword = etNewPassword.getText().toString();
				if (!StringUtil.isNullOrEmpty(newPassword)) {

					String confirmPassword = etConfirmPassword.getText()
							.toString();
					if (!StringUtil.isNullOrEmpty(confirmPassword)) {
						// Both lengths are checked before equality, so new "secret12" with confirm
						// "abc" shows the minimum-length message rather than the mismatch message.
						if (newPassword.length() >= 8
								&& confirmPassword.length() >= 8) {
							if (newPassword.equals(confirmPassword)) {

								settingsPresenter.changePassword(this,
										oldPassword, newPassword,
										confirmPassword);
							} else {
								etConfirmPassword.setErrorTextColor();
								errorMessage.setVisibility(View.VISIBLE);
								errorMessage
										.setText(R.string.confirm_password_mismatch_msg);
							}
						} else {
							etNewPassword.setErrorTextColor();
							etConfirmPassword.setErrorTextColor();
							errorMessage.setVisibility(View.VISIBLE);
							errorMessage
									.setText(R.string.min_password_required_msg);
						}
					} else {
						renderInvalidOrEmptyCredential();
					}
				} else {
					renderInvalidOrEmptyCredential();
				}

			} else {
				renderInvalidOrEmptyCredential();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 is the request code used to start PasswordChangedActivity, so only a RESULT_OK return
		// from that screen finishes this one; any other result leaves it open.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			finish();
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
				Intent helpIntent = new Intent(ChangePasswordActivity.this,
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

	/**
	 * One failure display serves whichever field was empty: it shows fixed text and puts the error
	 * colour on all three fields.
	 */
	private void renderInvalidOrEmptyCredential() {
		errorMessage.setText("Invalid Credentials");
		errorMessage.setVisibility(View.VISIBLE);
		etOldPassword.setErrorTextColor();
		etNewPassword.setErrorTextColor();
		etConfirmPassword.setErrorTextColor();
	}

	@Override
	public void signOut() {
	}

	@Override
	public void renderTopicsFaq(Pages page) {
	}

	@Override
	public void goToNextScreenIfPasswordChanged(final boolean isSuccess,
			final String errorMessages) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success, the error line is hidden before moving on. On failure, the
				// presenter's message replaces any text left by the local checks.
				if (isSuccess) {
					errorMessage.setVisibility(View.GONE);
					Intent intent =new Intent(ChangePasswordActivity.this,PasswordChangedActivity.class);
					startActivityForResult(intent, 12);
					
				} else {
					errorMessage.setVisibility(View.VISIBLE);
					errorMessage.setText(errorMessages);
				}
			}
		});

	}

	@Override
	public void renderEmails(ArrayList<Emails> emails) {
	}
	@Override
	public void showErrorAlertDialog(final String errorMessage, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ChangePasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
