/*
 * Builds GET requests for a persona's feed, a filtered feed, a booklet feed and the persona's post
 * filters, and hands each one to the view's makeNetworkRequest together with an offset. Replies
 * come back through the OkHttpResponse callbacks. onSuccess picks how to handle each reply by the
 * event type number set on its request. It parses the reply into CommonResponseBO and then sends
 * the user to SignInActivity, shows an error dialog, or passes posts or filters back to the view.
 * The list field carries the posts rendered so far, and a paged reply with a nonzero offset is
 * appended to it.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.PostsFiltersResponseBO;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.FeedListAdapter;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

public class FeedFragmentPresenter extends BasePresenter implements OkHttpResponse {
    private FeedFragmentView mView;
    private FeedFragment.TopViewAdapters topListAdapter;
    private FeedListAdapter mListAdapter;
    /**
     * list holds the posts last rendered by a 5023 reply or by a first-page 9000 reply, and it
     * grows as later 9000 pages arrive; paginationList holds the newest later page until the
     * UI-thread append copies it into list.
     */
    private ArrayList<ListOfPosts> paginationList, list;
    private Activity mActivity;
    /**
     * Stays 0, because nothing in this private class assigns it; only getPostsFilterListPresenter
     * and getFeedsPresenter read it, so their replies arrive with offset 0, while the other two
     * request methods pass their own offset parameter.
     */
    private int offset = 0;
    private Context mContext;


    public FeedFragmentPresenter(FeedFragmentView v, Activity act) {
        mActivity = act;
        // Both fields hold the same Activity, which is why the unauthorized branches in onSuccess
        // can cast mContext back to Activity and finish it.
        mContext = act;
        mView = v;

    }


    /**
     * Requests one page of the persona's feed. The offset parameter shadows the field, goes into
     * the URL, and is also handed to makeNetworkRequest so onSuccess can tell a first page (0)
     * from a later one. The page size is fixed at 20, so offset 40 yields a URL ending in
     * &offset=40&max=20.
     */
    public void getAllFeedsPresenter(Activity a, String perosonaID, final int offset, int limit) {
        // Without an active connection nothing is sent and only a short toast appears, so no
        // callback follows for this request.
        if (NetworkConnectionDetector.isActive(a)) {
            NetworkManager mNetworkManager = new NetworkManager();
            // onSuccess switches on this number to parse the reply as a paged feed.
            mNetworkManager.setEventType(9000);
            mNetworkManager.setRequestType(1);
            mNetworkManager.setRequestBody(null);
            mNetworkManager.setUrl(ApplicationUrls.GET_SHARE_FEED_API + perosonaID + "&offset=" + offset + "&max=" + 20);
            Log.i("url", ApplicationUrls.GET_SHARE_FEED_API + perosonaID + "&offset=" + offset + "&max=" + 20);
            mView.makeNetworkRequest(mNetworkManager, offset, true);
        } else {
            Toast.makeText(a, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the persona's filter options; onSuccess handles the reply under 6003 and renders it
     * through StopProgressDialogAndRenderFilterUI.
     */
    void getPostsFilterListPresenter(Activity a, String perosonaID) {
        if (NetworkConnectionDetector.isActive(a)) {
            NetworkManager mNetworkManager = new NetworkManager();
            mNetworkManager.setEventType(6003);
            mNetworkManager.setRequestType(1);
            mNetworkManager.setRequestBody(null);
            mNetworkManager.setUrl(ApplicationUrls.SHARE_GET_POSTS_FILTER_LIST + perosonaID);
            Log.i("url", ApplicationUrls.SHARE_GET_POSTS_FILTER_LIST + perosonaID);
            mView.makeNetworkRequest(mNetworkManager, offset, true);
        } else {
            Toast.makeText(a, "Connection error", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches the feed narrowed by one filter, which adds its own query pair before max=20: a name
     * p and value v give &p=v. filterItem is dereferenced once the connection check passes, so it
     * must not be null. No offset goes into the URL, and the 6002 reply always renders as a fresh
     * list.
     */
    public void getFeedsPresenter(Activity a, String perosonaID, PostsFilters filterItem) {
        if (NetworkConnectionDetector.isActive(a)) {
            String type = "&" + filterItem.getParamName() + "=" + filterItem.getParamValue();
            NetworkManager mNetworkManager = new NetworkManager();
            mNetworkManager.setEventType(6002);
            mNetworkManager.setRequestType(1);
            mNetworkManager.setRequestBody(null);
            mNetworkManager.setUrl(ApplicationUrls.GET_FEEDS_DROPDOWN_API + perosonaID + type + "&max=" + 20);
            Log.i("url", ApplicationUrls.GET_FEEDS_DROPDOWN_API + perosonaID + type + "&max=" + 20);
            mView.makeNetworkRequest(mNetworkManager, offset, true);
        } else {
            Toast.makeText(a, "Connection error", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches a booklet's shared feed: the booklet id follows the base URL directly, and the
     * persona id follows as a query pair. The offset argument is not placed in the URL; it only
     * travels to makeNetworkRequest.
     */
    public void getBookletFeedsPresenter(Activity a, String perosonaID, String bookletId, int offset) {
        if (NetworkConnectionDetector.isActive(a)) {
            NetworkManager mNetworkManager = new NetworkManager();
            mNetworkManager.setEventType(5023);
            mNetworkManager.setRequestType(1);
            mNetworkManager.setRequestBody(null);
            mNetworkManager.setUrl(ApplicationUrls.GET_SHARED_BOOKLET_FEED_API + bookletId + "&personaId=" + perosonaID + "&max=" + 20);
            Log.i("url", ApplicationUrls.GET_SHARED_BOOKLET_FEED_API + bookletId + "&personaId=" + perosonaID + "&max=" + 20);
            mView.makeNetworkRequest(mNetworkManager, offset, true);
        } else {
            Toast.makeText(a, "Connection error", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Transport failures show a "Connection error" dialog.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        // Posted to the UI thread because the dialog touches views; eventype is not consulted, so
        // every request kind fails the same way.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showErrorAlertDialog("Connection error", "Error");
            }
        });
    }

    /**
     * Each case first skips null, empty or whitespace-only data, so such a reply leaves the view
     * untouched; event types without a case are ignored. The offset argument is the one given to
     * makeNetworkRequest for that request, and only case 9000 reads it.
     */
    @Override
    public void onSuccess(String data, int eventtype,final int offset) {
        switch (eventtype) {
            case 5023:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FeedsBO.class);
                    // In the error branch, a redirect or dialog happens only when getResult is
                    // non-null; otherwise the error produces no UI at all.
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            // A message equal to "Unauthorized operation" in any letter case
                            // restarts sign-in: SignInActivity is launched with
                            // FLAG_ACTIVITY_CLEAR_TOP and the host activity is finished. Any other
                            // message is shown in a dialog.
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {

                        // instanceof is also false for a null success response, so a reply
                        // carrying neither errors nor a FeedsBO renders nothing.
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Feeds mainResponse = null;
                            FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            if (mainResponse != null) {
                                // per stays null when the response has no persona, and the view
                                // receives it that way.
                                Persona per = null;
                                if (mainResponse.getPersona() != null) {
                                    per = mainResponse.getPersona();
                                }
                                paginationList = new ArrayList<>();
                                // The posts replace list wholesale, making this booklet page the
                                // base that a later nonzero-offset 9000 page would be appended to.
                                list = mainResponse.getListOfPosts();
                                int totalPost = mainResponse.getTotalPosts();
                                mView.StopSharedProgressDialogAndRenderUI(mActivity, list, per, totalPost);

                            }
                        }
                    }
                }
                break;
            case 6002:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    // Same parsing and error handling as 5023, but the posts stay in a local list,
                    // so the list field keeps whatever was rendered before.
                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {

                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            Feeds mainResponse = null;
                            FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            if (mainResponse != null) {
                                Persona per = mainResponse.getPersona();
                                ArrayList<ListOfPosts> list = mainResponse.getListOfPosts();
                                int totalPost = mainResponse.getTotalPosts();
                                mView.StopSharedProgressDialogAndRenderUI(mActivity, list, per, totalPost);

                            }
                        }
                    }
                }
                break;
            case 6003:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    // Parsed as PostsFiltersResponseBO rather than FeedsBO because this reply
                    // carries filter options.
                    commonResponseBO.parses(data, PostsFiltersResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {

                        // The filter UI is rendered with null before the error is examined, so the
                        // view is told to stop its progress dialog even when no dialog or redirect
                        // follows.
                        mView.StopProgressDialogAndRenderFilterUI(mActivity, null);
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {

                        if (commonResponseBO.getSuccesResponse() instanceof PostsFiltersResponseBO) {
                            Log.i("url", "success");
                            PostsFiltersResponse mainResponse = null;
                            PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                            // StopProgressDialogAndRenderFilterUI is not called at all when the
                            // body or its inner response is null.
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    ArrayList<PostsFilters> list = mainResponse.getListOfPostsFilters();
                                    mView.StopProgressDialogAndRenderFilterUI(mActivity, list);
                                }
                            }
                        }
                    }
                }
                break;
            case 9000:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {

                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            Feeds mainResponse = null;
                            FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            if (mainResponse != null) {

                                Persona per = mainResponse.getPersona();
                                paginationList = new ArrayList<ListOfPosts>();
                                // Offset 0 means a fresh first page that replaces list; any other
                                // offset is a later page. For example, 20 shown posts plus a
                                // 20-post page at offset 20 become 40 posts, rendered against the
                                // server's totalPost.
                                if (offset == 0) {
                                    list = mainResponse.getListOfPosts();
                                    int totalPost = mainResponse.getTotalPosts();
                                    mView.StopSharedProgressDialogAndRenderUI(mActivity, list, per, totalPost);

                                } else {
                                    // Next page: append to the posts already shown
                                    paginationList = mainResponse.getListOfPosts();
                                    final int totalPost = mainResponse.getTotalPosts();
                                    // The append and the render are posted to the UI thread
                                    // together, so list changes on the same thread that renders
                                    // it. list must already hold an earlier page here, or addAll
                                    // throws a NullPointerException.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // list is grown in place, so the same ArrayList object
                                            // the view received for earlier pages now also
                                            // contains the new page.
                                            list.addAll(paginationList);
                                            mView.StopSharedProgressDialogAndRenderUI(mActivity, list, per, totalPost);
                                        }
                                    });
                                }
                            }


                        }
                    }
                }
                break;
        }
    }


}
