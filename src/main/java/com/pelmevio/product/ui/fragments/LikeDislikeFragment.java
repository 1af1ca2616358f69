/*
 * Shows the people who liked or disliked a post: a type argument of 1 selects likes, and any other
 * value selects dislikes. newInstance puts the post, persona, type and container id into the
 * arguments and keeps the open/close listener on the instance. onCreate reads the arguments and
 * builds the presenter. onCreateView sets the header, notifies the listener and asks the presenter
 * for the first page at offset 0. The result comes back through StopProgressDialogAndRenderUI,
 * which fills the list or changes the header text when it is empty. Tapping the header opens
 * AllContributorsActivity, and the close button hides the layout and notifies the listener once.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.ui.adapters.ProfileFeedLikeDislikeAdapter;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;

import java.util.ArrayList;

/**
 * Implements LikeDislikeFragmentView so the presenter can hand the fetched list back through
 * StopProgressDialogAndRenderUI.
 */
public class LikeDislikeFragment extends BaseFragment implements View.OnClickListener,LikeDislikeFragmentView {
    public static final String TAG = LikeDislikeFragment.class.getCanonicalName();

    private ListView dislikeProfileLstvw;
    private ArrayList<ListOfLikes> list;
    private ImageView closeButton, plusButton;
    private RelativeLayout dislikeLayout;
    /**
     * mFeedType defaults to 1, the likes view, until onCreate reads the "type" argument.
     */
    private int containerId, mFeedType = 1;
    private TextView header;
    private String mPostId;
    private String mPersonaId;
    private ProfileFeedLikeDislikeAdapter profileAdapter;
    private LikeDislikeFragmentPresenter mLikeDislikeFragmentPresenter;
    private FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners;


    /**
     * The listener is stored on the instance rather than in the arguments, so it is lost if the
     * system recreates the fragment; onCreateView then skips its creation callbacks.
     */
    public static LikeDislikeFragment newInstance(int containerId, String postId, String personaId,
                                                  int fragmentType, boolean isViewerResponded,
                                                  FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners) {
        Bundle presentorArgs = new Bundle();
        presentorArgs.putInt("type", fragmentType);
        presentorArgs.putInt("CONTAINER_ID", containerId);
        presentorArgs.putString("personaId", personaId);
        presentorArgs.putString("postId", postId);
        presentorArgs.putBoolean("isViewerResponded", isViewerResponded);
        LikeDislikeFragment dislikeFragment = new LikeDislikeFragment();
        dislikeFragment.setArguments(presentorArgs);
        dislikeFragment.fragmentsOpenAndCloseListeners = fragmentsOpenAndCloseListeners;
        return dislikeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        if (getArguments() != null) {

            containerId = getArguments().getInt("CONTAINER_ID");
            mFeedType = getArguments().getInt("type");
            mPostId = getArguments().getString("postId");
            mPersonaId = getArguments().getString("personaId");
            // The presenter exists only when arguments were set, and getLikeList and
            // getdisLikeList both depend on it.
            mLikeDislikeFragmentPresenter = new LikeDislikeFragmentPresenter(this, getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feed_show_dislike, container, false);
        dislikeProfileLstvw = (ListView) rootView.findViewById(R.id.dislike_comments_lstvw);
        dislikeLayout = (RelativeLayout) rootView.findViewById(R.id.dislike_main_layout);
        closeButton = (ImageView) rootView.findViewById(R.id.dislike_main_comments_close_btn);
        plusButton = (ImageView) rootView.findViewById(R.id.dislike_main_comments_plus_button);
        header = (TextView) rootView.findViewById(R.id.dislike_main_comments_header);
        // The first request always starts at offset 0.
        int offset = 0;
        // Only type 1 shows likes; every other type value takes the dislikes branch.
        if (mFeedType == 1) {
            header.setText("See All Likes");
            if (fragmentsOpenAndCloseListeners != null) {
                fragmentsOpenAndCloseListeners.onlikeFragmentCreated();
            }
            getLikeList(getActivity(), mPostId, mPersonaId, offset);
        } else {
            header.setText("See All Dislikes");
            if (fragmentsOpenAndCloseListeners != null) {
                fragmentsOpenAndCloseListeners.onDislikeFragmentCreated();
            }
            getdisLikeList(getActivity(), mPostId, mPersonaId, offset);
        }
        header.setOnClickListener(this);
        renderUIElements();
        return rootView;
    }

    public int getContainerId() {
        return containerId;
    }

    private void renderUIElements() {
        // Asks the parent not to intercept touches so the list can scroll inside a scrolling
        // container; returning false still lets the ListView handle the event.
        dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        closeButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
    }

    public void getLikeList(Activity fragmentFeedComments, String postId, String personaId,
                            int offset) {
        mLikeDislikeFragmentPresenter.getLikeListPresenter(fragmentFeedComments, postId, personaId, offset);
    }

    public void getdisLikeList(Activity fragmentFeedComments, String postId, String personaId,
                               int offset) {
        mLikeDislikeFragmentPresenter.getdisLikeListPresenter(fragmentFeedComments, postId,
                personaId, offset);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showErrorAlertDialog(String message, String title) {

    }

    @Override
    public void StopProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfLikes> list) {
        // Does nothing once the fragment is detached; the loader is hidden on the calling thread,
        // and the list is rendered on the activity's UI thread.
        if (isAdded()) {

            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null list is ignored, and an empty one only rewrites the header, for types
                    // 1 and 2 only.
                    if (list != null) {
                        if (list.size() > 0) {
                            renderFeedList(list);
                        } else if (list.size() == 0 && mFeedType == 1) {
                            header.setText("Likes this as...");
                        } else if (list.size() == 0 && mFeedType == 2) {
                            header.setText("Dislikes this as...");
                        }
                    }
                }
            });

        }
    }


    void renderFeedList(ArrayList<ListOfLikes> listResponseBO) {
        // Renders only while the fragment is visible; the adapter is built once, and later lists
        // are passed to updateData.
        if (isVisible() && getActivity() != null) {
            if (profileAdapter == null) {
                profileAdapter = new ProfileFeedLikeDislikeAdapter(getActivity(),
                        listResponseBO.size(),
                        listResponseBO, mFeedType);
                dislikeProfileLstvw.setAdapter(profileAdapter);
            } else {
                profileAdapter.updateData(listResponseBO);
            }
            // The overlay is shown only once there is data to display.
            dislikeLayout.setVisibility(View.VISIBLE);
            dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dislike_main_comments_close_btn:
                closeAddFragment();
                break;
            case R.id.dislike_main_comments_plus_button:
                createLikeDislikeAddFragment();
                break;
            case R.id.dislike_main_comments_header:
                // Opens the full contributor screen for this post.
                seeAllContributors();
            default:
                break;
        }
    }

    private void seeAllContributors() {
        if (getArguments() != null) {
            Intent intent = new Intent(getActivity(), AllContributorsActivity.class);
            // The raw "type" argument is passed on so the activity shows the same likes or
            // dislikes view.
            intent.putExtra("type", getArguments().getInt("type"));
            intent.putExtra("postId", mPostId);
            intent.putExtra("personaId", mPersonaId);
            startActivity(intent);
        }


    }

    private void createLikeDislikeAddFragment() {


    }

    private void closeAddFragment() {
        // Hides the overlay instead of removing the fragment. Both close callbacks fire whatever
        // the type, and the listener is dropped so a second close sends nothing.
        dislikeLayout.setVisibility(View.GONE);
        if (fragmentsOpenAndCloseListeners != null) {
            fragmentsOpenAndCloseListeners.onDislikeFragmentCloseButtonPressed();
            fragmentsOpenAndCloseListeners.onlikeFragmentCloseButtonPressed();
            fragmentsOpenAndCloseListeners = null;
        }
    }




}
