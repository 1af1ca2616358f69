/*
 * Shows, in a closable panel, who a post is shared with: audiences when isViewerPost is true,
 * otherwise contacts. onCreateView starts getAudienceList, which runs a blocking GET on a new
 * thread and parses the reply into FeedsBO. The reply goes to StopProgressDialogAndRenderUI or
 * StopProgressDialogAndRenderContactUI, which hide the loader and post rendering to the UI thread.
 * In audience mode the adapter calls back into shareUnsharePost, and doShareUnshare sends a PUT.
 * updateAudienceList then flips that row's canViewPost flag in audienceList and refreshes the
 * adapter. The header opens AllContributorsActivity, and the close button hides the panel and
 * notifies the open/close listener.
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
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ProfileAudienceAdapter;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedAudienceFragment extends BaseFragment implements View.OnClickListener, ProfileAudienceAdapter.IPresenterListener {
    public static final String TAG = FeedAudienceFragment.class.getCanonicalName();
    private ListView dislikeProfileLstvw;
    private RelativeLayout dislikeLayout;
    private ImageView closeButton;
    private ArrayList<ListOfLikes> list;
    private int containerId;
    private int sadCount;
    private TextView header;
    /**
     * Holds the same Audience objects the audience adapter shows, so that adapter position pos
     * maps to audienceList.get(pos) for share calls; it is set only by renderFeedList and stays
     * null in contact mode.
     */
    private ArrayList<Audience> audienceList;
    /**
     * Set only in audience mode; updateAudienceList refreshes the list only when this is non-null,
     * so share toggles never refresh a contact list.
     */
    private ProfileAudienceAdapter mAdapter;

    /**
     * Told when the fragment is created and when close is pressed; it is nulled after the close
     * callback, so repeated close presses report only once.
     */
    private FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners;

    /**
     * The listener goes into a field, not the Bundle, so a fragment the system re-creates from its
     * arguments alone has a null listener, and onCreate then skips telling it.
     */
    public static FeedAudienceFragment newInstance(boolean isViewerPost, int containerViewId,
                                                   String postId, String personaId,
                                                   ArrayList<String> sharedWithAudienceId,
                                                   FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners){

        // Every key here is read back from getArguments later: CONTAINER_ID in onCreate, and the
        // post, persona and mode values in onCreateView, seeAllContributors and shareUnsharePost.
        Bundle b = new Bundle();
        b.putInt("CONTAINER_ID", containerViewId);
        b.putString("postId", postId);
        b.putString("personaId", personaId);
        b.putBoolean("isViewerPost",isViewerPost);
        b.putStringArrayList("sharedWithAudienceIds", sharedWithAudienceId);

        FeedAudienceFragment audienceFragment = new FeedAudienceFragment();
        audienceFragment.setArguments(b);
        audienceFragment.fragmentsOpenAndCloseListeners = fragmentsOpenAndCloseListeners;
        return audienceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Expects arguments set as newInstance does; without them getArguments returns null and
        // this line throws.
        containerId = getArguments().getInt("CONTAINER_ID");
        if (fragmentsOpenAndCloseListeners != null) {
            fragmentsOpenAndCloseListeners.onAudienceFragmentCreated();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_show_dislike, container, false);
        dislikeProfileLstvw = (ListView) view.findViewById(R.id.dislike_comments_lstvw);
        dislikeLayout = (RelativeLayout) view.findViewById(R.id.dislike_main_layout);
        closeButton = (ImageView) view.findViewById(R.id.dislike_main_comments_close_btn);
        ImageView plusButton = (ImageView) view.findViewById(R.id.dislike_main_comments_plus_button);
        // the plus button is not used here
        plusButton.setVisibility(View.GONE);
        header = (TextView) view.findViewById(R.id.dislike_main_comments_header);
        // The same isViewerPost flag also picks the endpoint, the adapter mode and the type extra
        // in seeAllContributors, so header text and content always match.
        if(getArguments().getBoolean("isViewerPost")){
            header.setText(R.string.see_all_audiences);
        }else{
            header.setText(R.string.see_all_contacts);
        }
        closeButton.setOnClickListener(this);
        header.setOnClickListener(this);
        if(getArguments() != null){
            // Loading restarts every time the view is created; the list appears later, once the
            // background request returns, and dislikeLayout is only made visible by a render
            // method.
            getAudienceList(getActivity(), getArguments().getString("postId"), getArguments().getString("personaId"), getArguments().getBoolean("isViewerPost"));
        }


        return view;

    }

    /**
     * Shows the loader on the calling thread, then does the network call on a new plain Thread,
     * because OkHttp's execute blocks. The error reply, the success reply and IOException all end
     * in StopProgressDialogAndRenderUI, which hides the loader again.
     */
    public void getAudienceList(final Activity act, final String postId, final String personaId, final boolean isViewerPost) {
        showLoader();

        Thread thread  = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = null;
                    // With postId "p1" and personaId "u2" the audience URL is the base constant
                    // followed by "p1&personaId=u2&max=5000", so the constant must already end
                    // with the post id parameter; max=5000 caps how many rows one request can
                    // return.
                    if(isViewerPost){
                        request = new Request.Builder()
                                .url(ApplicationUrls.GET_FEEDS_AUDIENCE_WITH_VIEW_API + postId + "&personaId="+personaId+"&max=5000")
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_FEEDS_AUDIENCE_WITH_VIEW_API + postId + "&personaId="+personaId+"&max=5000");
                    }else{
                        request = new Request.Builder()
                                .url(ApplicationUrls.GET_FEED_CONTACT_VIEW_API + postId + "&personaId="+personaId+"&max=5000")
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_FEED_CONTACT_VIEW_API + postId + "&personaId="+personaId+"&max=5000");
                    }
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Turning a non-2xx status into IOException routes it to the catch below,
                    // which hides the loader with a null list.
                    if (!response.isSuccessful()){
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if(responseInString != null && responseInString.trim().length() > 0){
                        final CommonResponseBO commonResponseBO =new CommonResponseBO();
                        commonResponseBO.parses(responseInString,FeedsBO.class);
                        // An error reply hides the loader and renders nothing. If its message
                        // equals "Unauthorized operation" in any letter case, the user is sent to
                        // SignInActivity with CLEAR_TOP and the host activity is finished.
                        if (commonResponseBO.getErrorResponses() != null){
                            StopProgressDialogAndRenderUI(act,null);
                            if (commonResponseBO.getErrorResponses().getResult() != null){
                                if(commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    act.startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    act.finish();
                                }
                            }
                        }else {
                            // Passing null only hides the loader; the list itself is handed over
                            // by the second call below, so hideLoader runs twice on success.
                            StopProgressDialogAndRenderUI(act,null);
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO){
                                Log.i("url", "success");
                                Feeds mainResponse =null;

                                FeedsBO obj = (FeedsBO)commonResponseBO.getSuccesResponse();
                                if (obj!= null){
                                    mainResponse=obj.getResponse();
                                }
                                if (mainResponse != null){
                                    // One Feeds object carries both lists; only the one matching
                                    // the mode is read, and contacts go through the contact render
                                    // path because they use a different item type.
                                    if(isViewerPost){
                                        ArrayList<Audience> list = mainResponse.getListOfAudiences();
                                        StopProgressDialogAndRenderUI(act,list);
                                    }else{
                                        ArrayList<FavoriteContactItem> list = mainResponse.getListOfContacts();
                                        StopProgressDialogAndRenderContactUI(act,list);
                                    }
                                }
                            }
                        }
                    }

                }
                catch (IOException e){
                    StopProgressDialogAndRenderUI(act,null);
                }
            }
        });
        thread.start();

    }

    /**
     * Called from the worker thread, so hideLoader runs on that thread while only the rendering is
     * posted to the UI thread. A null or empty list just stops the loader, which is how the error
     * paths use it, and nothing at all happens once the fragment is detached.
     */
    void StopProgressDialogAndRenderUI(final Activity activity,final ArrayList<Audience> list){
        if (isAdded()){
            hideLoader();
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  if (list != null && list.size() > 0){
                      renderFeedList(list);
                  }

              }
          });
        }
    }

    /**
     * Same as StopProgressDialogAndRenderUI but for contact items, which go to
     * renderFeedContactList.
     */
    void StopProgressDialogAndRenderContactUI(final Activity activity,final ArrayList<FavoriteContactItem> list){
        if (isAdded()){
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0){
                        renderFeedContactList(list);
                    }

                }
            });
        }
    }


    /**
     * Drops the data if the fragment is not visible or detached when the reply arrives, since the
     * views it touches may be gone.
     */
    void renderFeedList(final ArrayList<Audience> listOfLikes) {
        if (!isVisible() || getActivity() == null ){
            return;
        }
        // A new list is built each render, so positions reported by this adapter always index the
        // current audienceList.
        audienceList = new ArrayList<>();
        audienceList.addAll(listOfLikes);
        mAdapter = new ProfileAudienceAdapter(getActivity(), listOfLikes);
        if(mAdapter != null) {
            // Registering this fragment is what lets adapter rows trigger shareUnsharePost; the
            // contact renderer sets no listener.
            mAdapter.setListener(this);
            dislikeProfileLstvw.setAdapter(mAdapter);
        }
        dislikeLayout.setVisibility(View.VISIBLE);
        // Asking the parent not to intercept lets the list scroll inside a scrolling parent;
        // returning false leaves normal ListView touch handling in place.
        dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
    }

    void renderFeedContactList(final ArrayList<FavoriteContactItem> listOfContacts){
        if (!isVisible() || getActivity() == null ){
            return;
        }
        // The true flag puts the adapter in contact mode; the adapter is not kept in mAdapter, so
        // updateAudienceList never refreshes it.
        dislikeProfileLstvw.setAdapter(new ProfileAudienceAdapter(getActivity(), listOfContacts, true));
        dislikeLayout.setVisibility(View.VISIBLE);
        dislikeProfileLstvw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The header opens the full list in another screen; the close button only hides the panel
        // here, and removing the fragment is left to the listener.
        switch (v.getId()){
            case R.id.dislike_main_comments_header:
                seeAllContributors();
                break;
            case R.id.dislike_main_comments_close_btn:
                dislikeLayout.setVisibility(View.GONE);
                if (fragmentsOpenAndCloseListeners!=null){
                    fragmentsOpenAndCloseListeners.onAudienceFragmentCloseButtonPressed();
                    fragmentsOpenAndCloseListeners=null;

                }
                break;
            default:
                //do nothing
                break;
        }

    }


    private void seeAllContributors() {
        // type 4 -> view audiences of a post, 6 -> view audiences for contacts
        if(getArguments() != null) {
            // Both branches build the same intent and differ only in the type extra, so
            // AllContributorsActivity tells the two lists apart by type alone.
            if(getArguments().getBoolean("isViewerPost")) {
                Intent audiencesIntent = new Intent(getActivity(), AllContributorsActivity.class);
                audiencesIntent.putExtra("type", 4);
                audiencesIntent.putExtra("postId", getArguments().getString("postId"));
                audiencesIntent.putExtra("personaId", getArguments().getString("personaId"));
                startActivity(audiencesIntent);
            }else {
                Intent audiencesIntent = new Intent(getActivity(), AllContributorsActivity.class);
                audiencesIntent.putExtra("type", 6);
                audiencesIntent.putExtra("postId", getArguments().getString("postId"));
                audiencesIntent.putExtra("personaId", getArguments().getString("personaId"));
                startActivity(audiencesIntent);
            }
        }
    }

    @Override
    public void shareUnsharePost(Activity act, int pos, boolean isShareWithAudience) {
        // pos comes from the adapter and indexes audienceList, so this needs audience mode to have
        // rendered; in contact mode audienceList is null.
        doShareUnshare(act, audienceList.get(pos).getId(), getArguments().getString("postId"), getArguments().getString("personaId"), pos, isShareWithAudience);

    }

    /**
     * Sends a PUT on a new thread and, when the server confirms, updates the local row instead of
     * reloading the whole list.
     */
    private void doShareUnshare(final Activity act,final String audienceId, final String postId, final String personaId,
                                final int pos, final boolean isShareWithAudience) {
        showLoader();

        Thread thread  = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // OkHttp rejects a PUT that has no request body, so an empty body is attached;
                    // the share or unshare parameters all travel in the URL.
                    RequestBody body= RequestBody.create(MediaType.parse("*/*"),"");
                    Request request = new Request.Builder()
                            .url(getShareUnshareUrl(audienceId, postId, personaId, isShareWithAudience))
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token",HibePreference.getAuthToken(act))
                            .put(body)
                            .build();
                    Log.i("url", getShareUnshareUrl(audienceId, postId, personaId, isShareWithAudience));
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()){
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();

                    if(responseInString != null && responseInString.trim().length() > 0){
                        final CommonResponseBO commonResponseBO =new CommonResponseBO();
                        // The reply is parsed as SignupResponseBO; any success object of that type
                        // counts as confirmation, and its contents are not read.
                        commonResponseBO.parses(responseInString,SignupResponseBO.class);

                        // An error reply with a result only hides the loader and logs its message;
                        // the row keeps its old canViewPost value.
                        if (commonResponseBO.getErrorResponses() != null){
                            if (commonResponseBO.getErrorResponses().getResult() != null){
                                hideLoader();
                                Log.i("error", commonResponseBO.getErrorResponses().getResponse().getMessage());
                            }
                        }else {
                            if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO){
                                hideLoader();
                                updateAudienceList(act, pos, isShareWithAudience);
                            }
                        }
                    }

                }
                catch (IOException e){
                    hideLoader();
                    // getMessage can be null, and Log.i throws on a null message, so it is passed
                    // through String.valueOf.
                    Log.i("exception", String.valueOf(e.getMessage()));
                }

            }
        });
        thread.start();
    }

    /**
     * With audience "a9", post "p1" and persona "u2" this returns the share or unshare constant
     * followed by "p1&audienceId=a9&personaId=u2"; the flag picks only the constant.
     */
    private String getShareUnshareUrl(String id, String postId, String personaId, boolean isShareWithAudience){
        String url;
        if(isShareWithAudience) {
            url = ApplicationUrls.POST_SHARE_POST_WITH_AUDIENCE + postId + "&audienceId=" + id + "&personaId=" + personaId;
        }else {
            url = ApplicationUrls.POST_UNSHARE_POST_WITH_AUDIENCE + postId + "&audienceId=" + id + "&personaId=" + personaId;
        }
        return url;
    }

    @Override
    public void showConversationMessages(Activity activity, int pos) {
        // do nothing here
    }

    /**
     * Runs on the worker thread from doShareUnshare, so the model change happens there and only
     * notifyDataSetChanged is posted to the UI thread.
     */
    private void updateAudienceList(final Activity activity, int position, boolean isShareWithAudience){
        // true marks the audience as able to view the post after a share, and false after an
        // unshare; position is the same adapter index passed to shareUnsharePost.
        audienceList.get(position).setCanViewPost(isShareWithAudience);
        if(mAdapter != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    // With a null list this only repeats the loader hide; it cannot re-render the
                    // list.
                    StopProgressDialogAndRenderUI(activity, null);
                }
            });
        }
    }
}
