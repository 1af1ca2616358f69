/*
 * Shows a help page handed over in the launching intent as a Pages object under the key "HELP".
 * Its title fills a custom toolbar and its HTML body is drawn in a WebView. A HelpPresenter is
 * created and stored in the base class field mPresentor, but the view callbacks it could drive are
 * empty here. The toolbar's cross icon closes the screen, and errors appear as short toasts.
 */
package com.pelmevio.product.ui.minimvp.help;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;

public class HelpActivity extends BaseActivity implements HelpView {
	private String url;
	private WebView webview;
    private String htmlBody;
    private Pages page;
    private HelpPresenter helpPresenter;
    private TextView txtSignUp;
    private TextView body;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page);
        // Requires extras holding a Pages under "HELP"; without them the title and body reads
        // below fail with a NullPointerException.
        page = (Pages) getIntent().getExtras().getSerializable("HELP");

        // set action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated with no parent, then attached by hand to the toolbar further down.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(
                HelpActivity.this).inflate(R.layout.new_created_booklet_toolbar, null, false);

        this.txtSignUp = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        this.txtSignUp.setText(page.getTitle());

        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.feed_dislike_blue_cross);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.VISIBLE);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setOnClickListener(HelpActivity.this);
        ((TextView) toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);

        // The custom views are added before the toolbar becomes the support action bar.
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        helpPresenter= new HelpPresenter(this);
        helpPresenter.onCreate(savedInstanceState);
        mPresentor = helpPresenter;

        iniUI(page);
	}

    private void iniUI(Pages page) {
        webview = (WebView) findViewById(R.id.webView_help);
        htmlBody=page.getBody();
        webview.getSettings();
        webview.setBackgroundColor(Color.BLACK);
        webview.getSettings().setJavaScriptEnabled(true);

        String mimeType = "text/html";
        String encoding = "UTF-8";
        String backgroundColor = "<font color=\"#A5A5A5\"> <font size=\"4\">";
        // For a body "<p>Hi</p>" the page becomes the two opening font tags, then "<p>Hi</p>",
        // then one closing tag, so the colour and size 4 apply to the whole body on the black
        // background.
        String htmlBody1 = backgroundColor + page.getBody() + "</font>";
        webview.loadDataWithBaseURL("", htmlBody1, mimeType, encoding, "");
    }

	@Override
	public void navigateToHome() {

	}

	@Override
	public void showAlertDialog(String message) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void onClick(View v) {
		// Only the toolbar cross icon is handled; any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.txtNotify:
            finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void showErrorAlertDialog(final String errorMessage, String title) {
		// The toast is posted to the UI thread, so this may be called from a background thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(HelpActivity.this, errorMessage,
						Toast.LENGTH_SHORT).show();
			}
		});

	}
}
