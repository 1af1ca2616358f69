package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.RequestList;
import com.pelmevio.product.ui.adapters.ContactsAdapter;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.BlockContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.contacts.DeleteContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.InviteContactActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

/**
 * The dashboard's people screen: every contact of the user, paged 20 at a time, narrowed by the
 * contact filter chips, by the category buttons (favorites, personal, work, study, anonymous,
 * unclassified) or by a search term. Rows offer connect or invite, and open, block or delete the
 * contact; new contacts are added through AddContactActivity.
 */
public class DashboardContactActivity extends BaseActivity implements CommonDashboardView,
        ContactsAdapter.ContactAdapterCallback {

    private static final int[] CATEGORY_BUTTONS = {R.id.fav_button, R.id.personal_button,
            R.id.professional_button, R.id.academic_button, R.id.anonymous_button, R.id.unclassified_button};

    private CommonDashboardPresenter dashboardPresenter;
    private RecyclerView mRecyclerView;
    private TextView mNoContactsFound;
    private RecyclerView topViewList;
    private TopViewAdapters topListAdapter;
    private LayoutInflater mInflater;
    private ImageView iv_searchIcon;
    private EditText mTvSearch;
    private ContactsAdapter mAdapter;
    private ArrayList<FavoriteContactItem> list;

    /**
     * Offset of the page last asked for; 0 means the next list replaces the shown one.
     */
    private int offset = 0;
    private int totalContact;
    /**
     * Param name of the selected filter chip, or null for all contacts.
     */
    private String filterName;
    /**
     * Search term in effect, or null when not searching.
     */
    private String keyword;
    /**
     * Category button in effect, or null when the list is not a category list.
     */
    private View selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_contacts);
        initToolbar();
        dashboardPresenter = new CommonDashboardPresenter(this);
        dashboardPresenter.onCreate(savedInstanceState);
        mPresentor = dashboardPresenter;
        initUI();
        dashboardPresenter.getDashBoardContactFilter(this);
        loadFirstPage();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.contact_view_toolbar_view, null, false);
        ((TextView) toolBarViews.findViewById(R.id.tv_app_name)).setText("People");
        toolBarViews.findViewById(R.id.back_icon).setOnClickListener(this);
        TextView addTv = (TextView) toolBarViews.findViewById(R.id.edit_txt);
        addTv.setText("Add");
        addTv.setOnClickListener(this);
        iv_searchIcon = (ImageView) toolBarViews.findViewById(R.id.iv_search_icon);
        iv_searchIcon.setVisibility(View.VISIBLE);
        iv_searchIcon.setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
    }

    private void initUI() {
        mNoContactsFound = (TextView) findViewById(R.id.tv_no_contacts_found);
        findViewById(R.id.filter_container).setVisibility(View.VISIBLE);
        topViewList = (RecyclerView) findViewById(R.id.feedtop_recycler);
        for (int id : CATEGORY_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }

        mTvSearch = (EditText) findViewById(R.id.tv_search);
        mTvSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mTvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchContacts();
                return true;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is the first load. Later pages start at the number of rows shown, while
                // the server reports more than that.
                if (page != 0 && mAdapter != null && totalContact > mAdapter.getItemCount()) {
                    loadNextPage(mAdapter.getItemCount());
                }
            }
        });
    }

    private void loadFirstPage() {
        offset = 0;
        dashboardPresenter.showAllContacts(0, keyword, filterName, 0);
    }

    /**
     * Category lists other than unclassified come in one reply, so only they are not paged.
     */
    private void loadNextPage(int nextOffset) {
        if (selectedCategory == null) {
            offset = nextOffset;
            dashboardPresenter.showAllContacts(nextOffset, keyword, filterName, 0);
        } else if (selectedCategory.getId() == R.id.unclassified_button) {
            offset = nextOffset;
            dashboardPresenter.showAllContacts(nextOffset, null, "unclassified", 0);
        }
    }

    /**
     * Reloads from offset 0 as many rows as are shown, after a contact was changed elsewhere; at
     * least a page, so a contact added elsewhere shows too.
     */
    private void reloadList() {
        offset = 0;
        if (selectedCategory != null) {
            dashboardPresenter.showSpecificContactList(selectedCategory);
        } else {
            int shown = mAdapter != null ? mAdapter.getItemCount() : 0;
            dashboardPresenter.showAllContacts(0, keyword, filterName, Math.max(shown, 20));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.edit_txt:
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("intent.extra.from.where", "DashboardContactActivity");
                startActivityForResult(intent, 153);
                break;
            case R.id.iv_search_icon:
                toggleSearch();
                break;
            case R.id.fav_button:
            case R.id.personal_button:
            case R.id.professional_button:
            case R.id.academic_button:
            case R.id.anonymous_button:
            case R.id.unclassified_button:
                selectCategory(view);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the selected button goes back to all contacts; tapping another one shows that
     * category and clears the filter chip.
     */
    private void selectCategory(View view) {
        boolean wasSelected = view.isSelected();
        clearCategory();
        if (wasSelected) {
            loadFirstPage();
        } else {
            view.setSelected(true);
            selectedCategory = view;
            filterName = null;
            if (topListAdapter != null) {
                topListAdapter.clearSelection();
            }
            offset = 0;
            dashboardPresenter.showSpecificContactList(view);
        }
    }

    private void clearCategory() {
        for (int id : CATEGORY_BUTTONS) {
            findViewById(id).setSelected(false);
        }
        selectedCategory = null;
    }

    /**
     * Shows or hides the search field. Hiding it drops the search term and reloads.
     */
    private void toggleSearch() {
        if (!iv_searchIcon.isSelected()) {
            iv_searchIcon.setSelected(true);
            iv_searchIcon.setImageResource(R.drawable.ic_search_blue);
            mTvSearch.setVisibility(View.VISIBLE);
            mTvSearch.requestFocus();
        } else {
            iv_searchIcon.setSelected(false);
            iv_searchIcon.setImageResource(R.drawable.ic_search_white);
            mTvSearch.setText("");
            mTvSearch.setVisibility(View.GONE);
            hideSoftKeyboard();
            if (keyword != null) {
                keyword = null;
                if (selectedCategory == null) {
                    loadFirstPage();
                }
            }
        }
    }

    /**
     * Searches within the selected filter chip; a category list is left for all contacts.
     */
    private void searchContacts() {
        String text = mTvSearch.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(text)) {
            mTvSearch.setText("");
            Toast.makeText(this, "Please enter text to search", Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftKeyboard();
        keyword = text;
        clearCategory();
        loadFirstPage();
    }

    /**
     * The second argument is the server's total, which the presenter passes in that place. Called
     * from the network thread; a reply for offset 0 replaces the list, a later one appends.
     */
    @Override
    public void renderContactList(final ArrayList<FavoriteContactItem> contactList, final int totalContactCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactList != null) {
                    totalContact = totalContactCount;
                }
                if (offset == 0) {
                    if (contactList != null && contactList.size() > 0) {
                        list = contactList;
                        showListUI(true);
                        if (mAdapter == null) {
                            mAdapter = new ContactsAdapter(DashboardContactActivity.this, list, null,
                                    getRefreshCallback(), DashboardContactActivity.this);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.updateList(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showListUI(false);
                    }
                } else if (contactList != null && contactList.size() > 0 && list != null) {
                    list.addAll(contactList);
                    mAdapter.updateList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private ContactsAdapter.RefreshCallback getRefreshCallback() {
        return new ContactsAdapter.RefreshCallback() {
            @Override
            public void refreshScreen() {
                reloadList();
            }
        };
    }

    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoContactsFound.setVisibility(View.GONE);
        } else {
            mNoContactsFound.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Row actions from ContactsAdapter: 1003 view, 1004 connect, 1007 invite, 1000 block or
     * unblock and 1002 delete. Block and delete report back by broadcast, the others by result.
     */
    @Override
    public void launchActivity(int position, int code, String type) {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        FavoriteContactItem contact = list.get(position);
        Intent intent;
        switch (code) {
            case 1003:
                intent = new Intent(this, ContactViewActivity.class);
                intent.putExtra("CONTACT_DETAIL", contact);
                startActivityForResult(intent, 1003);
                break;
            case 1004:
                intent = new Intent(this, EditContactActivity.class);
                intent.putExtra("intent.extra.from.where", "ContactsAdapter");
                intent.putExtra("CONTACT_NAME", contact.getName());
                intent.putExtra("CONTACT_ID", contact.getId());
                startActivityForResult(intent, 1004);
                break;
            case 1007:
                intent = new Intent(this, InviteContactActivity.class);
                intent.putExtra("CONTACT_NAME", contact.getName());
                intent.putExtra("CONTACT_ID", contact.getId());
                intent.putExtra("CONTACT_DETAIL", contact);
                startActivityForResult(intent, 1007);
                break;
            case 1000:
                intent = new Intent(this, BlockContactActivity.class);
                intent.putExtra("CONTACT_ID", contact.getId());
                intent.putExtra("CONTACT_NAME", contact.getName());
                intent.putExtra("TYPE", type);
                intent.putExtra("intent.extra.from.where", "ContactsAdapter");
                startActivity(intent);
                break;
            case 1002:
                intent = new Intent(this, DeleteContactActivity.class);
                intent.putExtra("CONTACT_ID", contact.getId());
                intent.putExtra("CONTACT_NAME", contact.getName());
                intent.putExtra("intent.extra.from.where", "ContactsAdapter");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 153:
                case 1003:
                case 1004:
                case 1007:
                    reloadList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void renderPostsFilterList(ArrayList<PostsFilters> list) {
        // A null list keeps the chips already shown.
        if (list != null) {
            findViewById(R.id.fromTxtvw).setVisibility(View.VISIBLE);
            if (topListAdapter == null) {
                topViewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                topListAdapter = new TopViewAdapters(list);
                topViewList.setAdapter(topListAdapter);
            } else {
                topListAdapter.updateData(list);
            }
        }
    }

    @Override
    public void youMayKnowList(ArrayList<RequestList> requestLists, int val) {

    }

    @Override
    public void notificationCount(int count) {

    }

    @Override
    public void renderNotificationList(ArrayList<NotificationItem> contactList, int offset, int count) {

    }

    @Override
    public void showExpiryAlertDialog() {

    }

    @Override
    public void dismissExpiryAlertDialog() {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        hideProgress();
        showErrorAlertDialog(message, "Error");
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DashboardContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Presenters call these from their network threads too, so the dialog work is posted to the
     * UI thread.
     */
    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), false);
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
     * Horizontal strip of contact filter chips. At most one is selected; its param name becomes
     * filterName and the list reloads from offset 0.
     */
    class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder> {

        private ArrayList<PostsFilters> mFilterList;

        TopViewAdapters(ArrayList<PostsFilters> filterList) {
            mFilterList = filterList;
        }

        void updateData(ArrayList<PostsFilters> filterList) {
            mFilterList = filterList;
            notifyDataSetChanged();
        }

        void clearSelection() {
            for (PostsFilters filter : mFilterList) {
                filter.setIsSelected(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(DashboardContactActivity.this);
            }
            return new FilterViewHolder(mInflater.inflate(R.layout.filter_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
            String iconType = mFilterList.get(position).getIconType();
            int icon = R.drawable.audience_filter_drawable_selector;
            if (iconType != null) {
                switch (iconType) {
                    case "Personal":
                        icon = R.drawable.personal_filter_drawable_selector;
                        break;
                    case "Professional":
                        icon = R.drawable.professional_filter_drawable_selector;
                        break;
                    case "Academic":
                        icon = R.drawable.academic_filter_drawable_selector;
                        break;
                    case "Anonymous":
                        icon = R.drawable.anonymous_filter_drawable_selector;
                        break;
                    case "Favorite":
                        icon = R.drawable.favorite_filter_drawable_selector;
                        break;
                    case "Followed":
                        icon = R.drawable.follow_filter_drawable_selector;
                        break;
                    case "Unclassified":
                        icon = R.drawable.button_unclassified;
                        break;
                    case "Blocked":
                        icon = R.drawable.blocked_filter_drawable_selector;
                        break;
                    default:
                        break;
                }
            }
            viewHolder.ivFilterIcon.setImageResource(icon);
            viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            viewHolder.itemView.setSelected(mFilterList.get(position).isSelected());
        }

        @Override
        public int getItemCount() {
            return mFilterList.size();
        }

        /**
         * Tapping the selected chip clears the filter; tapping another selects it alone.
         */
        private void onFilterTapped(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            boolean wasSelected = mFilterList.get(position).isSelected();
            for (int i = 0; i < mFilterList.size(); i++) {
                mFilterList.get(i).setIsSelected(!wasSelected && i == position);
            }
            filterName = wasSelected ? null : mFilterList.get(position).getParamName();
            notifyDataSetChanged();
            clearCategory();
            loadFirstPage();
        }

        class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView ivFilterIcon;
            private final TextView tvFilterName;

            FilterViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                ivFilterIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_filter_icon);
                tvFilterName = (TextView) itemLayoutView.findViewById(R.id.tv_filter_name);
                itemLayoutView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                onFilterTapped(getAdapterPosition());
            }
        }
    }
}
