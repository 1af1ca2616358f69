/*
 * Shows one booklet: its banner, name and description, and a FeedFragment of its posts under a
 * collapsing app bar. onCreate reads the booklet, list position and persona id from the extras,
 * builds the toolbar from that booklet, creates the presenter and listens to app bar offsets. Each
 * onResume calls renderUI, which reloads the banner and replaces the feed fragment. Toolbar taps
 * return the position to the caller, open SharedPostActivity, or toggle follow through the
 * presenter, which reports back via updateUI. The offset listener switches icons, text colours and
 * the title between the collapsed and expanded states.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.fragments.FeedFragment;
import com.pelmevio.product.ui.minimvp.shared.SharedPostActivity;
import com.pelmevio.product.ui.widgets.FeedListAdapter;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

import java.util.ArrayList;

public class BookletPostViewActivity extends BaseActivity implements BookletView, AppBarLayout.OnOffsetChangedListener {

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ImageView plusIcon;
    private ImageView avatarIV;
    private Button followIcon;
    private TextView title;
    private ListOfBooklets objBooklet;
    /**
     * Position supplied by the caller (0 by default); it is returned unchanged in the result when
     * the back avatar is tapped.
     */
    private int pos;
    private TextView mNoContactsFound;
    private ImageView posterIV;
    private RecyclerView mRecyclerView;
    private FeedListAdapter mListAdapter;
    private BookletPresenter editBookletPresenter;
    /**
     * Forwarded to each FeedFragment in its arguments.
     */
    private String personaId;
    private TextView titleText;
    private TextView descText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_feed);


        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                objBooklet = (ListOfBooklets) extras.getSerializable("BOOKLET");
                pos = getIntent().getIntExtra("pos", 0);
                personaId=getIntent().getStringExtra("personaId");

            }
        }


        // Must run after the extras are read, because setUpToolbar reads objBooklet.
        setUpToolbar();
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);


        collapsingToolbar.setBackgroundColor(Color.BLACK);

        appBarLayout.addOnOffsetChangedListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen redraws the header and installs a
        // fresh feed fragment.
        renderUI();
    }

    private void getBookletFromFeedPagination() {

    }

    public void renderUI() {

        // Skips all work once the activity is destroyed, because Glide.with rejects a destroyed
        // activity.
        if (objBooklet != null && !this.isDestroyed()) {
            posterIV = (ImageView) findViewById(R.id.tir_posterIV);
            titleText = (TextView) findViewById(R.id.tir_title);
            descText = (TextView) findViewById(R.id.tir_description);
            titleText.setText(objBooklet.getName());

            if (objBooklet.getDescription() != null && objBooklet.getDescription().length() > 0) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(objBooklet.getDescription());
            } else {
                descText.setVisibility(View.GONE);
            }
            // Stays empty when the banner or its URL is missing; default_feed_img is set as both
            // the placeholder and the error image.
            String iconUrl = "";
            if (objBooklet != null && objBooklet.getBanner() != null && objBooklet.getBanner().getUrl() != null) {
                iconUrl =objBooklet.getBanner().getUrl();
            }

            Glide.with(BookletPostViewActivity.this).load(iconUrl)
                    .error(R.drawable.default_feed_img)
                    .placeholder(R.drawable.default_feed_img)
                    .animate(R.anim.fade_in)
                    .into(posterIV);

            if(objBooklet!=null && objBooklet.getId()!=null)
            {
                // The feed is shown only when the booklet has an id.
                showFeedFragment(objBooklet.getId());
            }



        }
    }


    protected void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        FrameLayout toolBarViews = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.custom_toolbar, null, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        plusIcon = (ImageView) toolBarViews.findViewById(R.id.plus);
        avatarIV = (ImageView) toolBarViews.findViewById(R.id.tir_avatar);
        title = (TextView) toolBarViews.findViewById(R.id.booklet_title);
        followIcon = (Button) toolBarViews.findViewById(R.id.tir_followIcon);


        // The title starts blank and is filled only when onOffsetChanged sees the bar fully
        // collapsed.
        title.setText("");

        // The viewer's own booklet shows the plus icon. Any other booklet shows the follow button,
        // labelled from isFollowedByViewer, and only then gets a click listener.
        if (objBooklet.isViewerBooklet()) {
            plusIcon.setVisibility(View.VISIBLE);
            followIcon.setVisibility(View.GONE);
        } else {
            plusIcon.setVisibility(View.GONE);
            followIcon.setVisibility(View.VISIBLE);
            if (objBooklet.isFollowedByViewer())
                followIcon.setText("UnFollow");
            else
                followIcon.setText("Follow");
            followIcon.setOnClickListener(this);
        }
        toolbar.addView(toolBarViews, lp);
        setSupportActionBar(toolbar);

        plusIcon.setOnClickListener(this);
        avatarIV.setOnClickListener(this);

    }


    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {

        showProgressDialog("", "Please Wait...", true);
    }

    @Override
    public void hideProgress() {

        dismissProgressDialog();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tir_avatar:
                // The result carries pos back to the caller with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.plus:
                startActivity(new Intent(this, SharedPostActivity.class)
                        .putExtra("postId", objBooklet.getId())
                        .putExtra("post_name", objBooklet.getName())
                        .putExtra("intent.extra.from.where", "BookletPostActivity"));
                break;

            case R.id.tir_followIcon:
                // The follow state is read back from the button label, so the labels must match
                // those set in setUpToolbar and updateUI. For example, the label "Follow" sends
                // false, which means follow.
                if (followIcon.getText().toString().equalsIgnoreCase("Follow")) {
                    editBookletPresenter.followUnfollowBooklet(BookletPostViewActivity.this, objBooklet.getId(), false);//true only if unfollow
                    // The feed is rebuilt with a new fragment right after the request is issued.
                    showFeedFragment(objBooklet.getId());

                } else if (followIcon.getText().toString().equalsIgnoreCase("UnFollow")) {
                    editBookletPresenter.followUnfollowBooklet(BookletPostViewActivity.this, objBooklet.getId(), true);//true only if unfollow
                    showFeedFragment(objBooklet.getId());

                }

                break;
        }
    }


    @Override
    public void renderView(ListOfPosts post) {

    }

    @Override
    public void renderEditBooklet(ListOfBooklets booklet) {

    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void onDeleteSuccesfull() {

    }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPostsArrayList, Persona persona) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Counts as collapsed once the absolute offset reaches the scroll range. With a range of
        // 300, an offset of -300 is collapsed and -120 is expanded.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            // Toolbar fully collapsed
            avatarIV.setImageResource(R.drawable.ic_back_blue);
            plusIcon.setImageResource(R.drawable.feed_dislike_blue_plus);
            // The booklet name moves into the toolbar only while the bar is collapsed.
            title.setText(objBooklet.getName());
            followIcon.setTextColor(getResources().getColor(R.color.blue_spec));

        } else {

            // Toolbar expanded
            title.setText("");
            avatarIV.setImageResource(R.drawable.ic_contact_icon_back);
            plusIcon.setImageResource(R.drawable.tag_icon_plus);
            followIcon.setTextColor(Color.WHITE);

        }

    }

    /**
     * Builds a new FeedFragment with the booklet, its id and the persona id as arguments. It
     * replaces whatever is in fragment_container under FeedFragment.TAG, so repeated calls never
     * stack fragments.
     */
    void showFeedFragment(String bookletID) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FeedFragment feddFragment = new FeedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("intent.extra.from.where", "BookletPost");
        bundle.putSerializable("booklet", objBooklet);
        bundle.putString("bookletId", bookletID);
        bundle.putString("personaId", personaId);

        feddFragment.setArguments(bundle);

        transaction.replace(com.pelmevio.product.R.id.fragment_container, feddFragment, FeedFragment.TAG);
        // commit schedules the transaction, and it runs asynchronously on the main thread.
        transaction.commit();
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(BookletPostViewActivity.this, errorMessage, title);
            }
        });

    }

    @Override
    public void updateUI(final boolean isFollowed) {

       // The label is the opposite of the flag: false sets "UnFollow" and true sets "Follow".
       // onClick reads this label to choose the next toggle.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if(!isFollowed)
                    followIcon.setText("UnFollow");
               else
                   followIcon.setText("Follow");
           }
       });


    }
}
