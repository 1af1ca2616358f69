/*
 * Fetches the comments of one post and shows them in a panel, reporting its creation and closing
 * to a listener. newInstance packs the container, post and persona ids into the arguments,
 * onCreate reads them back, and onCreateView inflates the views and starts the fetch.
 * getCommentList runs a blocking OkHttp call on a new thread and parses the body with
 * CommonResponseBO. It then hands the result to StopProgressDialogAndRenderUI, which hides the
 * loader and switches to the UI thread to fill the RecyclerView. The listener field is shared by
 * onCreate and the close button, which fires it once and then clears it.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ProfileFeedCommentsAdapter;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class CommentsFragment extends BaseFragment implements View.OnClickListener{

    public static final String COMMENT_COUNT_KEY = "COMMENT_COUNT_KEY";
    /**
     * Read from the arguments in onCreate and used only to build the adapter.
     */
    private int containerId;
    private RelativeLayout commentsLayout;
    private RecyclerView comments_lstvw;
    private TextView commentsDoneBtn,commentsHeader;
    private String mPostId, mPersonaId;
    /**
     * Assigned on the background thread from the parsed response just before it is passed on for
     * rendering.
     */
    private ArrayList<CommentItem> list;
    public static final String TAG = CommentsFragment.class.getCanonicalName();
    /**
     * Set only by newInstance and cleared after the close button notifies it, so a second close
     * press only hides the layout.
     */
    private FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners;

    /**
     * The listener is held in a field, not in the arguments Bundle, so only a fragment made here
     * has one. onCreate calls it only when it is set.
     */
    public static CommentsFragment newInstance(int containerId, String postId, String personaId, FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners) {
        Bundle args = new Bundle();
        args.putInt("CONTAINER_ID", containerId);
        args.putString("personaId", personaId);
        args.putString("postId", postId);
        CommentsFragment commentsFragment = new CommentsFragment();
        commentsFragment.setArguments(args);
        commentsFragment.fragmentsOpenAndCloseListeners = fragmentsOpenAndCloseListeners;
        return commentsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Relies on the arguments Bundle that newInstance sets; a fragment created without it has
        // null arguments and fails here.
        containerId = getArguments().getInt("CONTAINER_ID");
        mPostId = getArguments().getString("postId");
        mPersonaId = getArguments().getString("personaId");
        if (fragmentsOpenAndCloseListeners != null) {
            fragmentsOpenAndCloseListeners.onCommentsFragmentCreated();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_show_comments, container, false);
        comments_lstvw = (RecyclerView) view.findViewById(R.id.comments_lstvw);
        // Sets the LinearLayoutManager that the RecyclerView needs before renderUIElements
        // attaches an adapter.
        registerScrollListener();
        ImageView commentsPlusBtn = (ImageView)view.findViewById(R.id.comments_plus_button);
        commentsLayout = (RelativeLayout)view.findViewById(R.id.comments_layout);
        ImageView commentsCloseBtn = (ImageView)view.findViewById(R.id.comments_close_btn);
        commentsHeader = (TextView)view.findViewById(R.id.comments_header);
        commentsCloseBtn.setOnClickListener(this);
        commentsPlusBtn.setOnClickListener(this);
        commentsHeader.setOnClickListener(this);
        // The fetch runs each time a view is created, so a recreated view reloads the comments.
        getCommentList(getActivity(), mPostId, mPersonaId);
        return view;
    }

    private void renderUIElements(ArrayList<CommentItem> list)
    {
        // If the fragment is no longer visible or has lost its activity when the response arrives,
        // the list is dropped and the panel keeps its current visibility.
        if (isVisible() && getActivity() != null) {
            // A new adapter is built on each render, replacing any earlier one.
            ProfileFeedCommentsAdapter profileCommentAdapter = new ProfileFeedCommentsAdapter(getActivity(), false, list, mPostId, mPersonaId, containerId);
            comments_lstvw.setAdapter(profileCommentAdapter);
            commentsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void getCommentList(Activity act, final String postId, final String personaId )
    {
        // The loader is shown on the calling thread and later hidden by
        // StopProgressDialogAndRenderUI or by the catch block.
        showLoader();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_FEEDS_COMMENTS_API + postId + "&personaId=" + personaId + "&max=5000")
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.GET_FEEDS_COMMENTS_API + postId + "&personaId=" + personaId + "&max=5000");
                    // execute() blocks until the server answers, which is why the call runs on its
                    // own thread and not on the UI thread.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Any non-2xx status becomes an IOException, so the catch block hides the
                    // loader and nothing is rendered.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        // On an error response the loader is hidden first; if the message equals
                        // "Unauthorized operation", ignoring case, the sign-in screen opens with
                        // CLEAR_TOP and the current activity finishes.
                        if (commonResponseBO.getErrorResponses() != null) {
                            StopProgressDialogAndRenderUI(act, null);
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation"))
                                {
                                    act.startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    act.finish();
                                }
                            }
                        } else {
                            // This first call passes null, so it only hides the loader; when a
                            // comment list is found, a second call further down renders it.
                            StopProgressDialogAndRenderUI(act, null);
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                Log.i("url", "success");
                                FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                                Feeds mainResponse = null;
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    list = mainResponse.getListOfComments();
                                    StopProgressDialogAndRenderUI(act, list);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    hideLoader();
                }
            }
        });
        thread.start();
    }

    /**
     * Does nothing once the fragment is detached. A null list leaves the UI unchanged, an empty
     * list replaces the header text with a prompt, and a non-empty list is rendered through
     * renderUIElements.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final ArrayList<CommentItem> list)
    {
        if(isAdded()) {
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null) {
                        if (list.size() > 0) {
                            renderUIElements(list);
                        } else
                            commentsHeader.setText("Comment this as...");
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.comments_close_btn:
                // Hides the comments panel and tells the listener once, then drops the listener.
                commentsLayout.setVisibility(View.GONE);
                if(fragmentsOpenAndCloseListeners!=null){
                    fragmentsOpenAndCloseListeners.onCommentsFragmentCloseButtonPressed();
                    fragmentsOpenAndCloseListeners = null;
                }
                break;
            case R.id.comments_header:
                // A tap on the header opens the contributors screen.
                seeAllContributors();
                break;
            default:

        }
    }

    /**
     * Reads the post and persona ids from the arguments rather than the fields and sends them with
     * a type extra of 3; it does nothing when the arguments are null.
     */
    private void seeAllContributors() {
        if(getArguments() != null){
            Intent intent = new Intent(getActivity(), AllContributorsActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("postId", getArguments().getString("postId"));
            intent.putExtra("personaId", getArguments().getString("personaId"));
            startActivity(intent);
        }
    }

    private void registerScrollListener() {
        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getActivity());
        comments_lstvw.setLayoutManager(mLayoutManager);
        comments_lstvw.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }
        });
    }
}
