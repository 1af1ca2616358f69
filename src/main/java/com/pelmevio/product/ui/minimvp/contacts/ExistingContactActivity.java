/*
 * Lets the user pick contacts from a paged, filterable and searchable list, then sends the picks
 * as a JSON array through ExistingContactPresenter. The presenter answers through the
 * ExistingContactView callbacks: first renderPostsFilterList fills the horizontal filter strip and
 * starts an unfiltered load, then renderContactList delivers pages that setContactList and
 * renderList either show as a new list or append. The offset, totalContact and filterName fields
 * are shared by the scroll listener, the search box and the filter strip, so every later page
 * request reuses the current filter and search text. The selection array is handed to the list
 * adapter, and the Done button reads it back to build the payload.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.ui.adapters.ExistingContactAdapter;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExistingContactActivity extends BaseActivity implements ExistingContactView
{
    private SparseBooleanArray mSelectedFavoriteContactPositions;
    /**
     * Keys are row positions in list; the same instance is passed to ExistingContactAdapter and is
     * later read by getSelectedContactJSonList to pick the contacts to send.
     */
    private SparseBooleanArray mSelectedAllContactPositions;
    private SparseBooleanArray mSelectedProfessionalContactPositions;
    private SparseBooleanArray mSelectedPersonalContactPositions;
    private SparseBooleanArray mSelectedAcademicContactPositions;
    private SparseBooleanArray mSelectedAnonymousContactPositions;

    private TextView mNoContactsFound;
    private boolean updateItem = false;
    private String personaId;
    /**
     * Origin tag from the launching intent; when it equals "Audience" (case ignored), the
     * "audiences" extra is sent in place of personaId.
     */
    private String instanceOf;
    private RecyclerView mRecyclerView;
    private ExistingContactPresenter mExistingContactPresenter;
    private ExistingContactAdapter mAdapter;
    /**
     * Rows currently shown: a first page replaces it, and later pages are appended to it.
     */
    private ArrayList<FavoriteContactItem> list;

    private LayoutInflater mInflater;
    private ImageView iv_searchIcon;
    /**
     * Start index of the page being loaded, set from the presenter's reply or from the adapter's
     * row count when scrolling; 0 means a fresh list.
     */
    private int offset = 0;
    /**
     * Total number of contacts reported by the presenter, used to decide whether scrolling should
     * ask for another page.
     */
    private int totalContact;
    private EditText mTvSearch;

    private ImageView favoritesBtn;
    private ImageView personalBtn;
    private ImageView professionalBtn;
    private ImageView acadmicBtn;
    private ImageView anonymousBtn;

    private RecyclerView topViewList;
    private TopViewAdapters topListAdapter;
    private RelativeLayout filterContainer;
    /**
     * Param name of the highlighted filter, or null for none; every contact load passes it so
     * paging and search stay inside the chosen filter.
     */
    private String filterName;

    private ArrayList<FavoriteContactItem> mFavoriteContactList;
    private ArrayList<FavoriteContactItem> mProfessionalContactList;
    private ArrayList<FavoriteContactItem> mPersonalContactList;
    private ArrayList<FavoriteContactItem> mAcademicContactList;
    private ArrayList<FavoriteContactItem> mAnonymousContactList;
    private ArrayList<FavoriteContactItem> mAllContactList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_contacts);
        initToolbar();
        mExistingContactPresenter = new ExistingContactPresenter(this);
        mExistingContactPresenter.onCreate(savedInstanceState);
        // The presenter is also stored in the base activity's field so that BaseActivity can work
        // with it.
        mPresentor = mExistingContactPresenter;
        if (getIntent() != null)
        {
            personaId = getIntent().getStringExtra("personaId");
            instanceOf = getIntent().getStringExtra("intent.extra.from.where");
        }
        initUI();
        // Only the filter list is requested here; its callback, renderPostsFilterList, triggers
        // the first contact load.
        mExistingContactPresenter.getDashBoardContactFilter(this);
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The custom toolbar row is inflated without a parent and then added to the Toolbar by
        // hand below.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.contact_view_toolbar_view, null, false);
        iv_searchIcon = (ImageView) toolBarViews.findViewById(R.id.iv_search_icon);
        iv_searchIcon.setVisibility(View.VISIBLE);
        // The activity itself handles the toolbar clicks in onClick, which switches on the view
        // id.
        iv_searchIcon.setOnClickListener(this);

        toolBarViews.findViewById(R.id.cancel_txt).setVisibility(View.VISIBLE);

        TextView doneTv = (TextView) toolBarViews.findViewById(R.id.edit_txt);
        // edit_txt is relabelled "Done"; a tap on it sends the selected contacts.
        doneTv.setText("Done");

        toolBarViews.findViewById(R.id.back_icon).setVisibility(View.GONE);
        toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
        toolBarViews.findViewById(R.id.edit_txt).setOnClickListener(this);

        TextView mTvAppName = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
        mTvAppName.setText(R.string.choose_contact);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
    }

    private void initUI()
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
        mNoContactsFound = (TextView) findViewById(R.id.tv_no_contacts_found);
        filterContainer = (RelativeLayout) findViewById(R.id.filter_container);
        filterContainer.setVisibility(View.VISIBLE);
        topViewList = (RecyclerView) findViewById(R.id.feedtop_recycler);
        // Sets the vertical layout manager and the endless-scroll listener once at start, so
        // showListUI later finds a layout manager and does not add a second listener.
        registerScrollListener();
    }

    private void initFilterUI()
    {
    }

    /**
     * Only event types 4002 and 4102 are handled; a list that arrives with any other type, or an
     * empty list, changes nothing.
     */
    private void setContactList(ArrayList<FavoriteContactItem> contactList, int eventType, int offsets)
    {
        if (contactList != null && contactList.size() > 0)
        {
            switch (eventType)
            {
                case 4002:
                case 4102:
                    // mark every phone, email and address as newly added
                    for (int i = 0; i < contactList.size(); i++)
                    {
                        if (contactList.get(i).getPhones().size() > 0)
                        {
                            for (int j = 0; j < contactList.get(i).getPhones().size(); j++)
                            {
                                contactList.get(i).getPhones().get(j).setOperation("add");
                            }

                        }
                        if (contactList.get(i).getEmails().size() > 0)
                        {
                            for (int j = 0; j < contactList.get(i).getEmails().size(); j++)
                            {
                                contactList.get(i).getEmails().get(j).setOperation("add");
                            }
                        }
                        if (contactList.get(i).getAddresses().size() > 0)
                        {
                            for (int j = 0; j < contactList.get(i).getAddresses().size(); j++)
                            {
                                contactList.get(i).getAddresses().get(j).setOperation("add");
                            }
                        }
                    }
                    // A fresh selection array is made only for a first page, so marks made on
                    // earlier pages are kept when the next page arrives.
                    mAllContactList = contactList;
                    if (offsets == 0 || mSelectedAllContactPositions == null)
                        mSelectedAllContactPositions = new SparseBooleanArray();
                    // The whole page received is stored in mAllContactList and passed on, together
                    // with the selection array that renderList hands to the adapter.
                    renderList(mAllContactList,mSelectedAllContactPositions,offsets);
                    break;
            }
        }
    }

    /**
     * Chooses between replace and append using the offset field, which renderContactList sets
     * before posting this work to the UI thread. Example: offset 0 builds a new adapter over the
     * page; offset 20 appends the page to list and refreshes the existing adapter.
     */
    private void renderList(ArrayList<FavoriteContactItem> contactList, SparseBooleanArray selectedPositions, int offsets)
    {
        if (contactList != null && contactList.size() > 0)
        {
            showListUI(true);
            // A new adapter is needed at offset 0 because a filter change, a search or a reset
            // must discard the rows shown before.
            if (offset == 0)
            {
                list = contactList;
                mAdapter = new ExistingContactAdapter(this, list,null, selectedPositions);
                mRecyclerView.setAdapter(mAdapter);
            }
            else {
                // contactList is appended to the same list object the adapter holds, and
                // updateList then hands it the current selection array.
                list.addAll(contactList);
                mAdapter.updateList(list,selectedPositions);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showListUI(false);
        }
    }

    @Override
    public void showProgress()
    {
        this.showProgressDialog("", "Please Wait...", false);
    }

    @Override
    public void hideProgress()
    {
        this.dismissProgressDialog();
    }

    @Override
    public void navigateToHome()
    {

    }

    @Override
    public void showAlertDialog(String message)
    {
        // Only the progress dialog is dismissed; the message is not shown.
        hideProgress();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.edit_txt:
                // Audience flows send the "audiences" extra as the target id; every other origin
                // sends personaId.
                if (instanceOf.equalsIgnoreCase("Audience"))
                {
                    mExistingContactPresenter.sendSelectedContacts(getSelectedContactJSonList(), getIntent().getStringExtra("audiences"), instanceOf);
                }
                else
                    mExistingContactPresenter.sendSelectedContacts(getSelectedContactJSonList(), personaId, instanceOf);
                break;
            case R.id.cancel_txt:
                finish();
                break;
            case R.id.iv_search_icon:
                keywordSearch();
                break;
        }

    }

    /**
     * The count and offset are stored on the calling thread, and the list work is posted to the UI
     * thread. An empty or null page instead swaps the list for the "no contacts" text.
     */
    @Override
    public void renderContactList(final ArrayList<FavoriteContactItem> contactList, final int eventType, final int totalContactCount, final int offsets)
    {
        if (contactList != null && contactList.size() > 0)
        {
            totalContact = totalContactCount;
            offset = offsets;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    setContactList(contactList, eventType, offsets);
                }
            });
        }
        else
        {
            showListUI(false);
        }
    }

    @Override
    public void success()
    {
        // RESULT_OK tells the launching screen that the presenter accepted the selection.
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Builds a JSON array of the marked contacts from the shown rows; if nothing was ever marked,
     * the result is "[]".
     */
    private String getSelectedContactJSonList()
    {
        JSONArray selectedContactJsonArray = new JSONArray();
        if(mSelectedAllContactPositions != null && mSelectedAllContactPositions.size()>0)
        {
            Log.d("SelectedContactJSonList","All Contacts");
            addParticularTypeSelectedContactsInList(selectedContactJsonArray,list,mSelectedAllContactPositions);
        }

        Log.d("SelectedContactJSonList","selectedContactJsonArray :"+selectedContactJsonArray);
        return selectedContactJsonArray.toString();
    }

    private void addParticularTypeSelectedContactsInList(JSONArray selectedContactJsonArray,ArrayList<FavoriteContactItem> contactList,SparseBooleanArray selectedPositions)
    {
        // SparseBooleanArray can hold false entries, so each key's value is checked rather than
        // just counted.
        for(int i=0;i<selectedPositions.size();i++)
        {
            int pos = selectedPositions.keyAt(i);
            JSONObject contactItem;
            // Entries that are false are skipped, and so are positions beyond the current rows.
            // Example: with 20 rows, a mark at position 25 is ignored.
            if(selectedPositions.get(pos) && pos<contactList.size())
            {
                // Each contact is serialised with the "add" operation, matching the marks set on
                // its phones, emails and addresses in setContactList.
                contactItem = contactList.get(pos).getJson("add");
                selectedContactJsonArray.put(contactItem);
                Log.d("ParticularTypeCntList", "pos : " + pos);
                Log.d("ParticularTypeCntList", "contact :" + contactItem.toString());
            }
        }
    }

    private void showListUI(final boolean isListAvailable)
    {
        // Can be called from the presenter's thread, so the view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isListAvailable)
                {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoContactsFound.setVisibility(View.GONE);
                    // The layout manager and scroll listener are added only when none is set
                    // yet, so listeners do not pile up over repeated loads.
                    if (mRecyclerView.getLayoutManager() == null)
                        registerScrollListener();

                }
                else
                {
                    mNoContactsFound.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(ExistingContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderPostsFilterList(ArrayList<PostsFilters> list)
    {
        // A null filter list leaves the strip untouched, but the unfiltered contact load below
        // still runs.
        if(list!=null)
        {
            findViewById(R.id.fromTxtvw).setVisibility(View.VISIBLE);
            // The strip's layout manager and adapter are built on the first reply only; later
            // replies, such as after closing search, just swap the data.
            if(topListAdapter==null)
            {
                LinearLayoutManager layoutManagers
                        = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                topViewList.setLayoutManager(layoutManagers);
                topListAdapter = new TopViewAdapters(list);
                topViewList.setAdapter(topListAdapter);
            }
            else
            {
                topListAdapter.updateData(list);
            }
        }
        // unfiltered contacts
        mExistingContactPresenter.loadSpecificContactList(null,null,0);

    }

    /**
     * Toggles search mode. Opening it shows the search field and hides the filter strip. Closing
     * it restores the strip, clears the filter and offset, and asks for the filter list again,
     * which reloads unfiltered contacts.
     */
    private void keywordSearch()
    {
        if (!iv_searchIcon.isSelected())
        {
            iv_searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_blue));
            iv_searchIcon.setSelected(true);
            mTvSearch = (EditText) findViewById(R.id.tv_search);
            mTvSearch.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.fromTxtvw).setVisibility(View.GONE);
            topViewList.setVisibility(View.GONE);
            mTvSearch.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Any typed insertion turns the field to the lightest grey at once;
                    // afterTextChanged then settles the colour from the full text.
                    if (count > 0)
                    {
                        mTvSearch.setBackgroundColor(getResources().getColor(R.color.lightest_grey));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // A non-empty field stays the lightest grey, and an empty one returns to the
                    // lighter grey.
                    if (s.length() > 0)
                    {
                        mTvSearch.setBackgroundColor(getResources().getColor(R.color.lightest_grey));
                    }
                    else
                    {
                        mTvSearch.setBackgroundColor(getResources().getColor(R.color.lighter_grey));
                    }
                }
            });

            mTvSearch.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Only a finger lift is tested. Compound drawables come in left, top, right,
                    // bottom order, so index 2 is the right icon. Example: right edge 1000 and
                    // icon width 60 means a raw x of 940 or more counts as a tap on the icon.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // a tap on the right-hand drawable starts the search
                        if (event.getRawX() >= (mTvSearch.getRight() - mTvSearch.getCompoundDrawables()[2].getBounds().width()))
                        {
                            InputMethodManager imm = (InputMethodManager) getSystemService(ExistingContactActivity.this.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);

                            if (!StringUtil.isNullOrEmpty(mTvSearch.getText().toString()))
                            {
                                // Resetting offset makes renderList replace the list rather than
                                // append search results to it.
                                offset = 0;
                                // The search keeps the current filterName, so results are limited
                                // to the highlighted filter if one is set.
                                mExistingContactPresenter.loadSpecificContactList(mTvSearch.getText().toString(),filterName,offset);
                            }
                            else
                            {
                                mTvSearch.setText("");
                                Toast.makeText(ExistingContactActivity.this, "Please enter text to search", Toast.LENGTH_SHORT).show();
                            }
                            // Consuming the event stops the EditText from treating the icon tap as
                            // a normal touch.
                            return true;
                        }
                    }

                    // Other touches are passed on so the field still gets focus and cursor
                    // handling.
                    return false;
                }
            });
        }
        else
        {
            iv_searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white));
            iv_searchIcon.setSelected(false);
            findViewById(R.id.fromTxtvw).setVisibility(View.VISIBLE);
            mTvSearch.setBackgroundColor(getResources().getColor(R.color.lighter_grey));
            mTvSearch.setText("");
            mTvSearch.setVisibility(View.GONE);
            topViewList.setVisibility(View.VISIBLE);
            // The filter and offset are cleared before the reload, so the next load starts fresh
            // and unfiltered.
            filterName=null;
            offset=0;
            mExistingContactPresenter.getDashBoardContactFilter(this);

        }
    }

    private void registerScrollListener()
    {
        LinearLayoutManager layoutManagerGender
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManagerGender);
        // The endless-scroll helper calls onLoadMore as the user nears the end; the guards below
        // decide whether a page is really fetched.
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(layoutManagerGender)
        {
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // Page 0 is the initial load, which is already requested elsewhere.
                if (page != 0)
                {
                    // Stops once every contact is shown. Example: total 50 with 20 rows requests
                    // offset 20; total 20 with 20 rows requests nothing.
                    if(totalContact > mAdapter.getItemCount())
                    {
                        offset = mAdapter.getItemCount();
                        // The search text is sent only while search mode is open; otherwise the
                        // page is fetched with the filter alone.
                        if (iv_searchIcon.isSelected() && mTvSearch.getText().toString() != null)
                            mExistingContactPresenter.loadSpecificContactList(mTvSearch.getText().toString(),filterName,offset);
                        else
                            mExistingContactPresenter.loadSpecificContactList(null,filterName,offset);
                    }
                }
            }
        });
    }

     /**
      * Inner, non-static adapter for the filter strip; its clicks write the activity's filterName
      * and start loads through the activity's presenter.
      */
     class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder>
    {

        private ArrayList<PostsFilters> mFilterList;

        public TopViewAdapters(ArrayList<PostsFilters> filteredList)
        {
            mFilterList = filteredList;
        }

        /**
         * Replaces the list reference and redraws all items; it does not merge with the old data.
         */
        public void updateData(ArrayList<PostsFilters> filterList)
        {
            this.mFilterList = filterList;
            notifyDataSetChanged();
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The inflater is created lazily and kept in the activity field for later rows.
            if (null == mInflater)
                mInflater = LayoutInflater.from(ExistingContactActivity.this);
            View itemLayoutView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
            return new FilterViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position)
        {
            // Picks the selector drawable by the filter's icon type string.
            switch (mFilterList.get(position).getIconType()){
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
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.favorite_filter_drawable_selector);
                    break;
                case "Followed":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.follow_filter_drawable_selector);
                    break;
                case "Unclassified":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.button_unclassified);
                    break;
                case "Blocked":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.blocked_filter_drawable_selector);
                    break;
            }
            viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            // Selecting the item view also selects its children, which lets the selector drawables
            // show the highlighted icon.
            viewHolder.itemView.setSelected(mFilterList.get(position).isSelected());
        }

        /**
         * Leaves exactly one filter flagged. Example: with four filters, tapping position 2 sets
         * only item 2 to selected and the others to not selected, then loads that filter from
         * offset 0.
         */
        private void selectFilter(int position)
        {
            for(int i=0; i< getItemCount(); i++)
            {
                mFilterList.get(i).setIsSelected(i==position);
            }
            filterName = mFilterList.get(position).getParamName();
            // The load starts at offset 0, which makes renderList replace the rows with the
            // filtered page.
            mExistingContactPresenter.loadSpecificContactList(null,filterName,0);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            return mFilterList.size();
        }

         public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private final ImageView ivFilterIcon;
            private final TextView tvFilterName;

            public FilterViewHolder(View itemLayoutView)
            {
                super(itemLayoutView);
                ivFilterIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_filter_icon);
                tvFilterName = (TextView) itemLayoutView.findViewById(R.id.tv_filter_name);
                itemLayoutView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {

                // A tap on the highlighted item clears the filter and reloads all contacts from
                // offset 0.
                if(v.isSelected()) {
                    v.setSelected(false);
                    filterName = null;
                    mExistingContactPresenter.loadSpecificContactList(null,filterName,0);
                }
                else
                    selectFilter(getAdapterPosition());
            }
        }
    }


}
