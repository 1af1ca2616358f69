/*
 * Runs a sharing dashboard screen: it builds a custom toolbar, shows pages of categories in a
 * pager with a dot indicator, and shows a list of audiences and contacts for a chosen persona in a
 * fragment overlay. Each resume starts a chain of presenter calls. The notification count lands in
 * renderNotificationCount, which requests the you-may-know count. That lands in
 * renderYouMayKnowCount, which requests the dashboard result. The page list then arrives in
 * renderPageList, which requests system messages. New messages then appear one at a time in a
 * bottom dialog. The two counts are saved in fields so renderPageList can set the toolbar badges
 * from them.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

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
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.ShareCategoryAdapter;
import com.pelmevio.product.ui.fragments.AudienceListFragment;
import com.pelmevio.product.ui.fragments.DashboardAudienceListFragment;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.settings.SettingsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.WrapContentHeightViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShareDashboardActivity extends BaseActivity implements ShareDashboardView {

    private ImageView actionButton;
    private ImageView notificationView;
    private WrapContentHeightViewPager viewPager;

    private ShareDashboardPresenter dashboardPresenter;
    private ShareCategoryAdapter adapter;
    private CirclePageIndicator mIndicator;
    private TextView notificationText;

    /**
     * Saved by renderNotificationCount; when above zero, renderPageList shows a "!" badge on the
     * notification icon.
     */
    private int totalNotification;
    /**
     * Saved by renderYouMayKnowCount; renderPageList uses it to choose between the batch and plain
     * user icons.
     */
    private int youMayKnowCount;
    /**
     * Page index recorded by getudienceAndContactList and later passed to the audience fragment
     * under the "Index" key.
     */
    private int audiencePosition;

    /**
     * The system-message dialog currently open, or null once dismissExpiryAlertDialog has closed
     * it.
     */
    private AlertDialog expiryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter is built with this activity as its view and also stored in the base
        // class's mPresentor field.
        dashboardPresenter = new ShareDashboardPresenter(this);
        dashboardPresenter.onCreate(savedInstanceState);
        mPresentor = dashboardPresenter;

        Toolbar actionBar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent so the toolbar views can be added to the Toolbar by hand
        // before it becomes the support action bar.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_toolbar_views, null, false);
        toolBarViews.findViewById(R.id.htoolbar_profile_btn).setOnClickListener(this);
        toolBarViews.findViewById(R.id.home_toolbar_settingButton).setOnClickListener(this);
        toolBarViews.findViewById(R.id.htoolbar_profile_btn).setOnClickListener(this);
        toolBarViews.findViewById(R.id.dashboardLogo).setBackground(getResources().getDrawable(R.drawable.hibe_logo_share));
        // Kept as fields so renderPageList can later show or hide the notification badge text.
        notificationView = (ImageView) toolBarViews.findViewById(R.id.home_toolbar_notification);
        notificationText = (TextView) toolBarViews.findViewById(R.id.notification_text);
        notificationView.setOnClickListener(this);
        actionBar.addView(toolBarViews);
        setSupportActionBar(actionBar);
    }

    /**
     * Runs on every resume. It looks up the views again, starts the count-then-dashboard chain,
     * and lets a touch on the main layout close the audience list overlay.
     */
    private void initUI() {
        actionButton = (ImageView) findViewById(R.id.home_action_user_button);
        actionButton.setOnClickListener(this);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        dashboardPresenter.getNewNotificationCount(this);

        findViewById(R.id.top_main_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Looks the fragment up by the same tag that showAudienceFragment uses, so it
                // finds the overlay that method added.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                if (fragment != null)
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();

                // Returning true consumes the touch, so the main layout uses every touch it gets
                // only to close the overlay.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    @Override
    public void getudienceAndContactList(int positionIndex, Persona persona) {
        // The position must be saved before the request, because showAudienceFragment reads it
        // when the result arrives.
        this.audiencePosition = positionIndex;
        dashboardPresenter.getAudienceDetails(this, persona);
    }


    @Override
    public void setToggleOnOff(String personaId, boolean needToEnableFacet) {
        dashboardPresenter.enableDisableFacet(personaId, this, needToEnableFacet);
    }


    @Override
    public void navigateToHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ShareDashboardActivity.this, NewFacetCreation.class));
            }
        });
    }

    @Override
    public void showAlertDialog(String alertText) {
        // The text is not shown; the user is sent to the sign-in screen, and finish() removes this
        // screen from the back stack.
        startActivity(new Intent(this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void showProgress() {
        // The empty title and true flag are forwarded to the base class's showProgressDialog.
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Each toolbar or action button starts its own screen, and each intent sets or adds
        // FLAG_ACTIVITY_CLEAR_TOP.
        switch (v.getId()) {
            case R.id.home_action_user_button:
                startActivity(new Intent(this, PeopleYouMayKnowActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.home_toolbar_settingButton:
                startActivity(new Intent(this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.home_toolbar_notification: {
                Intent nfIntent = new Intent(this, NotificationActivity.class);
                // Tells NotificationActivity which screen opened it.
                nfIntent.putExtra("intent.extra.from.where", "SHARE_DASHBOARD");
                nfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nfIntent);
            }
            break;
            case R.id.htoolbar_profile_btn:
                startActivity(new Intent(this, DashboardContactActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    public void renderPageList(final ArrayList<PageCategory> mPageList, int newPeoples, int totalFacet) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ShareCategoryAdapter(ShareDashboardActivity.this, mPageList, totalFacet);
                viewPager.setAdapter(adapter);
                mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                mIndicator.setViewPager(viewPager);
                // For example, a saved count of 3 shows the batch icon, while 0 shows the plain
                // icon.
                if (youMayKnowCount > 0) {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(ShareDashboardActivity.this, R.drawable.ic_user_disable_batch));
                } else {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(ShareDashboardActivity.this, R.drawable.ic_user_disable));
                }
                if (totalNotification > 0) {
                    notificationText.setVisibility(View.VISIBLE);
                    notificationText.setText("!");
                } else {
                    notificationText.setVisibility(View.GONE);
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Any scrolling, even a small drag, removes an open audience overlay so it
                        // doesn't stay over a page it no longer matches.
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
                        // Runs on every scroll state change as well, so the overlay is also
                        // removed when a drag starts or settles.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                        if (fragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }
                });
                // System messages are requested only after the pager is set up; the reply arrives
                // in showSystemMessages.
                dashboardPresenter.getSystemMessages();
            }
        });
    }

    /**
     * The list must not be empty, because get(0) is called at once; both callers check for this.
     * The method consumes the list as it goes: the first message is shown and removed, and each
     * tap on the cross shows and removes the next. For example, with messages A, B and C, A shows
     * first, two taps show B then C, and a third tap closes the dialog.
     */
    private void showExpiryAlertDialog(final List<String> unreadMsgList) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.expiry_alert_layout, null);
        ImageView crossBtn = (ImageView) view
                .findViewById(R.id.dialog_cross_btn_imageView);
        final TextView txtvw = (TextView) view
                .findViewById(R.id.dialog_textView);
        txtvw.setText(unreadMsgList.get(0));
        unreadMsgList.remove(0);

        crossBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (unreadMsgList.size() > 0) {
                    txtvw.setText(unreadMsgList.get(0));
                    unreadMsgList.remove(0);
                } else
                    dismissExpiryAlertDialog();
            }
        });

        // setCancelable(false) blocks the back key at first, but the
        // setCanceledOnTouchOutside(true) call after show() still lets a tap outside close it.
        expiryDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        // Transparent dialog at the bottom of the screen, without dimming the background
        Window window = expiryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        expiryDialog.show();
        expiryDialog.setCanceledOnTouchOutside(true);
    }

    private void dismissExpiryAlertDialog() {
        // The null and showing checks make extra taps after closing do nothing.
        if (expiryDialog != null && expiryDialog.isShowing()) {
            expiryDialog.dismiss();
            expiryDialog = null;
        }
    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audiences, ArrayList<FavoriteContactItem> facetContacts, Persona persona) {
        ArrayList<CombinedAudienceContactModel> lists = new ArrayList<CombinedAudienceContactModel>();
        // Stays -1 when facetContacts is null or both lists are empty. It becomes 0 when audiences
        // exist but the contact list is empty.
        int contactSize = -1;

        // When neither list has anything, the fragment gets a single entry marked as empty data
        // instead of an empty list.
        if (audiences == null && facetContacts == null) {
            CombinedAudienceContactModel model = new CombinedAudienceContactModel();
            model.setIsEmptyData(true);
            lists.add(model);

        } else if ((audiences == null || audiences.size() == 0) && (facetContacts == null || facetContacts.size() == 0)) {
            CombinedAudienceContactModel model = new CombinedAudienceContactModel();
            model.setIsEmptyData(true);
            lists.add(model);
        } else {
            if (audiences != null && audiences.size() > 0) {
                for (int i = 0; i < audiences.size(); i++) {
                    CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                    model.setAudienceId(audiences.get(i).getId());
                    model.setAudienceIsMain(audiences.get(i).getIsMain());
                    model.setAudienceName(audiences.get(i).getName());
                    model.setAudienceDescription(audiences.get(i).getDescription());
                    model.setAudienceTotalContacts(audiences.get(i).getTotalContacts());
                    model.setIsEmptyData(false);
                    model.setIsAudienceType(true);
                    lists.add(model);
                }
            }

            if (facetContacts != null) {
                contactSize = facetContacts.size();
                if (contactSize > 0) {
                    for (int i = 0; i < contactSize; i++) {
                        CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                        model.setContactId(facetContacts.get(i).getId());
                        model.setContactName(facetContacts.get(i).getName());
                        model.setInitials(facetContacts.get(i).getInitials());
                        model.setPersonas(facetContacts.get(i).getPersonas());
                        model.setPhones(facetContacts.get(i).getPhones());
                        model.setEmails(facetContacts.get(i).getEmails());
                        model.setIsBlocked(facetContacts.get(i).getIsBlocked());
                        model.setIsFavorite(facetContacts.get(i).getIsFavorite());
                        model.setAudiences(facetContacts.get(i).getAudiences());
                        model.setDescription(facetContacts.get(i).getDescription());
                        model.setTotalContacts(facetContacts.get(i).getTotalContacts());
                        model.setIsMain(facetContacts.get(i).isMain());
                        model.setIsAudienceType(false);
                        model.setIsEmptyData(false);
                        lists.add(model);
                    }

                }
            }

            // The trailing entry needs 21 or more contacts; exactly 20 adds none.
            if (contactSize > 20) { // extra entry without ids when there are more than 20 contacts
                CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                model.setContactId(null);
                model.setAudienceId(null);
                lists.add(model);
            }
        }

        Log.d("size", String.valueOf(lists.size()));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DashboardAudienceListFragment audienceListFragment = new DashboardAudienceListFragment();
        AudienceAndContactList audeinceAndContanct = new AudienceAndContactList();
        audeinceAndContanct.setCombinedList(lists);

        Bundle b = new Bundle();
        b.putInt("Index", audiencePosition);
        b.putSerializable("AUDIENCE_LIST", audeinceAndContanct);
        b.putSerializable("persona", persona);
        b.putInt("CONTACT_COUNT", contactSize);
        audienceListFragment.setArguments(b);
        // The overlay is registered under AudienceListFragment.TAG so the touch and scroll
        // handlers can find and remove it; replace keeps at most one in the container.
        ft.replace(R.id.audience_frag_container, audienceListFragment, AudienceListFragment.TAG);
        ft.commit();
    }


    @Override
    public void renderErrorAlertDialog(final String errorMesg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check stops a dialog from opening on an activity that is already finishing,
                // for example after showAlertDialog.
                if (!isFinishing()) {
                    hideProgress();
                    showErrorAlertDialogAndFinish(errorMesg);
                }
            }
        });
    }

    @Override
    public void showSystemMessages(final List<ListOfSystemMessage> restults) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                List<String> unreadMsgList = new ArrayList<String>();
                // Only messages whose status equals "new", ignoring case, are queued for the
                // dialog.
                if (restults != null && restults.size() > 0) {
                    for (ListOfSystemMessage mesg : restults) {
                        if (mesg.getStatus().equalsIgnoreCase("new"))
                            unreadMsgList.add(mesg.getBody());
                    }
                }

                // The dialog opens only with at least one message, which meets the non-empty rule
                // of showExpiryAlertDialog.
                if (unreadMsgList != null && unreadMsgList.size() > 0) {
                    showExpiryAlertDialog(unreadMsgList);
                }
            }
        });

    }

    @Override
    public void showErrorAlertDialog(final String errmesg, String errtitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the message is shown, as a short toast; errtitle is not displayed.
                Toast.makeText(ShareDashboardActivity.this, errmesg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is launched in a new task, so the app
        // goes to the background.
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void renderNotificationCount(int notificationCount) {
        // The count is saved before the chain goes on, so renderPageList can read it later when it
        // sets the badge.
        totalNotification = notificationCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Next step of the chain; the result comes back through renderYouMayKnowCount.
                dashboardPresenter.getYouMayPeopleCount(ShareDashboardActivity.this);
            }
        });
    }

    @Override
    public void facetCreationValidation() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Hands the facet creation attempt to the presenter from the UI thread.
                dashboardPresenter.tryFacetCreation();
            }
        });
    }

    @Override
    public void facetCreationSystemMessages(final List<ListOfSystemMessage> restulst) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                List<String> unreadMsgList = new ArrayList<String>();
                if (restulst != null && restulst.size() > 0) {
                    for (ListOfSystemMessage mesg : restulst) {
                        unreadMsgList.add(mesg.getBody());
                    }
                }

                if (unreadMsgList != null && unreadMsgList.size() > 0) {
                    showExpiryAlertDialog(unreadMsgList);
                }
            }
        });
    }

    @Override
    public void renderYouMayKnowCount(int youMayCount) {
        // Saved for the icon choice in renderPageList. The dashboard request that follows is the
        // last step before the page list is drawn.
        youMayKnowCount = youMayCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dashboardPresenter.getDashboardResult(ShareDashboardActivity.this);
            }
        });
    }
}
