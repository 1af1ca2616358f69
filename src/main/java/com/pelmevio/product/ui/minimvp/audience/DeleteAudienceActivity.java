package com.pelmevio.product.ui.minimvp.audience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

/**
 * Confirmation screen for deleting an audience (relationship) of a persona. It reads the
 * AUDIENCE_ID, AUDIENCE_NAME and "&personaId=" extras. Opened from the edit screen
 * ("ContactViewActivity" origin) the outcome goes back as RESULT_OK, which the presenter sets;
 * for any other origin it is also sent as a local broadcast, success or cancel.
 */
public class DeleteAudienceActivity extends BaseActivity implements DeleteAudienceView {

    private DeleteAudiencePresenter deleteAudiencePresenter;
    private String audienceId;
    private String audienceName;
    private String personaId;
    private String fromWhere;
    /**
     * Set when a delete request is sent and cleared when an error comes back, so that finish can
     * tell a completed delete from a cancel.
     */
    private boolean deleteSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.block_user_toolbarview, null, false);

        TextView header = (TextView) toolBarViews.findViewById(R.id.header);
        header.setText("Delete Relationship");
        toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
        ((ImageView) toolBarViews.findViewById(R.id.edit_txt)).setOnClickListener(this);

        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        if (getIntent().getExtras() != null) {
            audienceId = getIntent().getExtras().getString("AUDIENCE_ID");
            audienceName = getIntent().getExtras().getString("AUDIENCE_NAME");
            // Both callers use this unusual key for the persona id.
            personaId = getIntent().getExtras().getString("&personaId=");
            fromWhere = getIntent().getExtras().getString("intent.extra.from.where");
        }

        deleteAudiencePresenter = new DeleteAudiencePresenter(this);
        deleteAudiencePresenter.onCreate(savedInstanceState);
        mPresentor = deleteAudiencePresenter;
        renderUI();
    }

    private void renderUI() {
        Button btnDelete = (Button) findViewById(R.id.btnDeleteAccount);
        btnDelete.setText("DELETE");
        btnDelete.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.block_txt);
        // The name is HTML-escaped before it is placed in markup; a missing name shows as "null".
        String htmlString = "You are about to delete the relationship " + "<b><font color='#ffffff'>"
                + TextUtils.htmlEncode(String.valueOf(audienceName)) + "</font></b>"
                + ". If you click the Delete button below, it will be removed from this facet.";
        text.setText(Html.fromHtml(htmlString));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteAccount:
                deleteSent = true;
                deleteAudiencePresenter.deletePersona(this, audienceId, personaId);
                break;
            case R.id.edit_txt:
                deleteAudiencePresenter.getSignInHelp(this);
                break;
            case R.id.cancel_txt:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The presenter closes this screen itself after a successful delete, so the broadcast for
     * callers other than the edit screen is sent here: success after a delete was sent, cancel
     * otherwise (Cancel button or back).
     */
    @Override
    public void finish() {
        if (fromWhere != null && !fromWhere.equals("ContactViewActivity")) {
            invokeBroadCast(deleteSent);
        }
        super.finish();
    }

    /**
     * Receivers register with LocalBroadcastManager for these exact actions; the intent carries
     * no extras.
     */
    private void invokeBroadCast(boolean isSuccess) {
        Intent broadCastIntent = new Intent();
        if (isSuccess)
            broadCastIntent.setAction("intent.action.delete.audience.success");
        else
            broadCastIntent.setAction("intent.action.cancel");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
    }

    @Override
    public void getHelpText(final Pages page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DeleteAudienceActivity.this, HelpActivity.class);
                intent.putExtra("HELP", page);
                startActivity(intent);
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // Only the "Connection error" case reaches here, so no request went out.
        deleteSent = false;
        showErrorAlertDialog(message, "Error");
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        deleteSent = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeleteAudienceActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), false);
            }
        });
    }

    /**
     * The presenter calls this from its network callback, so the dialog is closed on the UI thread.
     */
    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }
}
