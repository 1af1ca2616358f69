package com.pelmevio.product.ui.minimvp.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.util.ApplicationUrls;

import java.util.ArrayList;

/**
 * Screen showing the History and Vision pages; both tabs load through the same presenter call and
 * render through renderVisionText.
 */
public class AboutUsActivity extends BaseActivity implements SettingsView {
	private RadioButton radioHistory, radioVision;
	private TextView title;
	private ScrollView scrollLayout;
	private WebView webView;
	private String htmlBody, url = "";
	private SettingsPresenter settingsPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_about_us);
		// The presenter must exist before initui runs, because initui immediately requests the
		// History page through it.
		settingsPresenter = new SettingsPresenter(this);
		settingsPresenter.onCreate(savedInstanceState);
		// Handing the presenter to the base class as mPresentor lets BaseActivity reach it during
		// lifecycle handling.
		mPresentor = settingsPresenter;
		initui();
	}

	private void initui() {
		radioHistory = (RadioButton) findViewById(R.id.radio_history);
		radioVision = (RadioButton) findViewById(R.id.radio_vision);
		title = (TextView) findViewById(R.id.title);
		scrollLayout = (ScrollView) findViewById(R.id.bodyTextLayout);
		webView = (WebView) findViewById(R.id.webView_history);
		// History starts checked to match the first request below; the Vision tab is only loaded
		// on click.
		radioHistory.setChecked(true);
		radioHistory.setOnClickListener(this);
		radioVision.setOnClickListener(this);
		findViewById(R.id.icon_back).setOnClickListener(this);
		url = ApplicationUrls.SETTING_ABOUT_US_HISTORY_API;
		settingsPresenter.getHistoryInfo(this, url);
	}

	@Override
	public void renderVisionText(final Pages page) {
		// The presenter may call back off the main thread, so all view updates are posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Branching is on the page header, so any header other than "History", ignoring
				// case, is shown as the Vision page. The two branches differ only in which radio
				// button gets the header.
				if (page.getHeader().equalsIgnoreCase("History")) {
					radioHistory.setText(page.getHeader());
					webView.setVisibility(View.VISIBLE);
					title.setText(page.getTitle());
					htmlBody = page.getBody();
					webView.getSettings();
					webView.setBackgroundColor(Color.BLACK);
					webView.getSettings().setJavaScriptEnabled(true);
					// The body is wrapped in grey font tags so it stays readable on the black
					// background set above.
					String text = "<font color=\"#A5A5A5\"> <font size=\"4\">"
							+ page.getBody() + "</font>";
					// With an empty base URL, relative links or images in the body have no origin
					// to resolve against.
					webView.loadDataWithBaseURL("", text, "text/html", "UTF-8",
							"");

				} else {
					radioVision.setText(page.getHeader());
					webView.setVisibility(View.VISIBLE);
					title.setText(page.getTitle());
					htmlBody = page.getBody();
					webView.getSettings();
					webView.setBackgroundColor(Color.BLACK);
					webView.getSettings().setJavaScriptEnabled(true);
					String text = "<font color=\"#A5A5A5\"> <font size=\"4\">"
							+ page.getBody() + "</font>";
					webView.loadDataWithBaseURL("", text, "text/html", "UTF-8",
							"");

				}
			}
		});

	}

	@Override
	public void renderErrorAlertDialog(final String message, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Errors surface as a Toast through showErrorAlertDialog; the title is passed
				// along but not displayed.
				AboutUsActivity.this.showErrorAlertDialog(message, title);
			}
		});
	}

	@Override
	public void navigateToHome() {
	}

	@Override
	public void makeNetworkRequest(NetworkManager networkManager, int flag,
			boolean isShowLoader) {
		super.makeNetworkRequest(networkManager, flag, isShowLoader);
	}

	@Override
	public void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AboutUsActivity.this.showProgressDialog("", getResources()
						.getString(R.string.please_wait), false);
			}
		});
	}

	@Override
	public void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AboutUsActivity.this.dismissProgressDialog();
			}
		});
	}

	@Override
	public void showErrorAlertDialog(final String errorMessage, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AboutUsActivity.this, errorMessage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showAlertDialog(final String message) {
		showErrorAlertDialog(message, "Error");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.radio_history:
			// Each tab click issues a fresh network request; nothing is cached between switches.
			url = ApplicationUrls.SETTING_ABOUT_US_HISTORY_API;
			settingsPresenter.getHistoryInfo(this, url);
			break;
		case R.id.radio_vision:
			url = ApplicationUrls.SETTING_ABOUT_US_VISION_API;
			settingsPresenter.getHistoryInfo(this, url);
			break;

		default:
			break;
		}
	}

	@Override
	public void renderLegalPolicy(Pages page) {
	}

	@Override
	public void getHelpText(Pages page) {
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
	public void goToNextScreenIfPasswordChanged(boolean success,
			String errorMessages) {
	}

	@Override
	public void renderEmails(ArrayList<Emails> emails) {
	}
	@Override
	public void notificationCount(int count) {}

}
