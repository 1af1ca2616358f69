/*
 * Shows the posts of one booklet under a sticky header built from that booklet. onAttach requires
 * the host activity to implement ClickResult, and onCreateView reads the booklet from the
 * "BOOKLET" argument, binds the header views and starts getBookletFeeds. That method fetches the
 * feed on a worker thread with OkHttp, parses it, and passes the posts to
 * StopSharedProgressDialogAndRenderUI, which hides the loader and runs renderFeedList on the UI
 * thread. showTagViews and hideTagViews toggle the header, and showFragment swaps another fragment
 * into a container.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.FeedItem;
import com.pelmevio.product.objects.StickyHeaderVisibilityListener;
import com.pelmevio.product.objects.Tag;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.listeners.FragmentNagiationHelper;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.ExpansiveLayoutManager;
import com.pelmevio.product.ui.widgets.FeedListAdapter;
import com.pelmevio.product.ui.widgets.SimpleDividerItemDecoration;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fragment to show tag feed items
 */
public class TagFeedFragment extends BaseFragment implements StickyHeaderVisibilityListener, FragmentNagiationHelper {

    public static final String TAG = TagFeedFragment.class.getCanonicalName();

    public static final String EXTRA_CONTAINER_ID = "CONTAINER_ID";
    private RecyclerView mRecyclerView;
    private TextView mNoContactsFound;
    private RelativeLayout stickyHeaderLayout;
    private TextView stickyHeaderTitle;
    private TextView stickyHeaderDescription;
    private ImageView stickyHeadderAvatar;
    private TextView stickyButtonRight;
    private ImageView stickyIcon;

    /**
     * Host activity, cast in onAttach; taps on the header's left and right icons are forwarded to
     * it.
     */
    private ClickResult clickListener;
    private FeedListAdapter mListAdapter;
    private Context mContext;
    /**
     * Read from the "BOOKLET" argument; its id is used in the request and the adapter, and its
     * fields fill the header, so the arguments must carry it before onCreateView reaches
     * getBookletFeeds.
     */
    private ListOfBooklets booklet;

    /**
     * onClickResult is fired by the header's left icon, onPlusClick by the right icon, which is
     * shown only for the viewer's own booklet.
     */
    public interface ClickResult {
        void onClickResult();
        void onPlusClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rethrowing with the activity's name makes a host lacking ClickResult fail at attach time
        // with a readable message instead of at the first tap.
        try {
            clickListener = (ClickResult) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ClickResult");
        }
    }
    /**
     * <p/>
     * Called when fragment is eligible to show UI.
     *
     * @param inflater           used to inflate layout resources.
     * @param container          root container dictated by parent or null if this is top most view.
     * @param savedInstanceState saved state of previous fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the worker thread can start sign-in and so renderFeedList can build the divider
        // decoration.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_tag_feed_list, container, false);
        Bundle bundle = getArguments();
        if(bundle != null){
            booklet = (ListOfBooklets) bundle.getSerializable("BOOKLET");
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.feedlist_recycler);
        // Sticky header layout for showing all header values
        stickyHeaderLayout = (RelativeLayout) view.findViewById(R.id.sticky_tag_header);
        stickyHeaderTitle = (TextView)view.findViewById(R.id.sticky_header_title);
        stickyHeaderDescription = (TextView)view.findViewById(R.id.sticky_header_description);
        stickyHeadderAvatar = (ImageView)view.findViewById(R.id.sticky_icon_left);
        stickyIcon = (ImageView)view.findViewById(R.id.sticky_icon_right);
        stickyButtonRight = (TextView)view.findViewById(R.id.sticky_button_right);
        mNoContactsFound = (TextView) view.findViewById(R.id.tv_no_contacts_found);
        // The text is set here, but whether it is visible is decided later in renderFeedList.
        mNoContactsFound.setText(R.string.no_post_found);
        // Start downloading the feeds
        getBookletFeeds(getActivity(), ShareConstants.getInstance().getPersona().getId(), booklet.getId());
        return view;
    }

    @Override
    public void showTagViews(String title, int avatarDrawable) {
        // The title and avatarDrawable arguments are not read; all header content comes from the
        // booklet.
        Log.d("tag", "got a call to show view");
        stickyHeaderLayout.setVisibility(View.VISIBLE);
        stickyHeaderTitle.setText(booklet.getName());
        // A null description hides its row with GONE instead of showing empty text.
        if(booklet.getDescription() != null) {
            stickyHeaderDescription.setVisibility(View.VISIBLE);
            stickyHeaderDescription.setText(booklet.getDescription());
        } else {
            stickyHeaderDescription.setVisibility(View.GONE);
        }
        // The viewer's own booklet shows the plus icon and hides the follow button; any other
        // booklet shows the button labelled "UnFollow" or "Follow" from isFollowedByViewer.
        if(booklet.isViewerBooklet()){
            stickyIcon.setVisibility(View.VISIBLE);
            stickyButtonRight.setVisibility(View.GONE);
            stickyIcon.setBackgroundResource(R.drawable.feed_dislike_blue_plus);
        } else {
            stickyButtonRight.setVisibility(View.VISIBLE);
            stickyIcon.setVisibility(View.GONE);
            if(booklet.isFollowedByViewer()){
                stickyButtonRight.setText("UnFollow");
            } else {
                stickyButtonRight.setText("Follow");
            }
        }
        stickyHeadderAvatar.setBackgroundResource(R.drawable.ic_back_blue);
        //Setting click listeners
        stickyHeadderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickResult();
            }
        });
        stickyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPlusClick();
            }
        });
    }

    @Override
    public void hideTagViews() {
        stickyHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFragment(int containerId, Fragment fragment, String tag) {
        // replace removes fragments already in the container; commit is applied asynchronously and
        // no back-stack entry is added.
        getFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }


    /*
     Get all feeds of the booklet
     */
    public void getBookletFeeds(final Activity act, final String personaId, final String bookletId) {
        // The loader is shown on the calling thread before the worker starts.
        showLoader();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The booklet id is appended directly after
                            // GET_SHARED_BOOKLET_FEED_API, followed by the persona id and a fixed
                            // max of 10; the API key and auth token come from HibePreference.
                            Request request = new Request.Builder().url(ApplicationUrls.GET_SHARED_BOOKLET_FEED_API + bookletId + "&mPersonaId=" + personaId +"&max="+"10")
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token", HibePreference.getAuthToken(act)).build();
                            Log.i("url",ApplicationUrls.GET_SHARED_BOOKLET_FEED_API + bookletId + "&mPersonaId=" + personaId +"&max="+"10");
                            // execute() blocks until the reply arrives, which is why this runs on
                            // a worker thread; Android rejects network calls on the main thread.
                            Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                            // A non-2xx status is turned into an IOException so it reaches the
                            // catch block below.
                            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                            // body().string() reads the whole body in one go.
                            String responseInString = response.body().string();
                            Log.i("resp",responseInString);
                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO<FeedsBO>();
                                commonResponseBO.parses(responseInString, FeedsBO.class);
                                if (commonResponseBO.getErrorResponses() != null) {
                                    // Passing a null list only hides the loader, since the UI
                                    // runnable renders nothing for null.
                                    StopSharedProgressDialogAndRenderUI(act, null, null);
                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                                commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            // An "Unauthorized operation" message, compared
                                            // ignoring case, sends the user to sign-in and
                                            // finishes the hosting activity; other error messages
                                            // are not shown.
                                            Intent intent = new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            mContext.startActivity(intent);
                                            ((Activity)mContext).finish();

                                        }
                                    }

                                } else {
                                    // The loader is hidden first; the later call with the real
                                    // list does the rendering.
                                    StopSharedProgressDialogAndRenderUI(act, null, null);
                                    if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                        Log.i("url","success");
                                        FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                                        Feeds mainResponse = null;
                                        if (obj != null) {
                                            mainResponse = obj.getResponse();
                                        }
                                        if (mainResponse != null) {
                                            Persona per = mainResponse.getPersona();
                                            ArrayList<ListOfPosts> list = mainResponse.getListOfPosts();
                                            // Posts are rendered only when the parsed feed has a
                                            // response object; otherwise the screen stays as it
                                            // is.
                                            StopSharedProgressDialogAndRenderUI(act, list, per);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // A network failure or a non-success status only hides the loader; no
                            // message is shown.
                            hideLoader();
                        }

                    }
                });

                thread.start();
    }


    /**
     * Reached only through StopSharedProgressDialogAndRenderUI, on the UI thread, and there only
     * with a non-empty list.
     */
    void renderFeedList(ArrayList<ListOfPosts> listOfPostses, Persona per) {
        mRecyclerView.setLayoutManager(new ExpansiveLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        ArrayList<FeedItem> mItem = new ArrayList<>();
        if (listOfPostses != null && listOfPostses.size() > 0) {
            for (int i = 0; i < listOfPostses.size(); i++) {
                FeedItem mm = new FeedItem();
                // The first post gets feed type 2 and the rest type 1; three posts give types 2,
                // 1, 1.
                if (i == 0) {
                    mm.setFeedType(2);
                } else {
                    mm.setFeedType(1);
                }
                mm.setTag(new Tag());
                mm.setGeneralFeed(listOfPostses.get(i));
                mItem.add(mm);
            }
        }
        // The RecyclerView stops dispatching nested scroll events to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter takes the posts themselves; the mItem list built above is not passed to it.
        mListAdapter = new FeedListAdapter((AppCompatActivity) getActivity(), listOfPostses, per, booklet, booklet.getId());
        mRecyclerView.setAdapter(mListAdapter);

        // An empty list shows the "no post found" text; any posts hide it.
        if (listOfPostses.size() == 0) {
            mNoContactsFound.setVisibility(View.VISIBLE);
        } else {
            mNoContactsFound.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loader and renders the posts on the UI thread if any were received.
     */
    void StopSharedProgressDialogAndRenderUI(Activity activity, final ArrayList<ListOfPosts> list, final Persona per) {
        // If the fragment is no longer added, nothing happens, including hiding the loader; this
        // method is called from the worker thread.
        if (isAdded()) {
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A null or empty list renders nothing, so calls made with null only hide the
                    // loader.
                    if (list != null && list.size() > 0) {
                        renderFeedList(list, per);
                    }
                }
            });
        }
    }
}
