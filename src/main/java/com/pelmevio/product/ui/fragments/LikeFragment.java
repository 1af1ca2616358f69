/*
 * Shows a list of users who reacted to a feed post inside a closable overlay. newInstance packs a
 * count and a container id into the arguments and attaches a FragmentsOpenAndCloseListeners
 * directly. onCreate reads the count and tells the listener the fragment exists. onCreateView
 * binds the views and starts getLikeList, which fetches on a background thread and reports through
 * StopProgressDialogAndRenderUI. That method ignores results once the fragment is detached, hides
 * the loader, and on the UI thread renders a non-empty list with renderFeedList, which also wires
 * the close button.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ProfileFeedLikeDislikeAdapter;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class LikeFragment extends BaseFragment {
    /**
     * Argument key for the count given to newInstance and read back in onCreate.
     */
    public static final String SAD_COUNT_KEY = "LIKE_DISLIKE_COUNT_KEY";

    public static final String TAG = LikeFragment.class.getCanonicalName();
    private ListView dislikeProfileLstvw;
    private ImageView closeButton;
    private ImageView plusButton;
    private RelativeLayout dislikeLayout;
    private FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners;
    /**
     * Count read from the arguments; renderUIElements passes it to the adapter, while
     * renderFeedList passes the list size instead.
     */
    private int sadCount;
    /**
     * Read only by renderUIElements; getLikeList passes its fetched list straight to
     * StopProgressDialogAndRenderUI rather than storing it here.
     */
    private ArrayList<ListOfLikes> list;

    /**
     * The count and container id go into the arguments Bundle so the fragment manager can restore
     * them when it recreates the fragment.
     */
    public static LikeFragment newInstance(int count, int containerId, FragmentsOpenAndCloseListeners listener) {
        Bundle b = new Bundle();
        b.putInt(SAD_COUNT_KEY, count);
        b.putInt("CONTAINER_ID", containerId);
        LikeFragment likeFragment = new LikeFragment();
        likeFragment.setArguments(b);
        // The listener is set on the instance and is not stored in the arguments Bundle. A
        // fragment that the system recreates from its arguments will have a null listener, and
        // onCreate then skips telling it.
        likeFragment.fragmentsOpenAndCloseListeners = listener;
        return likeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments() is non-null only when newInstance or some other caller has set arguments;
        // without them this line throws a NullPointerException.
        sadCount = getArguments().getInt(SAD_COUNT_KEY);
        getArguments().getInt("CONTAINER_ID");
        if (fragmentsOpenAndCloseListeners != null) {
            fragmentsOpenAndCloseListeners.onlikeFragmentCreated();
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.feed_show_dislike, container, false);
        dislikeProfileLstvw = (ListView) view.findViewById(R.id.dislike_comments_lstvw);
        dislikeLayout = (RelativeLayout) view.findViewById(R.id.dislike_main_layout);
        closeButton = (ImageView) view.findViewById(R.id.dislike_main_comments_close_btn);
        plusButton = (ImageView) view.findViewById(R.id.dislike_main_comments_plus_button);

        // The fetch starts only after every view field is bound, so the render callbacks can use
        // those fields.
        getLikeList(getActivity());
        return view;
    }

    /**
     * Binds an adapter built from sadCount and the list field, shows the overlay, and wires the
     * same listeners as renderFeedList.
     */
    private void renderUIElements(final int containerId) {
        dislikeProfileLstvw.setAdapter(new ProfileFeedLikeDislikeAdapter(getActivity(), sadCount, list, 1));
        dislikeLayout.setVisibility(View.VISIBLE);

        dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                // Stops ancestor views from taking over the gesture so the list can scroll inside
                // a scrolling parent; returning false leaves the event to the ListView's own
                // handling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dislikeLayout.setVisibility(View.GONE);
                // Both the dislike and the like close callbacks fire, and then the listener is
                // cleared so a second click only hides the overlay.
                if(fragmentsOpenAndCloseListeners != null) {
                    fragmentsOpenAndCloseListeners.onDislikeFragmentCloseButtonPressed() ;
                    fragmentsOpenAndCloseListeners.onlikeFragmentCloseButtonPressed();
                    fragmentsOpenAndCloseListeners = null;

                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Shows the loader and then fetches on a new thread because OkHttp's execute() blocks. The
     * query parameters are fixed literals here rather than taken from the arguments, and a blank
     * body returns without hiding the loader.
     */
    public void getLikeList(final Activity act) {
        showLoader();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_FEEDS_DISLIKE_API + "2&mPersonaId=2&max=5")
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();

                    Log.i("url", ApplicationUrls.GET_FEEDS_DISLIKE_API + "2&mPersonaId=2&max=5");

                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status is thrown as an IOException and handled by the catch below
                    // like a network failure.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO response1 = new CommonResponseBO();
                        response1.parses(responseInString, FeedsBO.class);
                        // For an error payload the loader is hidden first, and the message then
                        // decides between sign-in and a toast.
                        if (response1.getErrorResponses() != null) {
                            StopProgressDialogAndRenderUI(act,null);
                            if (response1.getErrorResponses().getResult() != null) {

                                // A case-insensitive match on the message sends the user to
                                // sign-in with CLEAR_TOP and finishes the activity.
                                if (response1.getErrorResponses().getResponse().getMessage() != null && response1.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {
                                    act.startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    act.finish();
                                } else {

                                    // This runs on the background thread. Toast needs a Looper,
                                    // so it is shown on the UI thread.
                                    final String message = response1.getErrorResponses().getResponse().getMessage();
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            }
                        } else {
                            // The loader is hidden with a null list before the success body is
                            // examined; a null list renders nothing, so only the later call that
                            // carries the list draws it.
                            StopProgressDialogAndRenderUI(act,null);
                            FeedsBO result;
                            if (response1.getSuccesResponse() instanceof FeedsBO) {
                                Log.i("url", "success");
                                result = (FeedsBO) response1.getSuccesResponse();
                                Feeds mainResponse = null;
                                if (result != null) {
                                    mainResponse = result.getResponse();
                                }
                                if (mainResponse != null) {
                                     // This local variable shadows the list field, so the field is
                                     // not set here.
                                     ArrayList<ListOfLikes> list = mainResponse.getListOfLikes();

                                    StopProgressDialogAndRenderUI(act,list);


                                }

                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    // Connection errors, non-2xx codes and failed body reads end here; the loader
                    // is hidden and nothing is rendered.
                    StopProgressDialogAndRenderUI(act,null);

                }
            }
        });
        thread.start();
    }

    /**
     * Can be called from the fetch thread. Returning when the fragment is not added keeps it from
     * touching views or an activity it no longer belongs to, and a null or empty list only hides
     * the loader.
     */
    void StopProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfLikes> list) {

        if (!isAdded()){
            return;
        }

        hideLoader();
        // Rendering is posted to the UI thread because the caller may be the background fetch
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {

                    renderFeedList(list);

                }


            }
        });
    }

    /**
     * Rebuilds the adapter using the list's own size as its count, so three entries give a count
     * of 3. It also shows the overlay and rewires the touch and button listeners on each render.
     */
    void renderFeedList(ArrayList<ListOfLikes> list) {
        dislikeProfileLstvw.setAdapter(new ProfileFeedLikeDislikeAdapter(getActivity(), list.size(), list, 1));
        dislikeLayout.setVisibility(View.VISIBLE);

        dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The listener field is shared with renderUIElements, so once either close handler clears
        // it, no later click notifies the listener again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dislikeLayout.setVisibility(View.GONE);
                if(fragmentsOpenAndCloseListeners != null) {
                    fragmentsOpenAndCloseListeners.onDislikeFragmentCloseButtonPressed() ;
                    fragmentsOpenAndCloseListeners.onlikeFragmentCloseButtonPressed();
                    fragmentsOpenAndCloseListeners = null;

                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
