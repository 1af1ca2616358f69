/*
 * Shows the profile feed screen: a toolbar with a notification icon and five tab buttons above a
 * shared fragment container. onCreate builds the toolbar, creates a ProfileFeedPresenter on this
 * activity and calls initUI. initUI starts the notification request and picks the first tab from
 * the intent. After that, a tab tap goes through onClick, which updates the selected state and
 * hands the view to the presenter. The presenter calls back into renderNotificationIcon and
 * showErrorAlertDialog. Both post their work with runOnUiThread, so they are safe to call from any
 * thread.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Persona;

/**
 * Activity implementation for profile feeds screen.
 */

public class ProfileFeedsActivity extends BaseActivity implements ProfileFeedView, IListItemPosition {

    /**
     * notification is the toolbar icon that renderNotificationIcon switches; the five button
     * fields are the tabs whose selected state onClick resets.
     */
    private ImageView feedBtn, sharedBtn, contactBtn, audienceBtn, bookletBtn, notification, avatarIcon, iconTag;
    private Persona persona;
    private String personaId, fragName;
    private int mItemPos;
    private ProfileFeedPresenter feedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must run before any findViewById, or the toolbar and tab lookups return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_feed_test);
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_feed_actionbar);

        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.profile_feed_toolbar_view_test, null, false);
        // The toolbar views are looked up before the presenter exists, so notification is set
        // before any notification reply can reach renderNotificationIcon.
        notification = (ImageView) toolBarViews.findViewById(R.id.zero_imgvw);
        avatarIcon = (ImageView) toolBarViews.findViewById(R.id.profile_imgvw);
        iconTag = (ImageView) toolBarViews.findViewById(R.id.icon_tag);
        toolbar.addView(toolBarViews);
        this.setSupportActionBar(toolbar);
        feedPresenter = new ProfileFeedPresenter(ProfileFeedsActivity.this);
        // The presenter must exist before initUI, which calls it right away to fetch the count and
        // show the first fragment.
        feedPresenter.onCreate(savedInstanceState);
        mPresentor = feedPresenter;
        initUI();
    }

    private void initUI() {

        //region UI components
        feedBtn = (ImageView) findViewById(R.id.feed_button);
        sharedBtn = (ImageView) findViewById(R.id.shared_button);
        contactBtn = (ImageView) findViewById(R.id.contact_btn);
        audienceBtn = (ImageView) findViewById(R.id.audience_btn);
        bookletBtn = (ImageView) findViewById(R.id.booklet_btn);

        // To fetch the notification count.
        feedPresenter.getNotificationCount();

        personaId = getIntent().getStringExtra("personaId");
        fragName = getIntent().getStringExtra("intent.extra.from.where");

        // The app-switching action overrides any extra and always opens the Share tab.
        if ("com.pelmevio.product.intent.action.share.APP_SWITCHING".equals(getIntent().getAction())) {
            fragName = "Share";
        }

        // Names are compared case-insensitively. A name that matches none of the five selects no
        // tab and adds no fragment, leaving the container empty.
        if (fragName != null) {
            if (fragName.equalsIgnoreCase("Contact")) {
                contactBtn.setSelected(true);
                feedPresenter.showContacts(ProfileFeedsActivity.this, personaId);
            } else if (fragName.equalsIgnoreCase("Share")) {
                sharedBtn.setSelected(true);
                feedPresenter.showFeedShared(ProfileFeedsActivity.this, personaId);
            } else if (fragName.equalsIgnoreCase("ProfileFeedsCommentsAdapter")) {
                feedBtn.setSelected(true);
                feedPresenter.showFeedAddCommentFragment(ProfileFeedsActivity.this, personaId, fragName);
            } else if (fragName.equalsIgnoreCase("Booklet")) {
                bookletBtn.setSelected(true);
                // Only this path passes a booklet type; taps on the booklet tab pass null.
                feedPresenter.showBooklets(ProfileFeedsActivity.this, personaId, getIntent().getStringExtra("BookletType"));
            } else if (fragName.equalsIgnoreCase("Audience")) {
                audienceBtn.setSelected(true);
                feedPresenter.showAudience(ProfileFeedsActivity.this, personaId);
            }
        } else {
            // With no name given, the Feed tab is the default.
            feedBtn.setSelected(true);
            feedPresenter.showFeedFragment(ProfileFeedsActivity.this, personaId);
        }
        //endregion

        //region Click Listeners
        feedBtn.setOnClickListener(this);
        sharedBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        audienceBtn.setOnClickListener(this);
        bookletBtn.setOnClickListener(this);
        //endregion
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void makeNetworkRequest(NetworkManager manager, int offset, boolean addInBackground) {
        super.makeNetworkRequest(manager, offset, addInBackground);
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {
        // Shows an empty title with the please_wait string; hideProgress dismisses it once the
        // presenter gets a reply or a failure.
        showProgressDialog("", getResources().
                getString(R.string.please_wait), true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {

        // Every tab is cleared before the tapped view is selected, so exactly one tab looks
        // selected afterwards.
        feedBtn.setSelected(false);
        sharedBtn.setSelected(false);
        contactBtn.setSelected(false);
        audienceBtn.setSelected(false);
        bookletBtn.setSelected(false);

        view.setSelected(true);

        // The presenter chooses the fragment from the view's id; an unknown id leaves the tapped
        // view selected but changes nothing else.
        feedPresenter.showSpecificScreens(view, ProfileFeedsActivity.this, personaId);
    }

    @Override
    public void renderNotificationIcon(final boolean isNotificationPresent) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNotificationPresent) {
                    // true shows the ic_home_notification background and false shows the plain
                    // header icon; the presenter passes true only when the count is above zero.
                    notification.setBackgroundResource(R.drawable.ic_home_notification);
                } else {
                    notification.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });
    }

    /**
     * Interface implementation
     **/
    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is not used; the message is shown as a short toast, and a null message
                // shows an empty one.
                Toast.makeText(ProfileFeedsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setmItemPos(int mItemPos) {
        // Holds the list position passed in through IListItemPosition; getmItemPos returns it
        // unchanged, and it is 0 until set.
        this.mItemPos = mItemPos;
    }

    @Override
    public int getmItemPos() {
        return mItemPos;
    }
}
