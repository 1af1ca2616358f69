package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.widgets.FeedListAdapter;

import java.util.ArrayList;

/**
 * Activity class for a selected booklet
 *
 */
public class SharedBookletPostActivity extends BaseActivity implements BookletView {

    private boolean isViewerPost;

    private String mPostId, mPersonaId; // post id and persona id

    private TextView mToolbarTitle, mToolbarSecondaryTitle, moreOptions; // attribute title, sub-title and edit option

    private BookletPresenter editBookletPresenter;

    private FeedListAdapter feedAdapter; //Feed adapter


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklet_post);

        //Get the values on bundle.
        if (getIntent().hasExtra("postId") && getIntent().hasExtra("personaId")) {
            mPostId = getIntent().getStringExtra("postId");
            mPersonaId = getIntent().getStringExtra("personaId");
        }

        setSupportActionBar(setUpToolbar());
        // initiate the editBookletPresenter and attach to this activity
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume fetches the post details again each time the screen comes to the
        // front, for example after returning from BookletPostViewActivity.
        if (mPostId != null && mPersonaId != null) {
            editBookletPresenter.getBookletPostDetails(mPersonaId, mPostId, this);
        }

    }

    /**
     * Custom toolbar setup
     *
     * @return the custom toolbar
     */
    private Toolbar setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.post_booklet_toolbar, null, false);
        mToolbarTitle = (TextView) toolBarViews.findViewById(R.id.header_tct);
        mToolbarSecondaryTitle = (TextView) toolBarViews.findViewById(R.id.header_secondary_text);
        moreOptions = (TextView) toolBarViews.findViewById(R.id.tv_more_options);
        ((ImageView) toolBarViews.findViewById(R.id.back)).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        return toolbar;
    }

    @Override
    public void renderView(final ListOfPosts post) {
        // Rendering is moved onto the UI thread because the result can be delivered from another
        // thread. A null post leaves the screen unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (post != null) {
                    renderUI(post);
                }
            }
        });
    }

    @Override
    public void renderEditBooklet(ListOfBooklets feedBO) { }

    @Override
    public void updateUI(boolean isview) { }

    @Override
    public void navigateToHome() { }

    @Override
    public void showAlertDialog(String msg) { /* Do nothing */ }

    @Override
    public void showProgress() {
        showProgressDialog("", "Please Wait...", true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Render the UI for the selected booklet
     *
     * @param post the post selected
     */
    private void renderUI(final ListOfPosts post) {
        if (post != null) {
            if (post.getBooklet() != null) {
                String titleName = post.getBooklet().getName();
                if (titleName != null) {
                    mToolbarTitle.setText(titleName);
                }
            }

            // set on more options click listener
            moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SharedBookletPostActivity.this, BookletPostViewActivity.class);
                    ListOfBooklets obj = new ListOfBooklets();
                    obj.setId(post.getBooklet().getId());
                    obj.setName(post.getBooklet().getName());
                    obj.setDescription(post.getBooklet().getDescription());
                    obj.setBanner(post.getBooklet().getBanner());
                    // Only the booklet fields the detail screen shows are copied, plus whether the
                    // viewer owns the post.
                    obj.setIsViewerBooklet(post.isViewerPost());

                    i.putExtra("BOOKLET", obj);
                    // The persona id from the launching intent is passed on unchanged.
                    i.putExtra("personaId", mPersonaId);
                    startActivity(i);
                }
            });

            // render feed list
            renderList(getBookletPosts(post));
        }
    }


    /**
     * Build the list to display, opening the child view that matches the intent action
     *
     * @param post the post selected
     * @return list of posts
     */
    private ArrayList<ListOfPosts> getBookletPosts(ListOfPosts post) {

        Intent intent = getIntent();
        // The intent action chooses which child view of the post starts visible: LIKE sets 7,
        // DISLIKE 2, COMMENT 4 (on the first load only). Any other action leaves the post's
        // existing type untouched.
        if ("com.pelmevio.product.intent.action.share.LIKE".equals(intent.getAction())) {
            post.setVisibleChildFragmentType(7);
        } else if ("com.pelmevio.product.intent.action.share.DISLIKE".equals(intent.getAction())) {
            post.setVisibleChildFragmentType(2);
        } else if ("com.pelmevio.product.intent.action.share.COMMENT".equals(intent.getAction())) {
            post.setVisibleChildFragmentType(4);
            // Consumed, so that a reload on resume does not open the comment screen again.
            intent.setAction(null);
        }

        // create list and add the post
        ArrayList<ListOfPosts> postsList = new ArrayList<>();
        // The feed adapter works on a list, so the single post is wrapped in a one-element list.
        postsList.add(post);
        return postsList;
    }

    /**
     * Render the list
     *
     * @param postsList the list to be displayed
     */
    private void renderList(final ArrayList<ListOfPosts> postsList) {
        if (postsList != null && postsList.size() > 0) {
            RecyclerView rvFeedsList = (RecyclerView) findViewById(R.id.rv_share_post_list);
            rvFeedsList.setLayoutManager(new LinearLayoutManager(SharedBookletPostActivity.this, LinearLayoutManager.VERTICAL, false));
            // The booklet id comes from the first element. renderUI always passes exactly one post
            // here.
            feedAdapter = new FeedListAdapter(this, postsList, ShareConstants.getInstance().getPersona(), null, postsList.get(0).getBooklet().getId());
            rvFeedsList.setAdapter(feedAdapter);
        }
    }

    @Override
    public void getHelpText(Pages page) { }

    @Override
    public void onDeleteSuccesfull() { }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> feedlist, Persona filterPersona) { }

    @Override
    public void showErrorAlertDialog(final String erroMessage, String errorTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A "Post not found..." message, in any letter case, closes the screen instead of
                // showing a toast.
                if (erroMessage.equalsIgnoreCase("Post not found...")) {
                    finish();
                } else {
                    // Any other error is shown briefly as a toast and the screen stays open.
                    Toast.makeText(SharedBookletPostActivity.this, erroMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the feed adapter once it exists; this activity handles none of them itself.
        if (feedAdapter != null) {
            feedAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
