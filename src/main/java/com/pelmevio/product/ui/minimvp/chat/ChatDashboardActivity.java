/*
 * Builds the chat dashboard: a toolbar with profile, settings and notification buttons, a pager of
 * page categories, and a container for an audience and contact list fragment. initUI asks
 * ChatDashboardPresenter for the dashboard result, and renderPageList fills the pager and then
 * requests system messages. showSystemMessages shows each unread message body in turn in a bottom
 * dialog. getudienceAndContactList stores a position and requests audience details, which come
 * back to showAudienceFragment as one merged list shown in a fragment. Touching the top layout or
 * scrolling the pager removes that fragment again.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.ui.adapters.ChatCategoryAdapter;
import com.pelmevio.product.ui.fragments.AudienceListFragment;
import com.pelmevio.product.ui.fragments.DashboardAudienceListFragment;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.PeopleYouMayKnowActivity;
import com.pelmevio.product.ui.minimvp.settings.SettingsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.ui.widgets.WrapContentHeightViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChatDashboardActivity extends BaseActivity implements ChatDashboardView {

    ChatDashboardPresenter dashboardPresenter;
    ImageView notificationView;
    private WrapContentHeightViewPager viewPager;
    private ChatCategoryAdapter adapter;
    private CirclePageIndicator mIndicator;
    private ImageView actionButton;
    /**
     * Holds the system-message dialog while it is on screen. dismissExpiryAlertDialog sets it back
     * to null.
     */
    private AlertDialog expiryDialog;

    /**
     * Set by getudienceAndContactList and passed to the list fragment as "Index". It stays 0 until
     * the first such call.
     */
    int audiencePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dashboardPresenter = new ChatDashboardPresenter(this);
        dashboardPresenter.onCreate(savedInstanceState);
        mPresentor = dashboardPresenter;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The view is inflated with a null parent and attached through toolbar.addView. Clicks on
        // the profile, settings and notification views all go to this activity's onClick.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_toolbar_views, null, false);
        toolBarViews.findViewById(R.id.htoolbar_profile_btn).setOnClickListener(this);
        toolBarViews.findViewById(R.id.home_toolbar_settingButton).setOnClickListener(this);
        toolBarViews.findViewById(R.id.htoolbar_profile_btn).setOnClickListener(this);
        toolBarViews.findViewById(R.id.dashboardLogo).setBackground(getResources().getDrawable(R.drawable.hibe_logo_chat));
        notificationView = (ImageView) toolBarViews.findViewById(R.id.home_toolbar_notification);
        notificationView.setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        initUI();
    }

    private void initUI() {
        actionButton = (ImageView) findViewById(R.id.home_action_user_button);
        actionButton.setOnClickListener(this);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        // Starts loading the dashboard. The categories come back through renderPageList.
        dashboardPresenter.getDashboardResult(this);
        findViewById(R.id.home_action_user_button).setOnClickListener(this);
        // Any touch on the top layout removes the list fragment found by AudienceListFragment.TAG.
        // Returning true consumes the touch event.
        findViewById(R.id.top_main_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                return true;

            }
        });

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // The message is ignored. The user is sent to SignInActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // and this activity finishes.
        startActivity(new Intent(this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void renderErrorAlertDialog(final String message) {


    }

    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), true);
            }
        });

    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Merges audiences and contacts into one list for the fragment. Audiences come first, marked
     * as the audience type, followed by at most 20 contacts. When neither source has any entries,
     * the list holds a single item flagged as empty data. Example: 2 audiences and 35 contacts
     * give 22 items and CONTACT_COUNT 20.
     */
    @Override
    public void showAudienceFragment(final ArrayList<AddAudienceResponse> audience, final ArrayList<FavoriteContactItem> contacts, final String personaId) {

        ArrayList<CombinedAudienceContactModel> list = new ArrayList<>();
        // j counts the contacts copied, and it is also sent as CONTACT_COUNT. It stays -1 when
        // contacts is null, so 2 audiences with null contacts send a count of -1.
        int j = -1;
        if (audience == null && contacts == null) {
            CombinedAudienceContactModel combinedResponse1 = new CombinedAudienceContactModel();
            combinedResponse1.setIsEmptyData(true);
            list.add(combinedResponse1);
        } else if ((audience == null || audience.size() == 0) && (contacts == null || contacts.size() == 0)) {
            CombinedAudienceContactModel combinedResponse1 = new CombinedAudienceContactModel();
            combinedResponse1.setIsEmptyData(true);
            list.add(combinedResponse1);
        } else {
            if (audience != null && audience.size() > 0) {
                for (int i = 0; i < audience.size(); i++) {
                    CombinedAudienceContactModel combinedResponse = new CombinedAudienceContactModel();

                    combinedResponse.setAudienceId(audience.get(i).getId());
                    combinedResponse.setAudienceIsMain(audience.get(i).getIsMain());
                    combinedResponse.setAudienceName(audience.get(i).getName());
                    combinedResponse.setAudienceDescription(audience.get(i).getDescription());
                    combinedResponse.setAudienceTotalContacts(audience.get(i).getTotalContacts());
                    combinedResponse.setAudienceTotalContactsText(audience.get(i).getTotalContactsText());
                    combinedResponse.setIsEmptyData(false);
                    combinedResponse.setIsAudienceType(true);

                    list.add(combinedResponse);
                }
            }

            if (contacts != null) {
                // Caps contacts at 20. Example: 35 contacts give j = 20 and 12 give j = 12.
                if (contacts.size() > 20) {
                    j = 20;
                } else {
                    j = contacts.size();
                }
                if (j > 0) {
                    for (int i = 0; i < j; i++) {
                        CombinedAudienceContactModel combinedResponse3 = new CombinedAudienceContactModel();
                        combinedResponse3.setContactId(contacts.get(i).getId());
                        combinedResponse3.setContactName(contacts.get(i).getName());
                        combinedResponse3.setInitials(contacts.get(i).getInitials());
                        combinedResponse3.setPersonas(contacts.get(i).getPersonas());
                        combinedResponse3.setPhones(contacts.get(i).getPhones());
                        combinedResponse3.setEmails(contacts.get(i).getEmails());
                        combinedResponse3.setIsBlocked(contacts.get(i).getIsBlocked());
                        combinedResponse3.setIsFavorite(contacts.get(i).getIsFavorite());
                        combinedResponse3.setAudiences(contacts.get(i).getAudiences());
                        combinedResponse3.setDescription(contacts.get(i).getDescription());
                        combinedResponse3.setTotalContacts(contacts.get(i).getTotalContacts());
                        combinedResponse3.setIsMain(contacts.get(i).isMain());
                        combinedResponse3.setIsAudienceType(false);
                        combinedResponse3.setIsEmptyData(false);

                        list.add(combinedResponse3);

                    }
                }
            }

            if (j > 20) {

                CombinedAudienceContactModel combinedResponse2 = new CombinedAudienceContactModel();
                combinedResponse2.setContactId(null);
                combinedResponse2.setAudienceId(null);
                list.add(combinedResponse2);

            }
        }


        Log.d("size", String.valueOf(list.size()));
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DashboardAudienceListFragment audienceListFragment = new DashboardAudienceListFragment();
        AudienceAndContactList audienceAndContactList = new AudienceAndContactList();
        audienceAndContactList.setCombinedList(list);
        Bundle bundle = new Bundle();
        bundle.putInt("Index", audiencePosition);
        // The combined list travels inside an AudienceAndContactList wrapper so it can be stored
        // as one serializable argument.
        bundle.putSerializable("AUDIENCE_LIST", audienceAndContactList);
        bundle.putString("personaId", personaId);
        bundle.putInt("CONTACT_COUNT", j);
        audienceListFragment.setArguments(bundle);
        // The fragment is registered under AudienceListFragment.TAG, the tag that the touch,
        // scroll and click handlers look up to remove it. Replacing the container drops any
        // earlier list.
        fragmentTransaction.replace(R.id.audience_frag_container, audienceListFragment, AudienceListFragment.TAG);
        fragmentTransaction.commit();

    }

    @Override
    public void renderPageList(final ArrayList<PageCategory> mPageList, final int newPeoples, final int totalFacet) {

        // Each call builds a new adapter and also adds one more page-change listener to the same
        // pager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ChatCategoryAdapter(ChatDashboardActivity.this, mPageList, totalFacet);
                viewPager.setAdapter(adapter);
                mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                mIndicator.setViewPager(viewPager);
                // The action button shows a different icon when newPeoples is greater than zero.
                if (newPeoples > 0) {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(ChatDashboardActivity.this, R.drawable.ic_user_disable_batch));
                } else {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(ChatDashboardActivity.this, R.drawable.ic_user_disable));
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Any pager scroll removes the open audience list fragment, so a list from
                        // one category does not stay over another page.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }
                });
                // System messages are requested only after the pager is set up, so the message
                // dialog appears over a filled dashboard.
                dashboardPresenter.getSystemMessages();
            }
        });

    }

    @Override
    public void getudienceAndContactList(int positionIndex, String personaId) {
        // The position is stored before the request, so the later showAudienceFragment call can
        // pass it on as "Index".
        audiencePosition = positionIndex;
        dashboardPresenter.getAudienceDetails(this, personaId);
    }

    @Override
    public void setToggleOnOff(String facetId, boolean isOnOff) {
        // Forwards the facet toggle state to the presenter with this activity as context.
        dashboardPresenter.enableDisableFacet(facetId, this, isOnOff);
    }

    @Override
    public void onClick(View view) {

        // Each navigation target is started with FLAG_ACTIVITY_CLEAR_TOP.
        switch (view.getId()) {
            case R.id.top_main_layout:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                break;
            case R.id.home_action_user_button:
                startActivity(new Intent(ChatDashboardActivity.this, PeopleYouMayKnowActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.home_toolbar_settingButton:
                startActivity(new Intent(ChatDashboardActivity.this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.home_toolbar_notification:
                Intent intent = new Intent(ChatDashboardActivity.this, NotificationActivity.class);
                // Marks where the launch came from, using the same extra key that ChatActivity
                // reads its opening tab from.
                intent.putExtra("intent.extra.from.where", "CHAT_DASHBOARD");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.htoolbar_profile_btn:
                startActivity(new Intent(ChatDashboardActivity.this, DashboardContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    /**
     * Pages through the unread list one message at a time, removing each message as it is shown.
     * The list must not be empty, because get(0) runs at once. Example: with 3 messages, the first
     * is shown and 2 remain. Each tap on the cross shows the next one, and the tap after the last
     * dismisses the dialog.
     */
    private void showExpiryAlertDialog(final List<String> unreadMsgList) {

        final View view = LayoutInflater.from(this).inflate(R.layout.expiry_alert_layout, null);

        final ImageView crossBtn = (ImageView) view.findViewById(R.id.dialog_cross_btn_imageView);
        final TextView txtvw = (TextView) view.findViewById(R.id.dialog_textView);
        txtvw.setText(unreadMsgList.get(0));
        unreadMsgList.remove(0);
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unreadMsgList.size() > 0) {
                    txtvw.setText(unreadMsgList.get(0));
                    unreadMsgList.remove(0);
                } else {
                    dismissExpiryAlertDialog();
                }
            }
        });
        // Not cancelable, so the back key does not skip the messages. The later
        // setCanceledOnTouchOutside call changes how touches outside the dialog are handled.
        expiryDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        Window window = expiryDialog.getWindow();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // REMOVE COLOR OPACITY FROM DEFAULT BG


        // The dialog is placed at the bottom of the screen, and the dim flag is cleared, so the
        // dashboard behind it stays fully visible.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;

        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        expiryDialog.show();
        // This is set after show. A dialog cancelled by an outside touch does not pass through
        // dismissExpiryAlertDialog, so expiryDialog keeps its reference.
        expiryDialog.setCanceledOnTouchOutside(true);
    }

    private void dismissExpiryAlertDialog() {
        // Dismisses only a dialog that is still showing, then drops the reference so a later
        // dialog starts fresh.
        if (expiryDialog != null && expiryDialog.isShowing()) {
            expiryDialog.dismiss();
            expiryDialog = null;
        }

    }

    @Override
    public void showSystemMessages(final List<ListOfSystemMessage> messages) {
        // This runs on the UI thread and first hides any progress dialog. Only messages whose
        // status equals "new", ignoring case, are collected. The dialog opens only when at least
        // one was found, which also meets showExpiryAlertDialog's need for a non-empty list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (messages != null && messages.size() > 0) {
                    List<String> unreadMsgList = new ArrayList<>();
                    for (ListOfSystemMessage mesg : messages) {
                        if (mesg.getStatus().equalsIgnoreCase("new")) {
                            unreadMsgList.add(mesg.getBody());
                        }
                    }
                    if (unreadMsgList != null && unreadMsgList.size() > 0) {
                        showExpiryAlertDialog(unreadMsgList);
                    }
                }
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        // The dialog is posted to the UI thread, so it can be shown whichever thread the presenter
        // reports the error from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(ChatDashboardActivity.this, errorMessage, title);
            }
        });
    }


}
