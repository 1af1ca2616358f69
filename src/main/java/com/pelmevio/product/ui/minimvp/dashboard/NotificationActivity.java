/*
 * Shows a paged list of notifications with an optional horizontal filter bar, and acts as the view
 * for CommonDashboardPresenter. The activity sends getNotifcation and getNotifcationFilter
 * requests, and the presenter calls back renderNotificationList, renderPostsFilterList and
 * notificationCount. The fields offset, maxLimit, position, filterName, filterValue and updateUI
 * are shared by the toolbar dropdown, the filter chips, the endless-scroll listener and
 * onActivityResult. Together they decide which page is requested and whether a response replaces
 * or extends the list. The "intent.extra.from.where" extra picks the request source: "Persona",
 * "Share", "Chat" and "PersonaOthersActivity" are passed through, and anything else becomes
 * "DASHBOARD".
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontTextView;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.RequestList;
import com.pelmevio.product.ui.adapters.DashboardNotificationAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.widgets.MyClickableSpan;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.util.ArrayList;

/**
 * Implemented in Activity as a view for user interactions
 */

public class NotificationActivity extends BaseActivity implements CommonDashboardView, MyClickableSpan.ISpanClickableCallback {

    /**
     * onActivityResult reacts only to results whose request code equals this value and whose
     * result code is RESULT_OK.
     */
    public static int NOTICATION_DETAIL_RESULT_CODE = 111;
    /**
     * Created by the first page-0 response and reused for later pages; its item count is the
     * offset for the next page and the limit for a reload.
     */
    private DashboardNotificationAdapter youMayKnowAdapter;
    /**
     * The rows being shown. A page-0 response or a reload replaces it, and later pages are
     * appended to it.
     */
    private ArrayList<NotificationItem> list;
    private RecyclerView peopleRecyclerView, topViewList;
    private ImageView drop_down_icon;
    private ImageView notificationText;
    private LinearLayout noRecentActivityLayout;
    /**
     * Server-side total from the latest response; onLoadMore compares it with the adapter count to
     * stop paging.
     */
    private int totalNotifications = 0;
    /**
     * Start index of the next request. It is reset to 0 whenever the filter changes or the list
     * reloads, and set to the adapter count when scrolling fetches more.
     */
    private int offset = 0;
    /**
     * Row to scroll to after a response. The initial -1 and 0 both mean no scrolling, because only
     * values above 0 trigger scrollToPosition.
     */
    private int position = -1;
    private TopViewAdapters topListAdapter;
    private LayoutInflater mInflater;
    private CommonDashboardPresenter dashboardPresenter;
    /**
     * Request parameter name of the selected filter chip, or null when no filter is active.
     */
    private String filterName;
    /**
     * Set only for the "fromAudienceId" filter; every other filter sends its name with a null
     * value.
     */
    private String filterValue;
    /**
     * Set to "Persona", "Share" or "Chat" from fromWhere or the build flavor. It stays "" when
     * neither supplies one of these.
     */
    private String application = "";
    private String fromWhere;
    private ArrayList<NotificationItem> paginationList;
    /**
     * Page size, normally 20. Returning from the detail screen raises it to the number of rows
     * shown, and onLoadMore refuses to page while it is above 20.
     */
    private int maxLimit = 20;
    private LinearLayout recentActivitiesByAppnameLayout;
    /**
     * Starts true and becomes false once a "Recent activities" header has been shown. The dropdown
     * handler reads it when deciding whether to request or re-show.
     */
    private boolean showRecentActivity = true;
    private String personaId;
    /**
     * False only between a detail-screen result and the next response with rows, so that response
     * replaces the list instead of being appended.
     */
    private boolean updateUI = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_you_may_know);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The toolbar content is inflated without a parent and added to the Toolbar below, so its
        // child views are looked up on this inflated layout.
        RelativeLayout mToolbarNavigationListener = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        TextView toolbarTitle = (TextView) mToolbarNavigationListener.findViewById(R.id.txtSignUp);
        toolbarTitle.setText("Notifications");
        // rightIcon and notificationText are the same R.id.txtNotify view; notificationCount later
        // replaces this background.
        ImageView rightIcon = (ImageView) mToolbarNavigationListener.findViewById(R.id.txtNotify);
        rightIcon.setBackgroundResource(R.drawable.ic_notification);

        drop_down_icon = (ImageView) mToolbarNavigationListener.findViewById(R.id.iv_drop_down_icon);
        notificationText = (ImageView) mToolbarNavigationListener.findViewById(R.id.txtNotify);
        drop_down_icon.setVisibility(View.VISIBLE);
        drop_down_icon.setSelected(false);
        notificationText.setVisibility(View.VISIBLE);
        TextView doneLink = (TextView) mToolbarNavigationListener.findViewById(R.id.right_text);
        doneLink.setVisibility(View.GONE);
        // A tap on the notification icon goes to onClick below, which opens the dashboard for the
        // current flavor.
        notificationText.setOnClickListener(this);
        myToolbar.addView(mToolbarNavigationListener);
        setSupportActionBar(myToolbar);
        dashboardPresenter = new CommonDashboardPresenter(this);
        // The presenter gets this activity as its view, then is also stored in the inherited
        // mPresentor field.
        dashboardPresenter.onCreate(savedInstanceState);
        mPresentor = dashboardPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so intent extras, the header, the unread count and the first page
        // are read again each time, including after coming back from the detail screen.
        initUI();
    }

    private void initUI() {
        peopleRecyclerView = (RecyclerView) findViewById(R.id.contactlist_recycler);
        noRecentActivityLayout = (LinearLayout) findViewById(R.id.no_recent_activity_layout);
        recentActivitiesByAppnameLayout = (LinearLayout) findViewById(R.id.recent_activities_by_appname_layout);
        // The launching intent is expected to carry extras; fromWhere and personaId may still come
        // back null from them.
        fromWhere = getIntent().getExtras().getString("intent.extra.from.where");
        personaId = getIntent().getExtras().getString("personaId");

        // App-specific source: application takes fromWhere's value, and the header names the
        // person from the "name" extra and the app taken from fromWhere.
        if (fromWhere != null && (fromWhere.equalsIgnoreCase("Persona")
                || fromWhere.equalsIgnoreCase("Share") || fromWhere.equalsIgnoreCase("Chat"))) {
            application = (fromWhere);
            String name = getIntent().getStringExtra("name");
            String textName = "Recent activities by " + name + " through Hibe " + fromWhere;

            FontTextView txtNotificationHeader = (FontTextView) findViewById(R.id.text_appname);
            // This activity is passed as the span callback, and spanClicked below finishes the
            // screen.
            txtNotificationHeader.createLink(textName, name,
                    R.color.hyperlink_text_color, true, this);

            recentActivitiesByAppnameLayout.setVisibility(View.VISIBLE);
            // Once false, the flag stays false for this activity instance. The dropdown handler
            // then neither re-requests nor re-shows the header.
            showRecentActivity = false;
        } else if (fromWhere != null && fromWhere.equalsIgnoreCase("PersonaOthersActivity") && showRecentActivity) {
            String name = getIntent().getStringExtra("name");
            // The isPersonaViewer extra switches the wording from "by" to "targeting".
            Boolean isViewerPersona = getIntent().getBooleanExtra("isPersonaViewer", false);
            // The header appears only for a non-empty name; otherwise showRecentActivity stays
            // true and the close branch of the dropdown can show the header later.
            if (name != null && name.length() > 0) {
                String textName;
                if (isViewerPersona) {
                    textName = "Recent activities targeting " + name;
                } else {
                    textName = "Recent activities by " + name;
                }

                FontTextView txtNotificationHeader = (FontTextView) findViewById(R.id.text_appname);
                txtNotificationHeader.createLink(textName, name,
                        R.color.hyperlink_text_color, true, this);

                recentActivitiesByAppnameLayout.setVisibility(View.VISIBLE);
                showRecentActivity = false;
            }
        } else {
            // Dashboard source: application follows the build flavor. A flavor other than these
            // three leaves it unchanged.
            if (FlavorHelper.whatFlavor() == Flavor.persona) {
                application = "Persona";
            } else if (FlavorHelper.whatFlavor() == Flavor.share) {
                application = "Share";
            } else if (FlavorHelper.whatFlavor() == Flavor.chat) {
                application = "Chat";
            }
        }

        // The unread count comes back through notificationCount, which updates the toolbar icon.
        dashboardPresenter.getNewActivityCount(this);

        final RelativeLayout filterLayout = (RelativeLayout) findViewById(R.id.top_persona_layout);
        topViewList = (RecyclerView) findViewById(R.id.feedtop_recycler);

        // Layout manager and scroll listener are installed before the first page is requested on
        // this resume.
        paginationListener();
        // With offset 0, the response takes the page-0 path of renderNotificationList, or the
        // reload path when updateUI is false.
        offset = 0;

        if (fromWhere != null && (fromWhere.equalsIgnoreCase("PersonaOthersActivity") || fromWhere.equalsIgnoreCase("Persona") || fromWhere.equalsIgnoreCase("Share") || fromWhere.equalsIgnoreCase("Chat"))) {
            // For a source-specific list, the selected filter's value goes in the value slot; for
            // the dashboard the value slot is null.
            dashboardPresenter.getNotifcation(this, fromWhere, application, personaId, filterName, filterValue, offset, maxLimit);
        } else {
            // The dashboard request always sends a null filter value, even if filterValue holds
            // one.
            dashboardPresenter.getNotifcation(this, "DASHBOARD", application, personaId, filterName, null, offset, maxLimit);
        }

        // The filter bar starts hidden on each resume, and the dropdown arrow is unselected to
        // match.
        filterLayout.setVisibility(View.GONE);
        drop_down_icon.setSelected(false);
        // The dropdown toggles the filter bar. Both directions first clear the active filter and
        // reset offset to 0.
        this.drop_down_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterName = null;
                filterValue = null;
                offset = 0;
                // Opening fetches the filter chips into topViewList. If fromWhere is null, opening
                // requests only the chips and no notifications.
                if (filterLayout.getVisibility() == View.GONE) {
                    dashboardPresenter.getNotifcationFilter(NotificationActivity.this, fromWhere, application);
                    filterLayout.setVisibility(View.VISIBLE);
                    view.setSelected(true);


                    if (fromWhere != null) {
                        if (fromWhere.equalsIgnoreCase("PersonaOthersActivity")
                                || fromWhere.equalsIgnoreCase("Persona")
                                || fromWhere.equalsIgnoreCase("Share")
                                || fromWhere.equalsIgnoreCase("Chat")) {
                            recentActivitiesByAppnameLayout.setVisibility(View.GONE);

                            // True only when no "Recent activities" header has been shown yet.
                            if (showRecentActivity) {
                                dashboardPresenter.getNotifcation(NotificationActivity.this, fromWhere, application, personaId, filterName, null, offset, maxLimit);
                            }
                        } else {
                            dashboardPresenter.getNotifcation(NotificationActivity.this, "DASHBOARD", application, personaId, filterName, null, offset, maxLimit);
                        }
                    }

                } else {
                    // Closing reloads page 0 without a filter and always uses the "DASHBOARD"
                    // source, whatever fromWhere is.
                    filterLayout.setVisibility(View.GONE);
                    // The PersonaOthersActivity header is shown again here only if it has not been
                    // shown before.
                    if (fromWhere != null && fromWhere.equalsIgnoreCase("PersonaOthersActivity") && showRecentActivity) {
                        recentActivitiesByAppnameLayout.setVisibility(View.VISIBLE);
                        showRecentActivity = false;
                    }
                    view.setSelected(false);
                    dashboardPresenter.getNotifcation(NotificationActivity.this, "DASHBOARD", application, personaId, filterName, null, offset, maxLimit);
                }
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showProgress() {
        showProgressDialog("", "Please wait...", true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void onClick(View view) {
        // Only the notification icon is handled here; clicks from other views fall through.
        switch (view.getId()) {
            case R.id.txtNotify:
                Flavor mFlavor = FlavorHelper.whatFlavor();
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing dashboard in the task and clears the
                // activities above it. For a flavor outside these three no activity is started,
                // but finish() still closes this screen.
                switch (mFlavor) {
                    case persona:
                        startActivity(new Intent(NotificationActivity.this, PersonaDashboardActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case share:
                        startActivity(new Intent(NotificationActivity.this, ShareDashboardActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case chat:
                        startActivity(new Intent(NotificationActivity.this, ChatDashboardActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }

                finish();
                break;
        }
    }

    @Override
    public void renderContactList(ArrayList<FavoriteContactItem> contactList, int offset) {

    }

    @Override
    public void youMayKnowList(ArrayList<RequestList> requestLists, int val) {

    }

    @Override
    public void renderNotificationList(ArrayList<NotificationItem> notificationList, int offset, int notificationCount) {
        // Stored for every response, including empty ones, because onLoadMore's stop test depends
        // on it.
        totalNotifications = notificationCount;
        // A first-page response builds a new adapter. A page-0 response with no rows shows the
        // empty-state layout instead of the list.
        if (offset == 0 && updateUI) {
            list = notificationList;
            if (list != null && list.size() > 0) {
                noRecentActivityLayout.setVisibility(View.GONE);
                peopleRecyclerView.setVisibility(View.VISIBLE);
                youMayKnowAdapter = new DashboardNotificationAdapter(this, notificationList, dashboardPresenter);
                peopleRecyclerView.setAdapter(youMayKnowAdapter);
                // Scrolls only when the saved row exists in the new list, for example position 25
                // with at least 26 rows.
                if (position > 0 && list.size() > position) {
                    peopleRecyclerView.scrollToPosition(position);
                }
            } else {
                noRecentActivityLayout.setVisibility(View.VISIBLE);
                peopleRecyclerView.setVisibility(View.GONE);
            }
        } else if (notificationList != null && notificationList.size() > 0) {
            // A reload after returning from the detail screen replaces the list and resets paging afterwards
            boolean refreshed = !updateUI;
            if (!updateUI) {
                list = notificationList;
                updateUI = true;
            } else {
                if (list != null) {
                    list.addAll(notificationList);
                }
            }
            // The adapter gets the merged or replaced list, and the whole data set is redrawn.
            youMayKnowAdapter.updateList(list);
            youMayKnowAdapter.notifyDataSetChanged();
            if (position > 0 && list.size() > position) {
                peopleRecyclerView.scrollToPosition(position);
            }
            // Example: coming back at row 25 with 40 rows loaded. The reload of 40 rows replaces
            // the list and scrolls to 25, then maxLimit returns to 20 so scrolling can page again.
            // position becomes 0 so later pages do not scroll.
            if (refreshed) {
                maxLimit = 20;
                position = 0;
            }
        }
    }


    @Override
    public void showExpiryAlertDialog() {

    }

    @Override
    public void dismissExpiryAlertDialog() {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Posted to the UI thread so the presenter may report errors from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void renderPostsFilterList(ArrayList<PostsFilters> list) {
        // A null list is ignored. The horizontal adapter is built once, and later responses only
        // swap its data.
        if (list != null) {
            if (topListAdapter == null) {
                LinearLayoutManager layoutManagers = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                topViewList.setLayoutManager(layoutManagers);
                topListAdapter = new TopViewAdapters(list);
                topViewList.setAdapter(topListAdapter);
            } else {
                topListAdapter.updateData(list);
            }
        }
    }

    @Override
    public void spanClicked() {
        // Called through the header link set up with createLink.
        finish();
    }

    @Override
    public void notificationCount(final int count) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any count above 0 shows the unread icon; 0 or less shows the plain one.
                if (count > 0) {
                    notificationText.setBackgroundResource(R.drawable.ic_home_notification);
                } else {
                    notificationText.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });
    }

    /**
     * Inner class, so the chips read and write the activity's filter, offset and position fields
     * and send requests through its presenter directly.
     */
    class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder> {

        private ArrayList<PostsFilters> mFilterList;

        public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView ivFilterIcon;
            private final TextView tvFilterName;

            public FilterViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                ivFilterIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_filter_icon);
                tvFilterName = (TextView) itemLayoutView.findViewById(R.id.tv_filter_name);
                itemLayoutView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // Resets the scroll target so the reloaded list starts at the top.
                position = 0;
                // Tapping a selected chip unselects its view and reloads page 0 without a filter,
                // using the same source mapping as requestSource().
                if (view.isSelected()) {
                    view.setSelected(false);
                    filterName = null;
                    filterValue = null;
                    offset = 0;
                    dashboardPresenter.getNotifcation(NotificationActivity.this, requestSource(), application, personaId, filterName, null, offset, maxLimit);
                } else {
                    selectFilter(getAdapterPosition());
                }
            }
        }

        public TopViewAdapters(ArrayList<PostsFilters> filteredList) {
            mFilterList = filteredList;
        }

        public void updateData(ArrayList<PostsFilters> list) {
            mFilterList = list;
            notifyDataSetChanged();
        }

        @Override
        public TopViewAdapters.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once and cached in the activity field.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(NotificationActivity.this);
            }
            View itemLayoutView = (View) mInflater.inflate(R.layout.filter_item_layout, parent, false);

            return new TopViewAdapters.FilterViewHolder(itemLayoutView);
        }


        @Override
        public void onBindViewHolder(TopViewAdapters.FilterViewHolder viewHolder, int position) {
            // Icon types outside the listed six use the audience icon.
            switch (mFilterList.get(position).getIconType()) {
                case "Personal":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.personal_filter_drawable_selector);
                    break;
                case "Professional":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.professional_filter_drawable_selector);
                    break;
                case "Academic":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.academic_filter_drawable_selector);
                    break;
                case "Anonymous":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.anonymous_filter_drawable_selector);
                    break;
                case "Favorite":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.button_favorites);
                    break;
                case "Followed":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.follow_filter_drawable_selector);
                    break;
                default:
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.audience_filter_drawable_selector);
                    break;
            }
            // Filter names with "%20" are shown with spaces, for example "Work%20Group" becomes
            // "Work Group".
            if (mFilterList.get(position).getName().contains("%20")) {
                String audienceName = mFilterList.get(position).getName().replace("%20", " ");
                viewHolder.tvFilterName.setText(audienceName);
            } else {
                viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            }
            // The PostsFilters selection flag drives the selector drawables through the item
            // view's selected state.
            viewHolder.itemView.setSelected(mFilterList.get(position).isSelected());
        }

        /**
         * Marks only the tapped chip selected and stores its parameter name. It then requests page
         * 0, passing fromWhere as-is instead of requestSource().
         */
        private void selectFilter(int position) {
            offset = 0;
            for (int i = 0; i < mFilterList.size(); i++) {
                mFilterList.get(i).setIsSelected(false);
                if (i == position) {
                    mFilterList.get(i).setIsSelected(true);
                }
            }

            filterName = mFilterList.get(position).getParamName();
            // Only "fromAudienceId" carries a parameter value; other filters are sent by name
            // alone.
            if (filterName.equalsIgnoreCase("fromAudienceId")) {
                filterValue = mFilterList.get(position).getParamValue();
                dashboardPresenter.getNotifcation(NotificationActivity.this, fromWhere, application, personaId, filterName, mFilterList.get(position).getParamValue(), offset, maxLimit);
            } else {
                filterValue = null;
                dashboardPresenter.getNotifcation(NotificationActivity.this, fromWhere, application, personaId, filterName, null, offset, maxLimit);
            }
            // Rebinds every chip so each view's selected state matches its updated flag.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mFilterList.size();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the detail screen reloads everything shown so far in one request. For
        // example, after pages at 0 and 20 the adapter holds 40 rows, so maxLimit becomes 40 and offset
        // resets to 0; the next onResume fetches from 0 with that limit.
        if (requestCode == NOTICATION_DETAIL_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing "position" extra gives 0, which means no scrolling on reload. A null
                // data intent leaves paging state unchanged.
                position = data.getIntExtra("position", 0);
                // A non-zero offset means at least one page after the first was fetched.
                if (offset != 0) {
                    maxLimit = youMayKnowAdapter.getItemCount();
                } else {
                    maxLimit = 20;
                }
                offset = 0;
                // Makes the next offset-0 response take the reload branch of
                // renderNotificationList instead of rebuilding the adapter.
                updateUI = false;
            }
        }
    }

    private void paginationListener() {
        // A new layout manager is created on each call, and the scroll listener is bound to it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        peopleRecyclerView.setLayoutManager(mLayoutManager);
        peopleRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager){
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is skipped. While maxLimit is above 20, for example 40 after returning
                // from the detail screen, no more pages load until the reload response sets it
                // back to 20.
                if(page!=0 && maxLimit<21) {
                    if (NetworkConnectionDetector.isActive(NotificationActivity.this)) {
                        // Stops when every row is loaded. For example, with a total of 45 and 40
                        // rows, offset 40 is requested; at 45 rows nothing is requested.
                        if (totalNotifications > youMayKnowAdapter.getItemCount()) {
                            offset = youMayKnowAdapter.getItemCount();

                            if (fromWhere != null && (fromWhere.equalsIgnoreCase("PersonaOthersActivity")
                                    || fromWhere.equalsIgnoreCase("Persona")

                                    || fromWhere.equalsIgnoreCase("Share")
                                    || fromWhere.equalsIgnoreCase("Chat"))) {
                                // Unlike the first-page request in initUI, paging passes
                                // filterValue for both sources.
                                dashboardPresenter.getNotifcation(NotificationActivity.this, fromWhere, application, personaId, filterName, filterValue, offset, maxLimit);
                            } else {
                                dashboardPresenter.getNotifcation(NotificationActivity.this, "DASHBOARD", application, personaId, filterName, filterValue, offset, maxLimit);
                            }
                        }
                    } else {
                        // Offline: only a toast is shown, and offset is not changed.
                        Toast.makeText(NotificationActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Maps fromWhere to the request source. The four known values pass through, and null or any
     * other value gives "DASHBOARD".
     */
    private String requestSource() {
        if (fromWhere != null && (fromWhere.equalsIgnoreCase("PersonaOthersActivity") || fromWhere.equalsIgnoreCase("Persona")
                || fromWhere.equalsIgnoreCase("Share") || fromWhere.equalsIgnoreCase("Chat"))) {
            return fromWhere;
        }
        return "DASHBOARD";
    }
}
