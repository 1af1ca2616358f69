/*
 * Lists the contributors on a post, with a toolbar button that shows or hides a horizontal row of
 * filters such as like, dislike, comment and favourite. onCreate creates the
 * AllContributorsPresenter and copies the post, persona, reply and position extras into fields.
 * Each onResume calls initUI, which asks the presenter to load the list and registers this view as
 * its listener. Filter lists come back through renderPostFilter and are shown by the inner
 * TopViewAdapters. Tapping a filter reloads the audience list with that filter applied, and
 * clearing it reloads the list unfiltered. The plus action in the toolbar opens either the
 * like/dislike screen or the add-comment screen, depending on the intent type.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FeedInteractionItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.ui.fragments.LikeDislikeAddActivity;
import com.pelmevio.product.ui.minimvp.comment.CommentsAddActivity;

import java.util.ArrayList;

public class AllContributorsActivity extends BaseActivity implements IAllContributorView, View.OnClickListener {

    /**
     * Captured in onCreate; initUI loads data only when this is non-null.
     */
    private Intent intent;
    /**
     * Starts as the "position" intent extra (default 0) and is replaced by updateCommentList
     * before the list is reloaded.
     */
    private int position;
    private AllContributorsPresenter mAllContributorsPresenter;
    private RecyclerView topViewList;
    private LayoutInflater mInflater;
    private String personaId;
    private String postId;
    private RelativeLayout filterLayout;
    /**
     * Never changed in this class, so every audience request made here uses offset 0.
     */
    private int offset = 0;
    private String mReplyId;
    private TopViewAdapters topListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contributors);
        // getToolbar reads getIntent() directly, so it works even though the intent field has not
        // been assigned yet at this point.
        setSupportActionBar(getToolbar());
        mAllContributorsPresenter = new AllContributorsPresenter(this);
        mAllContributorsPresenter.onCreate(savedInstanceState);
        mPresentor = mAllContributorsPresenter;
        intent = getIntent();
        if (intent != null) {
            mReplyId = intent.getStringExtra("replyCommentId");
            postId = intent.getStringExtra("postId");
            personaId = intent.getStringExtra("personaId");
            position = intent.getIntExtra("position", 0);
        }

    }

    /**
     * initUI runs on every resume, so returning from the add screens reloads the list and
     * registers the listener again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    private void initUI() {
        this.filterLayout = (RelativeLayout) findViewById(R.id.top_persona_layout);
        this.topViewList = (RecyclerView) findViewById(R.id.feedtop_recycler);
        if (intent != null) {
            // The "type" extra defaults to 1 here; createLikeDislikeAddFragment defaults the same
            // extra to 0.
            mAllContributorsPresenter.initConversationUI(this, intent.getIntExtra("type", 1), postId, personaId, mReplyId, position, offset);
            mAllContributorsPresenter.registerListener(this);
        }
    }

    /**
     * Adds the custom toolbar layout with both header texts hidden and connects the plus action
     * and the filter icon to this activity's onClick.
     */
    private Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.all_contributors_actionbar);
        RelativeLayout toolbarView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.post_booklet_toolbar, toolbar, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView moreOptions = (TextView) toolbarView.findViewById(R.id.tv_more_options);
        ImageView filters = (ImageView) toolbarView.findViewById(R.id.plus_icon);
        // For types 4 and 6 the more-options view is hidden, so no add screen can be opened; every
        // other type shows it as a plus icon with no text.
        if (getIntent().getIntExtra("type", 1) != 4 && getIntent().getIntExtra("type", 1) != 6) {
            moreOptions.setText("");
            moreOptions.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.home_plus_icon, 0, 0, 0);
            moreOptions.setOnClickListener(this);
        } else {
            moreOptions.setVisibility(View.GONE);
        }
        filters.setOnClickListener(this);
        TextView headerText = (TextView) toolbarView.findViewById(R.id.header_tct);
        headerText.setVisibility(View.GONE);
        TextView headerSecondaryText = (TextView) toolbarView.findViewById(R.id.header_secondary_text);
        headerSecondaryText.setVisibility(View.GONE);
        toolbar.addView(toolbarView, layoutParams);
        return toolbar;
    }

    @Override
    public void renderFeedList(ArrayList<? extends FeedInteractionItem> arrayList, int likeCount, boolean isLoadEarlier) {

    }

    @Override
    public void moveToAddComment() {

    }

    /**
     * Stores the new position and reruns initUI on the UI thread, which issues a fresh presenter
     * request with that position.
     */
    @Override
    public void updateCommentList(int position) {
        this.position = position;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUI();
            }
        });
    }

    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AllContributorsActivity.this.showProgressDialog("", "Please Wait...", true);
            }
        });

    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AllContributorsActivity.this.dismissProgressDialog();
            }
        });

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    /**
     * Only the message is shown, as a short toast; the title is ignored.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AllContributorsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();


            }

        });
    }

    /**
     * A null or empty list is ignored, so the previous filters stay on screen.
     */
    private void renderPostsFilterList(ArrayList<PostsFilters> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            // The first non-empty list creates the horizontal layout manager and the adapter;
            // later lists only swap the data in the existing adapter.
            if (this.topListAdapter == null) {
                LinearLayoutManager layoutManagers = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                topViewList.setLayoutManager(layoutManagers);
                topListAdapter = new TopViewAdapters(arrayList);
                topViewList.setAdapter(topListAdapter);
            } else {
                topListAdapter.updateData(arrayList);
            }
        }
    }

    @Override
    public void renderPostFilter(final ArrayList<PostsFilters> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderPostsFilterList(list);
            }
        });
    }


    /**
     * Binds PostsFilters items to icon-and-name cells; each item's selected flag drives the cell's
     * selected state.
     */
    class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder> {
        private ArrayList<PostsFilters> mFilterList;

        public void updateData(ArrayList<PostsFilters> filterList) {
            this.mFilterList = filterList;
            notifyDataSetChanged();
        }

        public TopViewAdapters(ArrayList<PostsFilters> filteredList) {
            mFilterList = filteredList;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created lazily and cached in the activity field, so all view holders
            // share one instance.
            if (mInflater == null) mInflater = LayoutInflater.from(AllContributorsActivity.this);
            View itemLayoutView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
            FilterViewHolder viewHolder = new FilterViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
            // Picks the selector drawable from the icon type string; any other value sets no icon
            // and leaves the view's current image as it was.
            switch (mFilterList.get(position).getIconType()) {
                case "Like":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.visible_filter_like_drawable_selector);
                    break;
                case "Dislike":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.visible_filter_dislike_drawable_selector);
                    break;
                case "Comment":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.visible_filter_comment_drawable_selector);
                    break;
                case "Favorite":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.visible_filter_fav_drawable_selector);
                    break;
            }

            viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            viewHolder.itemView.setSelected(mFilterList.get(position).isSelected());
        }

        /**
         * Marks only the tapped filter as selected and clears every other one, then requests the
         * audience list filtered by that item's parameter.
         */
        private void selectFilter(int pos) {
            for (int i = 0; i < mFilterList.size(); i++) {
                mFilterList.get(i).setIsSelected(i == pos);
            }
            // The filter is sent as a query fragment built from the parameter name; a paramName of
            // "like" gives "&like=true".
            mAllContributorsPresenter.getAudienceList(AllContributorsActivity.this, postId, personaId, "&"+mFilterList.get(pos).getParamName()+"=true", offset);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mFilterList.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView tvFilterName;
            private final ImageView ivFilterIcon;

            public FilterViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                ivFilterIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_filter_icon);
                tvFilterName = (TextView) itemLayoutView.findViewById(R.id.tv_filter_name);
                itemLayoutView.setOnClickListener(this);
            }

            /**
             * Toggles on the view's own selected state; only the selecting path goes through
             * selectFilter and updates the item flags.
             */
            @Override
            public void onClick(View view) {
                // Deselecting reloads the audience list with a null filter, meaning unfiltered,
                // and leaves the filter row visible.
                if (view.isSelected()) {
                    view.setSelected(false);
                    mAllContributorsPresenter.getAudienceList(AllContributorsActivity.this, postId, personaId, null, offset);
                } else {
                    view.setSelected(true);
                    filterLayout.setVisibility(View.VISIBLE);
                    // Uses the holder's current adapter position, so the right item is selected
                    // even after the data has been replaced.
                    selectFilter(getAdapterPosition());
                }

            }
        }
    }

    /**
     * Handles the two toolbar actions; the filter cells use their own listener in
     * FilterViewHolder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_options:
                createLikeDislikeAddFragment();
                break;
            case R.id.plus_icon:
                // The filter row's visibility acts as the toggle state: showing it fetches the
                // filter list from offset 0, and hiding it reloads the unfiltered audience list.
                if (filterLayout.getVisibility() == View.GONE) {
                    filterLayout.setVisibility(View.VISIBLE);
                    mAllContributorsPresenter.getPostsFilterListPresenter(this, personaId, 0);
                    v.setSelected(true);
                } else {
                    mAllContributorsPresenter.getAudienceList(AllContributorsActivity.this, postId, personaId, null, offset);
                    filterLayout.setVisibility(View.GONE);
                    v.setSelected(false);
                }
                break;
        }

    }

    /**
     * Forwards the type, post, persona and viewer_type extras to the screen that matches the type;
     * types other than 1, 2 and 3 open nothing.
     */
    private void createLikeDislikeAddFragment() {
        Intent inn;
        if (getIntent() != null) {
            if (getIntent().getIntExtra("type", 0) == 1 || getIntent().getIntExtra("type", 0) == 2) {
                inn = new Intent(AllContributorsActivity.this, LikeDislikeAddActivity.class);
                inn.putExtra("type", getIntent().getIntExtra("type", 0));
                inn.putExtra("postId", getIntent().getStringExtra("postId"));
                inn.putExtra("personaId", getIntent().getStringExtra("personaId"));
                inn.putExtra("viewer_type", getIntent().getBooleanExtra("viewer_type", false));
                startActivity(inn);
            } else if (getIntent().getIntExtra("type", 0) == 3) {
                inn = new Intent(AllContributorsActivity.this, CommentsAddActivity.class);
                inn.putExtra("type", getIntent().getIntExtra("type", 0));
                inn.putExtra("postId", getIntent().getStringExtra("postId"));
                inn.putExtra("personaId", getIntent().getStringExtra("personaId"));
                inn.putExtra("viewer_type", getIntent().getBooleanExtra("viewer_type", false));
                inn.putExtra("intent.extra.from.where", "AddComment");
                inn.putExtra("replyCommentId", mReplyId);
                startActivity(inn);
                // Only the comment path closes this screen; the like/dislike path keeps it on the
                // back stack, and onResume reloads it on return.
                finish();
            }
        }
    }
}
