/*
 * Shows a paged list of suggested people with an optional bar of filter chips, and hands every
 * data request to a CommonDashboardPresenter, whose results come back through the view callbacks
 * below. onCreate builds the toolbar and the presenter. Each onResume runs initUI, which loads the
 * first page. Scrolling asks for later pages, and the arrow icon and chip taps restart from the
 * first page. The activity and its inner adapter share the paging fields offset, filterName,
 * totalNotifications and list. youMayKnowList reads offset to decide whether a response replaces
 * the shown list or extends it.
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

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.RequestList;
import com.pelmevio.product.ui.adapters.DashboardPeopleYouMayKnowAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.util.ArrayList;

public class PeopleYouMayKnowActivity extends BaseActivity implements CommonDashboardView {

    private LinearLayout mNoContactsFound;
    private RecyclerView peopleRecyclerView;
    private DashboardPeopleYouMayKnowAdapter youMayKnowAdapter;
    private ImageView drop_down_icon;
    private RecyclerView topViewList;
    private TopViewAdapters topListAdapter;
    private ImageView ivDesk;
    /**
     * Index of the first item asked for in the latest request. Zero means a fresh load, and
     * youMayKnowList then treats the response as a replacement rather than a further page.
     */
    private int offset=0;
    /**
     * Total count reported with the latest response; paging stops once the adapter holds this many
     * items.
     */
    private int totalNotifications;
    private CommonDashboardPresenter dashboardPresenter;
    /**
     * The list given to the adapter on a first-page load. Later pages are appended to this same
     * list.
     */
    private ArrayList<RequestList> list;
    /**
     * Created lazily by the chip adapter's onCreateViewHolder and reused after that.
     */
    private LayoutInflater mInflater;
    /**
     * Parameter name of the selected filter chip, or null for no filter. It is sent with every
     * page request, so scrolling keeps the current filter.
     */
    private String filterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_you_may_know);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The custom toolbar content is inflated without a parent and then added into the support
        // Toolbar.
        RelativeLayout toolBarViews=(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar,null,false);
        TextView title=(TextView)toolBarViews.findViewById(R.id.txtSignUp);
        title.setText("You may know");
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.ic_notification);
        drop_down_icon=(ImageView)toolBarViews.findViewById(R.id.iv_drop_down_icon);
        drop_down_icon.setVisibility(View.VISIBLE);
        drop_down_icon.setSelected(false);
        // Same view as the icon whose background was set above. Its clicks go to this activity's
        // onClick, which leaves for the flavor's dashboard.
        ivDesk=(ImageView)toolBarViews.findViewById(R.id.txtNotify);
        ivDesk.setVisibility(View.VISIBLE);
        ((TextView)toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);
        ivDesk.setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        dashboardPresenter = new CommonDashboardPresenter(this);
        dashboardPresenter.onCreate(savedInstanceState);
        // Hands the presenter to the base class field mPresentor.
        mPresentor = dashboardPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so the screen reloads the first page with whatever
        // filterName is current.
        initUI();
    }

    private void initUI() {
        mNoContactsFound = (LinearLayout) findViewById(R.id.no_recent_activity_layout);
        peopleRecyclerView = (RecyclerView) findViewById(R.id.contactlist_recycler);
        final RelativeLayout filterLayout = (RelativeLayout) findViewById(R.id.top_persona_layout);
        topViewList = (RecyclerView) findViewById(R.id.feedtop_recycler);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        peopleRecyclerView.setLayoutManager(mLayoutManager);
        // Pages after the first use offset equal to the number of items already in the adapter.
        // For example, with 45 in total and 20 loaded, the request uses offset 20. Once all 45 are
        // loaded, no further request is made.
        peopleRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page!=0) {
                    if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                        if (totalNotifications > youMayKnowAdapter.getItemCount()) {
                            offset = youMayKnowAdapter.getItemCount();
                            dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,filterName,offset);
                        }
                    } else {
                        Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Resets the arrow to its unselected state on each resume.
        drop_down_icon.setSelected(false);
        if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
            // Both the activity count and the first page are fetched only when a connection is
            // active. Otherwise only a toast is shown.
            dashboardPresenter.getNewActivityCount(PeopleYouMayKnowActivity.this);
            offset = 0;
            dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,filterName,offset);
        } else {
            Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
        }

        drop_down_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow toggles the filter bar. Opening it loads the filter chips, and both
                // opening and closing reload the suggestions with no filter, from the first page.
                filterName = null;
                offset = 0;
                // GONE means the filter bar is closed, so this click opens it.
                if (filterLayout.getVisibility() == View.GONE) {
                    if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                        dashboardPresenter.getYouMayKnowFilter(PeopleYouMayKnowActivity.this);
                        // The bar opens only when online, so a click while offline leaves it
                        // closed and the arrow unselected.
                        filterLayout.setVisibility(View.VISIBLE);
                        view.setSelected(true);
                        dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,null,offset);
                    } else {
                        Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    filterLayout.setVisibility(View.GONE);
                    view.setSelected(false);
                    if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                        dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,null,offset);
                    } else {
                        Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showProgress() {
        // Shows a non-cancelable dialog with an empty title and the "please wait" string.
        showProgressDialog("", getResources().getString(com.pelmevio.product.R.string.please_wait), false);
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
        switch (view.getId()) {
            // Only the toolbar's notification icon is handled here.
            case R.id.txtNotify:{
                // Each flavor opens its own dashboard, cleared to the top of the stack.
                Flavor mFlavor = FlavorHelper.whatFlavor();
                switch (mFlavor) {
                    case persona:
                        startActivity(new Intent(PeopleYouMayKnowActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case share:
                        startActivity(new Intent(PeopleYouMayKnowActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case chat:
                        startActivity(new Intent(PeopleYouMayKnowActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }
                // Runs after the flavor switch whatever the flavor, so this screen closes even for
                // a flavor with no case above.
                finish();
            }
        }
    }

    @Override
    public void showExpiryAlertDialog() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 1003, RESULT_OK reloads the unfiltered first page. Any other result
            // code shows the same connection-error toast as being offline.
            case 1003: {
                if (resultCode == Activity.RESULT_OK) {
                    if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                        filterName = null;
                        offset = 0;
                        dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,null,offset);
                    } else {
                        Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void dismissExpiryAlertDialog() {

    }

    @Override
    public void renderNotificationList(ArrayList<NotificationItem> notificationList, int offset, int val) {

    }

    @Override
    public void renderContactList(ArrayList<FavoriteContactItem> contactList, int offset) {

    }

    @Override
    public void youMayKnowList(ArrayList<RequestList> requestList, int totalContact) {
        // The total is stored before either branch runs, so the paging check in onLoadMore uses
        // the latest count even when a page comes back empty.
        totalNotifications = totalContact;
        // Reads the field offset, not a value from the response. The branch therefore follows the
        // request made most recently.
        if (this.offset == 0) {
            list = requestList;
            // A null or empty first page shows the empty-state layout instead of the list.
            if (requestList != null && requestList.size() > 0) {
                showListUI(true);
                // The adapter is created once and reused after that, so a later first-page load
                // refreshes it in place.
                if (youMayKnowAdapter != null) {
                    youMayKnowAdapter.updateList(requestList);
                    youMayKnowAdapter.notifyDataSetChanged();
                } else {
                    youMayKnowAdapter = new DashboardPeopleYouMayKnowAdapter(this, requestList);
                    peopleRecyclerView.setAdapter(youMayKnowAdapter);
                }
            } else {
                showListUI(false);
            }
        } else {
            // A later page is merged only when both the held list and the new page are non-empty.
            // For example, 20 held plus 20 received gives 40.
            if (list != null && list.size() > 0 && requestList != null && requestList.size() > 0) {
                // The adapter is given the held list, and the new page is then appended to that
                // list before the refresh.
                youMayKnowAdapter.updateList(list);
                list.addAll(requestList);
                youMayKnowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        // runOnUiThread lets this callback be called from any thread, since the toast must be
        // shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PeopleYouMayKnowActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows either the list or the empty-state layout, never both.
     */
    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            peopleRecyclerView.setVisibility(View.VISIBLE);
            mNoContactsFound.setVisibility(View.GONE);
        } else {
            mNoContactsFound.setVisibility(View.VISIBLE);
            peopleRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void renderPostsFilterList(ArrayList<PostsFilters> list) {
        // A null filter list is ignored.
        if (list!=null){
            // The first call sets up a horizontal layout manager and the adapter. Later calls only
            // swap in the new data.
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
    public void notificationCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive count shows the badge icon, and zero or less shows the plain icon.
                if (count > 0) {
                    ivDesk.setBackgroundResource(R.drawable.ic_home_notification);
                } else {
                    ivDesk.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });
    }

    //<editor-fold desc="Inner Class">
    class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder> {

        /**
         * Holds the chip list passed in. Selection flags are written onto its items by
         * selectFilter.
         */
        private ArrayList<PostsFilters> mFilterList;
        public TopViewAdapters(ArrayList<PostsFilters> filteredList) {
            this.mFilterList = filteredList;
        }
        /**
         * Replaces the whole chip list and redraws every chip.
         */
        public void updateData(ArrayList<PostsFilters> filterList) {
            mFilterList = filterList;
            notifyDataSetChanged();
        }
        /**
         * Each chip view is its own click listener. Taps change filterName and offset in the
         * activity and reload the first page.
         */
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
                    // Tapping the chip that is already selected clears the filter and reloads the
                    // unfiltered first page.
                    if (view.isSelected()) {
                        view.setSelected(false);
                        filterName = null;
                        offset = 0;
                        if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                            dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,null,offset);
                        } else {
                            Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Tapping any other chip makes it the only selected one and loads with its
                        // filter.
                        selectFilter(getAdapterPosition());
                    }
            }
        }


        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All chip rows share one inflater, which is kept in the activity field.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(PeopleYouMayKnowActivity.this);
            }
            View itemLayoutView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
            return new FilterViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
            // The icon is chosen by the item's icon type. Any type not listed gets the audience
            // icon.
            switch (mFilterList.get(position).getIconType()) {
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
                case "Ignored":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.ignored_filter_drawable_selector);
                    break;
                case "Professional":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.professional_filter_drawable_selector);
                    break;
                case "Personal":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.personal_filter_drawable_selector);
                    break;
                default:
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.audience_filter_drawable_selector);
                    break;
            }
            viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            // The view's selected state follows the item's flag, so the selector drawables show
            // which chip is active.
            viewHolder.itemView.setSelected( mFilterList.get(position).isSelected());
        }

        /**
         * Flags exactly one item as selected, then takes filterName from that item's param name.
         * For example, with chips [Academic, Personal], position 1 flags Personal and sends its
         * param name.
         */
        private void selectFilter(int position) {
            for (int i = 0; i < mFilterList.size(); i++) {
                if (i == position) {
                    mFilterList.get(i).setIsSelected(true);
                } else {
                    mFilterList.get(i).setIsSelected(false);
                }
            }
            filterName = mFilterList.get(position).getParamName();
            // The offset is reset so the response replaces the list instead of being appended.
            offset = 0;
            if (NetworkConnectionDetector.isActive(PeopleYouMayKnowActivity.this)) {
                dashboardPresenter.getPersonaRequest(PeopleYouMayKnowActivity.this,filterName,offset);
            } else {
                Toast.makeText(PeopleYouMayKnowActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
            }
            // Redraws every chip, so the previously selected chip loses its selected look.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The list is never null here, because the adapter is only created with a non-null
            // list in renderPostsFilterList.
            return mFilterList.size();
        }

    }
    //</editor-fold>
}
