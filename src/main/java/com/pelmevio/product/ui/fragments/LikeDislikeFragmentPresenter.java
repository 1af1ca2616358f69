/*
 * Fetches one page of likers or dislikers for a post on a background thread and hands the result
 * to a LikeDislikeFragmentView. Each fetch method checks connectivity and builds an OkHttp GET
 * carrying the API key and auth token from HibePreference. It runs the request synchronously on a
 * new Thread and parses the body into a CommonResponseBO. Error payloads stop the view's progress
 * and either send the user to sign-in or show an alert, while success payloads are posted to the
 * UI thread as a list. The two fetch methods follow the same path and differ in endpoint and in
 * which list they read from the parsed Feeds; the view and context fixed at construction are
 * shared by every call.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BaseFragmentPresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class LikeDislikeFragmentPresenter extends BaseFragmentPresenter {
    private Activity mActivity;
    private LikeDislikeFragmentView mView;
    /**
     * Holds the same object as mActivity; it is used for the sign-in redirect and cast back to
     * Activity to finish it.
     */
    private Context mContext;
    private int offset=0;



    /**
     * The activity is stored twice, as mActivity and as mContext, which is why the later cast of
     * mContext to Activity holds.
     */
    public LikeDislikeFragmentPresenter(LikeDislikeFragmentView view, Activity act) {
        mActivity = act;
        mContext = act;
        mView = view;
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }

    /**
     * Requests up to 20 likers for postId as seen by personaId, starting at offset, so offset 40
     * yields a query ending in max=20&offset=40. The view can receive more than one
     * StopProgressDialogAndRenderUI call from a single request.
     */
    public void getLikeListPresenter(final Activity act,final String postId,final String personaId,final int offset)
    {
        // With no active connection the method returns without calling the view at all.
        if(NetworkConnectionDetector.isActive(act))
        {
            // OkHttp's execute() blocks, so the request and the parsing both run on a fresh thread
            // instead of the caller's.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // postId is appended directly after the endpoint constant, and the
                        // remaining parameters follow as literal text with the values inserted as
                        // given.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_FEEDS_LIKE_API +postId+"&personaId="+personaId +"&max=20&offset="+offset)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Log.i("url",ApplicationUrls.GET_FEEDS_LIKE_API +postId+"&personaId="+personaId +"&max=20&offset="+offset);

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        // Any non-2xx status becomes an IOException, which the catch below turns
                        // into a null list for the view.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        Log.i("resp",responseInString);
                        // A blank or whitespace-only body produces no view callback at all.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO response1 = new CommonResponseBO();
                            response1.parses(responseInString, FeedsBO.class);
                            // An error payload first tells the view to stop with a null list; the
                            // message is inspected only after that.
                            if (response1.getErrorResponses() != null) {
                                mView.StopProgressDialogAndRenderUI(act,null);
                                if (response1.getErrorResponses().getResult() != null) {

                                    // The message is compared case-insensitively, and on a match
                                    // the user is sent to sign-in with CLEAR_TOP while the hosting
                                    // activity finishes.
                                    if (response1.getErrorResponses().getResponse().getMessage() != null && response1.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity)mContext).finish();
                                    } else {

                                            // Any other message, including a null one, is shown in
                                            // an alert titled Error.
                                            mView.showErrorAlertDialog(response1.getErrorResponses().getResponse().getMessage(),"Error");

                                    }

                                }
                            } else {
                                // This stop call with null comes before the list is known, so a
                                // successful load reaches the view twice: once here and once with
                                // the list posted below.
                                mView.StopProgressDialogAndRenderUI(act,null);
                                FeedsBO result;
                                // If the parsed success object is not a FeedsBO, or its response
                                // is null, the null call above is the only one the view gets.
                                if (response1.getSuccesResponse() instanceof FeedsBO) {
                                    Log.i("url","success");
                                    result = (FeedsBO) response1.getSuccesResponse();
                                    Feeds mainResponse = null;
                                    if (result != null) {
                                        mainResponse = result.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        final ArrayList<ListOfLikes> list = mainResponse.getListOfLikes();




                                        // The list is handed over on the UI thread, which is the
                                        // only thread allowed to touch views.
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<ListOfLikes> updatedList = new ArrayList<ListOfLikes>();
                                                // Offset 0 uses the fetched list directly. For any
                                                // other offset the fetched entries are added to a
                                                // new list.
                                                if(offset==0)
                                                {
                                                    updatedList = list;
                                                }
                                                else {

                                                    updatedList.addAll(list);
                                                }

                                                mView.StopProgressDialogAndRenderUI(act,updatedList);

                                            }
                                        });

                                    }

                                }
                            }
                        }
                    } catch (IOException e) {
                        // Connection errors, non-2xx codes and failed body reads all end here with
                        // a null list.
                        mView.StopProgressDialogAndRenderUI(act,null);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Follows the same flow as getLikeListPresenter but calls the dislike endpoint and reads
     * getListOfDislikes from the parsed Feeds.
     */
    public void getdisLikeListPresenter(final Activity act,final String postId,final String personaId,final int offset)
    {
        if(NetworkConnectionDetector.isActive(act))
        {
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_FEEDS_DISLIKE_API +postId+"&personaId="+personaId +"&max=20&offset="+offset)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Log.i("url",ApplicationUrls.GET_FEEDS_DISLIKE_API +postId+"&personaId="+personaId +"&max=20&offset="+offset);

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        Log.i("resp",responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO response1 = new CommonResponseBO();
                            response1.parse(responseInString, FeedsBO.class);
                            if (response1.getErrorResponse() != null) {
                                mView.StopProgressDialogAndRenderUI(act,null);
                                if (response1.getErrorResponse().getResult() != null) {

                                    if (response1.getErrorResponses().getResponse().getMessage() != null && response1.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity)mContext).finish();
                                    } else {

                                        mView.showErrorAlertDialog(response1.getErrorResponses().getResponse().getMessage(),"Error");

                                    }

                                }
                            } else {
                                mView.StopProgressDialogAndRenderUI(act,null);
                                FeedsBO result;
                                if (response1.getSuccesResponse() instanceof FeedsBO) {
                                    Log.i("url","success");
                                    result = (FeedsBO) response1.getSuccesResponse();
                                    Feeds mainResponse = null;
                                    if (result != null) {
                                        mainResponse = result.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // Dislikers come back as the same ListOfLikes type, so the
                                        // view renders both kinds through one method.
                                        final ArrayList<ListOfLikes> list = mainResponse.getListOfDislikes();




                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<ListOfLikes> updatedList = new ArrayList<ListOfLikes>();
                                                // Offset 0 reuses the fetched list, while any other
                                                // offset copies it into a new list, so both paths
                                                // give the view the same entries.
                                                if(offset==0)
                                                {
                                                    updatedList = list;
                                                }
                                                else {

                                                    updatedList.addAll(list);
                                                }

                                                mView.StopProgressDialogAndRenderUI(act,updatedList);

                                            }
                                        });

                                    }

                                }
                            }
                        }
                    } catch (IOException e) {
                        // Failures end with a null list here, the same way as in the like fetch.
                        mView.StopProgressDialogAndRenderUI(act,null);
                    }
                }
            });

            thread.start();
        }
    }
}
