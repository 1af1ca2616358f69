/*
 * Drives the persona dashboard screen: a custom toolbar with notification, settings and profile
 * buttons, a paged set of categories, a sentence that counts people and facets, a slot for an
 * audience and contact list fragment, and a bottom dialog that steps through system messages.
 * Loading runs as a chain that restarts on every resume. initUI asks the presenter for the
 * notification count, renderNotificationCount stores it and asks for the people-you-may-know
 * count, and renderYouMayKnowCount stores that and asks for the dashboard result. renderPageList
 * draws the pager and badges from the stored counts, then requests the facet and contact counts
 * and, for a launch marked as coming from the dashboard, the system messages. The audience
 * fragment is added under one tag, and clicks, touches and page scrolls remove it by that tag.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.adapters.PersonaCategoryAdapter;
import com.pelmevio.product.ui.fragments.AudienceListFragment;
import com.pelmevio.product.ui.fragments.DashboardAudienceListFragment;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.PeopleYouMayKnowActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.settings.SettingsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.ui.widgets.WrapContentHeightViewPager;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener PersonaCategoryAdapter calls back on a category
 * click; toolbar and main layout clicks reach onClick through setOnClickListener(this).
 */
public class PersonaDashboardActivity extends BaseActivity implements PersonaView, PersonaCategoryAdapter.OnCategoryClickListener {

    /**
     * Created in onCreate and also stored in BaseActivity's mPresentor; every data request on this
     * screen goes through it.
     */
    private PersonaPresentor personaPresenter;
    private CirclePageIndicator mIndicator;
    private ImageView actionButton;
    private PersonaCategoryAdapter adapter;
    private ArrayList<PageCategory> mPageList;
    /**
     * Looked up again on each resume in initUI; renderPageList and onCategoryClick rely on it
     * already being set when they run.
     */
    private WrapContentHeightViewPager viewPager;
    /**
     * People-you-may-know count kept by renderYouMayKnowCount; when above zero, renderPageList
     * shows the badged user icon.
     */
    private int totalNewRequest;
    private ImageView notificationView;
    private TextView notificationText;
    /**
     * Notification count kept by renderNotificationCount; when above zero, renderPageList shows a
     * "!" on the toolbar badge.
     */
    private int totalNotification;
    /**
     * Category position given to getudienceAndContactList, later placed in the fragment bundle
     * under Index.
     */
    private int audiencePosition;
    /**
     * The system message dialog built by showExpiryAlertDialog, set back to null when
     * dismissExpiryAlertDialog closes it; only one is kept at a time.
     */
    private AlertDialog expiryDialog;

    /**
     * Converts the POSITION extra from an index within the visible pager page into an index across
     * all categories before launching; a missing extra (-1) passes through untouched. For example,
     * position 1 on page index 2 becomes 1 + 2 * 4 = 9.
     */
    @Override
    public void onCategoryClick(Intent intent) {
        int currentPage = viewPager.getCurrentItem();
        int posInPage = intent.getIntExtra("POSITION", -1);
        if (posInPage != -1) {
            // each page holds four categories, so turn the in-page position into an absolute one
            posInPage += currentPage * 4;
            intent.putExtra("POSITION", posInPage);
        }

        startActivity(intent);
    }


    /**
     * Creates the presenter and the custom toolbar. The presenter must exist before onResume,
     * because initUI calls it straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona);
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflating with a null parent drops the root's layout params; the views are then added to
        // the Toolbar by hand below.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.home_toolbar_views, null, false);
        notificationView = (ImageView) toolBarViews.findViewById(R.id.home_toolbar_notification);
        notificationText = (TextView) toolBarViews.findViewById(R.id.notification_text);
        // Settings and profile buttons go to this activity's onClick, while the notification icon
        // gets its own listener below.
        toolBarViews.findViewById(R.id.home_toolbar_settingButton).setOnClickListener(this);
        toolBarViews.findViewById(R.id.htoolbar_profile_btn).setOnClickListener(this);
        toolBarViews.findViewById(R.id.dashboardLogo).setBackground(getResources().getDrawable(R.drawable.hibe_logo_persona));
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonaDashboardActivity.this, NotificationActivity.class);
                // With CLEAR_TOP, a NotificationActivity already in the task has the activities
                // above it cleared instead of a second one being stacked; the extra tells it the
                // request came from this dashboard.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent.extra.from.where", "PERSONA_DASHBOARD");
                PersonaDashboardActivity.this.startActivity(intent);
            }
        });
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

    }

    /**
     * Shows a bottom, undimmed dialog whose text steps through the given messages: the first
     * appears at once, and each tap on the cross shows and removes the next until the list is
     * empty, when the dialog closes. The list is consumed in place and must hold at least one
     * entry, since get(0) runs unconditionally; both callers check that.
     */
    private void showExpiryAlertDialog(final List<String> unreadMsgList) {
        // Closes a dialog still on screen, so a second call does not leave an earlier one behind.
        dismissExpiryAlertDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.expiry_alert_layout, null);
        ImageView  crossBtn = (ImageView) view.findViewById(R.id.dialog_cross_btn_imageView);
        final TextView txtvw = (TextView) view.findViewById(R.id.dialog_textView);
        txtvw.setText(unreadMsgList.get(0));
        // Removing the shown message keeps index 0 as the next unseen one for the cross button.
        unreadMsgList.remove(0);
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unreadMsgList.size() > 0) {
                    txtvw.setText(unreadMsgList.get(0));
                    unreadMsgList.remove(0);
                } else {
                    dismissExpiryAlertDialog();
                }
            }
        });
        // Built non-cancelable; the cross button dismisses it, and touch-outside cancelling is
        // turned on once it is showing.
        expiryDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        // The window is taken after create so the background, gravity and dim settings apply
        // before show.
        final Window window = expiryDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the dashboard behind at full brightness, and the
        // transparent background leaves only the inflated layout visible.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        expiryDialog.show();
        expiryDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Dismisses and forgets the dialog only while it is showing; otherwise the field is left as it
     * is.
     */
    private void dismissExpiryAlertDialog() {
        if(expiryDialog != null && expiryDialog.isShowing()) {
            expiryDialog.dismiss();
            expiryDialog = null;
        }
    }
    /**
     * Runs initUI on every return to the screen, so the whole load chain repeats each time and the
     * audience list container is emptied.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    /**
     * Rebinds the pager and action views, empties the audience container and starts the load chain
     * with the notification count. When offline it shows a toast and loads nothing.
     */
    private void initUI() {
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        findViewById(R.id.top_main_layout).setOnClickListener(this);
        // The user button is registered on every resume and also kept as actionButton for the
        // badge drawn in renderPageList.
        findViewById(R.id.home_action_user_button).setOnClickListener(this);
        actionButton = (ImageView) findViewById(R.id.home_action_user_button);
        LinearLayout audienceFragLayout = (LinearLayout) findViewById(R.id.audience_frag_container);
        // Clears any audience list views left in the container from an earlier visit.
        audienceFragLayout.removeAllViews();
        if (NetworkConnectionDetector.isActive(this)) {
            personaPresenter.getNewNotificationCount(this);
        } else {
            Toast.makeText(this, "Connection error", Toast.LENGTH_SHORT).show();
        }
        // Any touch on the main layout removes the audience list fragment found by its tag;
        // returning true marks the touch as consumed.
        findViewById(R.id.top_main_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                return true;
            }
        });
    }

    /**
     * Routes clicks from the views registered with this listener. The main layout removes the
     * audience fragment, the user button opens people you may know, settings opens
     * SettingsActivity, and the profile button opens DashboardContactActivity. Each navigation
     * sets CLEAR_TOP, so an instance already in the task has the activities above it cleared.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_main_layout:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AudienceListFragment.TAG);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                break;
            case R.id.home_action_user_button:
            case R.id.home_toolbar_notification:
                startActivity(new Intent(PersonaDashboardActivity.this, PeopleYouMayKnowActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.home_toolbar_settingButton:
                startActivity(new Intent(PersonaDashboardActivity.this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.htoolbar_profile_btn:
                startActivity(new Intent(PersonaDashboardActivity.this, DashboardContactActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }



    @Override
    public void populateUI(PersonaProfile personaProfile, String personaPrivateNote, Persona persona) {

    }

    @Override
    public void markContactFavorite(String contactId, boolean isFavorite) {

    }

    /**
     * Opens NewFacetCreation on the UI thread; this activity stays on the back stack.
     */
    @Override
    public void navigateToHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(PersonaDashboardActivity.this, NewFacetCreation.class));
            }
        });
    }

    /**
     * Presenter callbacks may arrive on any thread, so progress dialog changes are posted to the
     * UI thread.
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

    /**
     * Shows the progress dialog with an empty title and the please_wait string.
     */
    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", PersonaDashboardActivity.this.getResources().getString(R.string.please_wait), false);

            }
        });
    }

    /**
     * Only the text "Connection error", ignoring case, produces a toast; any other message sends
     * the user to SignInActivity and finishes this screen.
     */
    @Override
    public void showAlertDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.equalsIgnoreCase("Connection error")) {
                    Toast.makeText(PersonaDashboardActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(PersonaDashboardActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        });
    }

    /**
     * Adds nothing to BaseActivity's network request handling.
     */
    @Override
    public void makeNetworkRequest(NetworkManager manager, int api, boolean showLoader) {
        super.makeNetworkRequest(manager, api, showLoader);

    }

    /**
     * Builds the category pager and badges from the dashboard result, then asks for the facet and
     * contact counts. The mPageList used here is the parameter, not the field.
     */
    @Override
    public void renderPageList(final ArrayList<PageCategory> mPageList, int totalNewRequest, final int totalFacet, int totalNotification) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new PersonaCategoryAdapter(PersonaDashboardActivity.this, mPageList, totalFacet);
                // Each call makes a new adapter, and the indicator is attached after it so it
                // reflects the new pages.
                viewPager.setAdapter(adapter);
                mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                mIndicator.setViewPager(viewPager);
                // The badges read the fields stored by renderYouMayKnowCount and
                // renderNotificationCount, not the parameters of the same name.
                if (PersonaDashboardActivity.this.totalNewRequest > 0) {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(PersonaDashboardActivity.this, R.drawable.ic_user_disable_batch));
                } else {
                    actionButton.setImageDrawable(ContextCompat.getDrawable(PersonaDashboardActivity.this, R.drawable.ic_user_disable));
                }
                if (PersonaDashboardActivity.this.totalNotification > 0) {
                    notificationText.setVisibility(View.VISIBLE);
                    notificationText.setText("!");
                } else {
                    notificationText.setVisibility(View.GONE);
                }
                // A new listener is added on each render; both the scrolled and the state-changed
                // callbacks remove the audience list fragment by its tag.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
                // When offline only a toast appears, and the summary sentence is not requested.
                if (NetworkConnectionDetector.isActive(PersonaDashboardActivity.this)) {
                    personaPresenter.getContactsAndFacetsCount();
                    // System messages are fetched only when the launching intent carries
                    // intent.extra.from.where equal to "dashboard", ignoring case; a missing extra
                    // skips the fetch.
                    if(getIntent()!= null && getIntent().getStringExtra("intent.extra.from.where") != null && getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("dashboard")) {
                        personaPresenter.getSystemMessages();
                    }
                } else {
                    Toast.makeText(PersonaDashboardActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the summary sentence with the first argument as the number of people and the second
     * as the number of facets, then colors and bolds parts of it at fixed character offsets. Each
     * offset counts from the 22-character prefix "You are in touch with ", so the branches differ
     * by how many digits the first argument has.
     */
    @Override
    public void renderFacetAndContactCountText(final int TotalFacetCount, final int TotalContactCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView detail = (TextView) findViewById(R.id.txtDetail);
                Spannable wordtoSpan;
                // A second argument of exactly 1, or any negative value, picks the singular
                // "facet". In either case a first argument of 0 or above 1 picks "people", and
                // anything else picks "person".
                if (TotalContactCount != 0 && TotalContactCount <= 1) {
                    if (TotalFacetCount > 1) {
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " people through " + TotalContactCount + " facet of your life !!");
                    } else if (TotalFacetCount == 0) {
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " people through " + TotalContactCount + " facet of your life !!");
                    } else
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " person through " + TotalContactCount + " facet of your life !!");

                } else {
                    if (TotalFacetCount > 1) {
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " people through " + TotalContactCount + " facets of your life !!");
                    } else if (TotalFacetCount == 0) {
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " people through " + TotalContactCount + " facets of your life !!");
                    } else
                        wordtoSpan = new SpannableString("You are in touch with " + String.valueOf(TotalFacetCount) + " person through " + TotalContactCount + " facets of your life !!");
                }
                // Two-digit counts, traced with 12 people and 3 facets: the count starts at 22,
                // "12 people " ends before 32, and the facet count starts at 40, so 40 to 48
                // covers "3 facets". "person" and "people" have the same length, so the offsets
                // hold for both.
                if (TotalFacetCount > 9 && TotalFacetCount <= 99) {
                    CharacterStyle bss = new StyleSpan(Typeface.BOLD);
                    CharacterStyle sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    CharacterStyle pp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    // The prefix, characters 0 to 22, gets text_color; the spans after it use the
                    // White color resource.
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(pp, 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(sp, 40, 48, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(bss, 22, 23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(bss, 40, 42, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detail.setText(wordtoSpan);
                } else if (TotalFacetCount > 99 && TotalFacetCount <= 999) {
                    CharacterStyle bss = new StyleSpan(Typeface.BOLD);
                    CharacterStyle sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    CharacterStyle pp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(pp, 22, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(sp, 40, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(bss, 22, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(bss, 40, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detail.setText(wordtoSpan);
                } else if (TotalFacetCount > 999 && TotalFacetCount <= 9999) {
                    CharacterStyle bss = new StyleSpan(Typeface.BOLD);
                    CharacterStyle sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    CharacterStyle pp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(pp, 22, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(sp, 41, 50, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(bss, 22, 26, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(bss, 41, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detail.setText(wordtoSpan);
                } else if (TotalFacetCount > 9999 && TotalFacetCount <= 99999) {
                    CharacterStyle bss = new StyleSpan(Typeface.BOLD);
                    CharacterStyle sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    CharacterStyle pp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(pp, 22, 35, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(sp, 42, 51, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(bss, 22, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(bss, 42, 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detail.setText(wordtoSpan);
                } else {
                    CharacterStyle bss = new StyleSpan(Typeface.BOLD);
                    CharacterStyle sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    CharacterStyle pp = new ForegroundColorSpan(getResources().getColor(R.color.White));
                    wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordtoSpan.setSpan(pp, 22, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(sp, 38, 47, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    wordtoSpan.setSpan(bss, 22, 23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordtoSpan.setSpan(bss, 39, 40, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detail.setText(wordtoSpan);
                }


            }
        });
    }

    @Override
    public void getHelpText(Pages pages) {

    }

    /**
     * Keeps the clicked position for the fragment's Index argument, then asks the presenter for
     * that persona's audience details, passing this activity.
     */
    @Override
    public void getudienceAndContactList(int position, Persona persona) {
        audiencePosition = position;
        personaPresenter.getAudienceDetails(PersonaDashboardActivity.this, persona);
    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    /**
     * Does nothing once the activity is finishing; otherwise it hides the progress dialog first
     * and then calls BaseActivity's showErrorAlertDialogAndFinish.
     */
    @Override
    public void renderErrorAlertDialog(final String errorMessage, final String screenName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    hideProgress();
                    showErrorAlertDialogAndFinish(errorMessage);
                }
            }
        });
    }

    /**
     * Flattens audiences and contacts into one list of CombinedAudienceContactModel rows, with
     * audiences first. It then replaces the audience container with a new
     * DashboardAudienceListFragment that holds the list. When both inputs are null or empty, the
     * list is a single row flagged as empty data. For example, 2 audiences and 25 contacts give 2
     * + 25 + 1 = 28 rows, the last being the placeholder, with CONTACT_COUNT 25.
     */
    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audiences, ArrayList<FavoriteContactItem> contacts, Persona persona) {
        ArrayList<CombinedAudienceContactModel> list = new ArrayList<>();
        // Stays -1 when contacts is null, so CONTACT_COUNT is -1 for a null contact list and 0 for
        // an empty one.
        int sizeOfContacts = -1;
        if (audiences == null && contacts == null) {
            CombinedAudienceContactModel model = new CombinedAudienceContactModel();
            model.setIsEmptyData(true);
            list.add(model);
        } else if ((audiences == null || audiences.size() == 0) && (contacts == null || contacts.size() == 0)) {
            CombinedAudienceContactModel model = new CombinedAudienceContactModel();
            model.setIsEmptyData(true);
            list.add(model);
        }  else {
            if (audiences != null) {
                if (audiences.size() > 0) {
                    for (int i = 0; i < audiences.size(); i++) {
                        CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                        model.setAudienceId(audiences.get(i).getId());
                        model.setAudienceIsMain(audiences.get(i).getIsMain());
                        model.setAudienceName(audiences.get(i).getName());
                        model.setAudienceDescription(audiences.get(i).getDescription());
                        model.setAudienceTotalContacts(audiences.get(i).getTotalContacts());
                        model.setIsEmptyData(false);
                        model.setIsAudienceType(true);
                        list.add(model);
                    }
                }
            }
            if (contacts != null) {
                sizeOfContacts = contacts.size();
                if (contacts.size() > 0) {
                    for (int j = 0; j < contacts.size(); j++) {
                        CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                        model.setContactId(contacts.get(j).getId());
                        model.setContactName(contacts.get(j).getName());
                        model.setInitials(contacts.get(j).getInitials());
                        model.setPersonas(contacts.get(j).getPersonas());
                        model.setPhones(contacts.get(j).getPhones());
                        model.setEmails(contacts.get(j).getEmails());
                        model.setIsBlocked(contacts.get(j).getIsBlocked());
                        model.setIsFavorite(contacts.get(j).getIsFavorite());
                        model.setAudiences(contacts.get(j).getAudiences());
                        model.setDescription(contacts.get(j).getDescription());
                        model.setTotalContacts(contacts.get(j).getTotalContacts());
                        model.setIsMain(contacts.get(j).isMain());
                        model.setIsAudienceType(false);
                        model.setIsEmptyData(false);
                        list.add(model);
                    }
                }
            }
            // placeholder entry with no ids appended after a long contact list
            if(sizeOfContacts > 20) {
                CombinedAudienceContactModel model = new CombinedAudienceContactModel();
                model.setContactId(null);
                model.setAudienceId(null);
                list.add(model);
            }
        }


        Log.d("size", String.valueOf(list.size()));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DashboardAudienceListFragment addAudienceFragment = new DashboardAudienceListFragment();
        AudienceAndContactList audienceAndContactList = new AudienceAndContactList();
        audienceAndContactList.setCombinedList(list);
        Bundle bundle = new Bundle();
        bundle.putInt("Index", audiencePosition);
        bundle.putSerializable("AUDIENCE_LIST", audienceAndContactList);
        bundle.putSerializable("persona", persona);
        bundle.putInt("CONTACT_COUNT", sizeOfContacts);

        addAudienceFragment.setArguments(bundle);
        // The AudienceListFragment.TAG tag is what the touch, click and page scroll handlers
        // search for to remove this fragment; replace drops any earlier list in the container.
        fragmentTransaction.replace(R.id.audience_frag_container,
                addAudienceFragment, AudienceListFragment.TAG);
        // commit schedules the transaction, so findFragmentByTag may not see the fragment until it
        // has executed.
        fragmentTransaction.commit();
    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> personas, String personaId, boolean isRecipient) {

    }

    @Override
    public void reportPersona(ListOfPersonas personas, String reportReason, boolean isRecipient, String fcmToken) {

    }

    /**
     * Stores the count for the badge drawn in renderPageList, then asks the presenter, on the UI
     * thread, for the people-you-may-know count.
     */
    @Override
    public void renderNotificationCount(int notificationCount) {
        totalNotification = notificationCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                personaPresenter.getYouMayKnowCount(PersonaDashboardActivity.this);
            }
        });

    }

    @Override
    public void renderNotificationIcon(boolean isPresent) {

    }

    /**
     * Stores the count for the user icon badge, then asks the presenter for the dashboard result
     * on the UI thread.
     */
    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {
        totalNewRequest = PeopleYouMayKnowCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                personaPresenter.getDashboardResult();
            }
        });

    }

    /**
     * Hides progress and collects each message body in order. The dialog opens only when at least
     * one body was collected, which meets showExpiryAlertDialog's non-empty precondition.
     */
    @Override
    public void showSystemMessages(final List<ListOfSystemMessage> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                List<String> unreadMsgList = new ArrayList<String>();
                if(messages != null && messages.size() > 0) {

                    for(ListOfSystemMessage mesg : messages) {
                        unreadMsgList.add(mesg.getBody());
                    }
                }
                if(unreadMsgList != null && unreadMsgList.size() > 0) {
                    showExpiryAlertDialog(unreadMsgList);
                }

            }
        });

    }

    /**
     * Only forwards to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the message and screen type unchanged to HibeDialogManager on the UI thread.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, final String screenType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(PersonaDashboardActivity.this, errorMessage, screenType);
            }
        });

    }

    /**
     * Posts the facet creation attempt to the presenter on the UI thread.
     */
    @Override
    public void facetCreationValidation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                personaPresenter.tryFacetCreation();
            }
        });
    }

    /**
     * After the default back handling, System.exit(0) ends the whole app process, including any
     * other activities running in it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

    /**
     * Handled the same as showSystemMessages: bodies are gathered in order and shown one at a time
     * in the bottom dialog when there is at least one.
     */
    @Override
    public void facetCreationSystemMessages(final List<ListOfSystemMessage> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                List<String> unreadMsgList = new ArrayList<String>();
                if(messages != null && messages.size() > 0) {

                    for(ListOfSystemMessage mesg : messages) {
                        unreadMsgList.add(mesg.getBody());
                    }
                }
                if(unreadMsgList != null && unreadMsgList.size() > 0) {
                    showExpiryAlertDialog(unreadMsgList);
                }
            }
        });
    }
}
