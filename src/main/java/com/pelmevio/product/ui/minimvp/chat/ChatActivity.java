/*
 * Hosts the chat screen. Without a login it sends the user to HomeMainActivity and closes.
 * Otherwise it adds a custom toolbar, creates a ChatPresenter and chooses the opening tab
 * (messages, contacts or favorites). The persona id comes from the persona held by ChatConstant's
 * singleton, and an app-switching intent overrides it. All three tab buttons share one click
 * handler that moves the selection and lets the presenter pick the screen, and some presenter
 * callbacks post their view updates to the UI thread.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.HibeUtil;

/**
 * Chat Module,Messages Activity.
 *
 */
public class ChatActivity extends BaseActivity implements ChatView {

    ImageView msgBtn, contactBtn, favoriteBtn;

    ChatPresenter chatPresenter;

    Persona persona;
    String personaId;
    ImageView notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, this activity is finished right after HomeMainActivity
        // starts. The else branch, including initUI, is skipped, so no view or presenter field is
        // ever set on this path.
        if (!HibeUtil.isAppLogin(this)) {
            startActivity(new Intent(this, HomeMainActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_chat_feed);
            final Toolbar toolbar = (Toolbar) findViewById(R.id.profile_feed_actionbar);
            // The view is inflated with a null parent, so it gets no layout params from a root. It
            // only becomes visible through toolbar.addView below.
            RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.profile_feed_toolbar_view_test, null, false);
            notification = (ImageView) toolBarViews.findViewById(R.id.zero_imgvw);
            toolbar.addView(toolBarViews);
            setSupportActionBar(toolbar);
            // The presenter must exist before initUI runs, because initUI calls
            // getNotificationCount and showMessages or showContacts on it.
            chatPresenter = new ChatPresenter(this);
            chatPresenter.onCreate(savedInstanceState);
            mPresentor = chatPresenter;
            initUI();
        }
    }

    private void initUI() {
        persona = ChatConstant.getInstance().getPersona();
        if (persona != null) {
            personaId = persona.getId();
        }

        // For the app-switching action, the "personaId" extra replaces the persona's id. If that
        // extra is absent, getStringExtra returns null and personaId becomes null even when a
        // persona was found.
        if ("com.pelmevio.product.intent.action.chat.APP_SWITCHING".equals(getIntent().getAction())) {
            personaId = getIntent().getStringExtra("personaId");
        }

        msgBtn = (ImageView) findViewById(R.id.msg_button);
        favoriteBtn = (ImageView) findViewById(R.id.favorite_btn);
        contactBtn = (ImageView) findViewById(R.id.contact_btn);
        chatPresenter.getNotificationCount();
        msgBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        favoriteBtn.setOnClickListener(this);
        // The "intent.extra.from.where" extra decides the opening tab. "Contact" selects the
        // contact button and shows contacts, and no extra at all shows messages. Any other
        // non-null value selects no button and asks the presenter for no screen.
        String fragName = getIntent().getStringExtra("intent.extra.from.where");
        if (fragName != null) {
            if (fragName.equals("Contact")) {
                contactBtn.setSelected(true);
                chatPresenter.showContacts(this, personaId);
            }
        } else {
            chatPresenter.showMessages(this, personaId);
            msgBtn.setSelected(true);
        }
    }

    @Override
    public void showAlertDialog(String message) {
    }

    @Override
    public void showProgress() {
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
    public void onClick(View view) {
        // All three buttons are cleared before the tapped view is selected, so only one tab looks
        // active. The presenter then chooses the screen from the clicked view.
        msgBtn.setSelected(false);
        contactBtn.setSelected(false);
        favoriteBtn.setSelected(false);
        view.setSelected(true);
        chatPresenter.showSpecificScreens(view, this, personaId);
    }

    @Override
    public void renderNotificationIcon(final boolean isNewNotificationPresent) {
        // The icon swap is posted with runOnUiThread, so it touches the view on the UI thread
        // whichever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNewNotificationPresent) {
                    notification.setBackgroundResource(R.drawable.ic_home_notification);
                } else {
                    notification.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(ChatActivity.this, errorMessage, title);
            }
        });
    }
}
