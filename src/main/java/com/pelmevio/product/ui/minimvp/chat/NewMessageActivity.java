/*
 * Sets up a screen titled "new message". A custom toolbar layout is inflated into the Toolbar,
 * then a NewMessagePresenter is created, registered as mPresentor and asked to load contacts for
 * the persona held in ChatConstant. Of the ContactView callbacks, only progress and the error
 * dialog do anything. The rendering and navigation callbacks are empty, so this class does not
 * show the loaded contacts.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PhoneLabel;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.ui.minimvp.contacts.ContactView;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

import java.util.ArrayList;

public class NewMessageActivity extends BaseActivity implements ContactView {

    private NewMessagePresenter newMessagePresenter;
    private String personaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.new_msg_actionbar);
        // attachToRoot is false so the layout gets Toolbar layout params without being added
        // twice; addView below attaches it once.
        FrameLayout actionBarLayout = (FrameLayout) LayoutInflater.from(this).inflate(
                R.layout.report_user_toolbar, toolbar, false);

        TextView tvTitleActionBar = actionBarLayout.findViewById(R.id.tv_app_name);
        tvTitleActionBar.setText(R.string.new_message);

        toolbar.addView(actionBarLayout);
        setSupportActionBar(toolbar);

        newMessagePresenter = new NewMessagePresenter(this);
        newMessagePresenter.onCreate(savedInstanceState);
        mPresentor = newMessagePresenter;

        initUI();
    }

    private void initUI() {
        // ChatConstant must already hold a persona when this screen starts, since its id is read
        // without a null check.
        newMessagePresenter.showContactListScreens(this, ChatConstant.getInstance().getPersona().getId());
    }

    @Override
    public void renderContact(Dashboard response) {

    }

    @Override
    public void renderLabel(ArrayList<PhoneLabel> mLabelList) {

    }

    @Override
    public void showProgress() {
        // Unlike showErrorAlertDialog, this runs on the calling thread.
        showProgressDialog("Hibe", "please wait...", true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String msg) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void renderContactRequestButton() {

    }

    @Override
    public void showErrorAlertDialog(final String errorMsg, final String title) {
        // Posted to the UI thread so the presenter can report errors from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(NewMessageActivity.this, errorMsg, title);
            }
        });
    }

    @Override
    public void renderContactView(ContactRelationship relationship, boolean needToLoadOrphanCoordinates) {

    }

    @Override
    public void renderRelationship(ArrayList<ListOfPersonas> listOfPersonas) {

    }
}
