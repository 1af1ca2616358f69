/*
 * Shows a persona's post feed in a RecyclerView, hosted either by ProfileFeedsActivity (with the
 * host's header, the persona avatar and a horizontal strip of post filters) or by
 * BookletPostViewActivity (the posts of one booklet). Requests go through FeedFragmentPresenter,
 * and results are handled in onSuccess: each event type is parsed into response objects and passed
 * to StopSharedProgressDialogAndRenderUI or StopProgressDialogAndRenderFilterUI, which render on
 * the UI thread. An endless-scroll listener requests the next slice, at an offset equal to the
 * adapter's item count, until totalPost is reached. launchActivity opens detail screens for a post
 * and widens maxLimit so that the next reload restores the loaded range. The inner TopViewAdapters
 * keeps the filters' selection state and starts filtered or unfiltered reloads.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.AppConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.PostsFiltersResponseBO;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.ui.minimvp.booklet.SharedBookletPostActivity;
import com.pelmevio.product.ui.minimvp.comment.CommentsAddActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.FeedListAdapter;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.HibeUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the view for FeedFragmentPresenter, as the OkHttpResponse callback for network results,
 * and as the click handler for the host header's left area.
 */
public class FeedFragment extends BaseFragment implements View.OnClickListener, OkHttpResponse, FeedFragmentView {

    public static final String TAG = FeedFragment.class.getCanonicalName();
    public static final String EXTRA_CONTAINER_ID = "CONTAINER_ID";
    private RecyclerView mRecyclerView, topViewList;
    private TopViewAdapters topListAdapter;
    /**
     * list holds every post loaded so far, and later pages are appended to it. paginationList
     * holds only the most recent page before it is merged.
     */
    private ArrayList<ListOfPosts> list, paginationList;
    private FeedFragmentPresenter mFeedFragmentPresenter;
    private String mPersonaId;
    private LayoutInflater mInflater;
    private Context mContext;
    public LinearLayoutManager mLayoutManager;
    /**
     * Total post count reported by the server in the last rendered response. The scroll listener
     * compares it with the adapter's item count to decide whether another page exists.
     */
    private int totalPost;
    /**
     * Paging window. offset is the index of the first post to request, and maxLimit is the page
     * size passed to getAllFeeds. launchActivity enlarges maxLimit.
     */
    private int offset = 0, maxLimit = 20;
    private FeedListAdapter mListAdapter;
    private RelativeLayout profile_img_layout, filterLayout;
    private ImageView avatarIcon, profileIcon, plusIcon, homeIcon, iconTag;
    private TextView mNoPostFound;
    private ListOfBooklets booklet;
    private String bookletId;
    /**
     * Adapter position of the post last opened through launchActivity. renderFeedList scrolls back
     * to it after a reload.
     */
    private int itemPos;
    private Bundle bundle;

    /**
     * Inflates the list layout and creates the presenter before any network call, because onResume
     * and every fetch method go through mFeedFragmentPresenter. Under ProfileFeedsActivity it also
     * wires up header views that live in the host activity's layout rather than in this
     * fragment's.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_feedlist_layout, container, false);
        mFeedFragmentPresenter = new FeedFragmentPresenter(this, getActivity());
        mFeedFragmentPresenter.onCreate(savedInstanceState);
        // The same presenter is also stored in mPresentor, the field inherited from BaseFragment.
        mPresentor = mFeedFragmentPresenter;
        mRecyclerView = (RecyclerView) view.findViewById(R.id.feedlist_recycler);
        mNoPostFound = (TextView) view.findViewById(R.id.tv_no_post_found);
        // The arguments are kept in a field because onResume reads personaId and bookletId from
        // them again under the booklet host. The "booklet" entry is later passed to
        // FeedListAdapter and used for booklet paging.
        bundle = getArguments();
        if (bundle != null)
            booklet = ((ListOfBooklets) bundle.get("booklet"));
        // filterLayout, topViewList and the header icons are only assigned in this branch. The
        // filter strip and avatar code in onResume run only under the same host, so they always
        // find these fields set.
        if (mContext instanceof ProfileFeedsActivity) {
            final TextView title = (TextView) ((ProfileFeedsActivity) getActivity()).findViewById(R.id.title);
            title.setText("Feed");
            plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
            plusIcon.setSelected(false);
            plusIcon.setBackgroundResource(R.drawable.drop_down_button);
            iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
            homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
            profile_img_layout = (RelativeLayout) getActivity().findViewById(R.id.profile_image_rel_layout);
            profileIcon = (ImageView) getActivity().findViewById(R.id.profile_imgvw);
            avatarIcon = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
            iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
            RelativeLayout left_layout = (RelativeLayout) getActivity().findViewById(R.id.left_layout);
            left_layout.setOnClickListener(this);
            filterLayout = (RelativeLayout) view.findViewById(R.id.top_persona_layout);
            topViewList = (RecyclerView) view.findViewById(R.id.feedtop_recycler);

            // The plus icon toggles the filter panel, and its selected state mirrors the panel's
            // visibility. Tapping once shows the panel and selects the icon, and tapping again
            // hides it and clears the selection.
            plusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterLayout.getVisibility() == View.GONE) {
                        filterLayout.setVisibility(View.VISIBLE);
                        v.setSelected(true);
                    } else {
                        filterLayout.setVisibility(View.GONE);
                        v.setSelected(false);
                    }
                }
            });
            // Returns to the dashboard with FLAG_ACTIVITY_CLEAR_TOP and finishes the current host,
            // so back navigation does not return to this feed.
            homeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    getActivity().finish();
                }
            });
        }

        return view;
    }

    /**
     * Reloads on every resume, including after returning from a screen opened by launchActivity.
     * Nothing is fetched when ShareConstants holds no persona.
     */
    @Override
    public void onResume() {
        super.onResume();
        Persona per = ShareConstants.getInstance().getPersona();
        if (per != null) {
            mPersonaId = ShareConstants.getInstance().getPersona().getId();

            if (mContext instanceof ProfileFeedsActivity) {
                // Filters and the first feed page are requested independently. Their responses
                // arrive as separate event types in onSuccess.
                getPostsFilterList(getActivity(), mPersonaId);
                String url = "";
                if (per.getAvatar() != null && per.getAvatar().getUrl() != null) {
                    url = per.getAvatar().getUrl();
                }
                // An empty URL is passed when the persona has no avatar URL, so Glide falls back
                // to the default avatar drawable through error().
                Glide.with(getActivity()).load(url)
                        .asBitmap().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona)
                        .centerCrop().into(new BitmapImageViewTarget(avatarIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The loaded bitmap is redrawn as a circle with a white ring and a 4 px
                        // margin on every side. For example, a 100x80 image gives radius min(40,
                        // 50) = 40, an output of 108x88 and a centre at (54, 44).
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        int radius = (Math.min(h / 2, w / 2));
                        // The extra 8 px (4 on each side) leave room for the 3 px stroke drawn on
                        // the circle's edge, half of which falls outside the radius.
                        Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        Canvas c = new Canvas(output);
                        // Clears the new bitmap to fully transparent, so only the circle drawn
                        // next has alpha for SRC_IN to keep.
                        c.drawARGB(0, 0, 0, 0);
                        p.setStyle(Paint.Style.FILL);
                        c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                        // With SRC_IN, the image drawn next appears only where the opaque circle
                        // already is, which clips it to the circle. The offset of (4, 4) aligns it
                        // with the circle's centre.
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        c.drawBitmap(resource, 4, 4, p);
                        // The transfer mode is cleared before the ring is drawn, so the white
                        // stroke paints over the image instead of being clipped by it.
                        p.setXfermode(null);
                        p.setStyle(Paint.Style.STROKE);
                        p.setColor(Color.WHITE);
                        p.setStrokeWidth(3);
                        c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                        avatarIcon.setImageBitmap(output);
                    }
                });
                if (per != null) {
                    iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
                }
                // Resets paging so the response is treated as a first page and replaces list.
                // maxLimit may have been widened by launchActivity, so this single request can
                // cover every post loaded before leaving.
                offset = 0;
                getAllFeeds(getActivity(), mPersonaId, offset, maxLimit);

            } else if (mContext instanceof BookletPostViewActivity) {
                if (bundle != null) {
                    // Under the booklet host the persona id from the arguments overrides the one
                    // from ShareConstants. The booklet is fetched at the current offset, which
                    // launchActivity leaves at 0.
                    mPersonaId = bundle.getString("personaId");
                    bookletId = bundle.getString("bookletId");
                    getBookletFeeds(getActivity(), mPersonaId, bookletId, offset);
                }
            }
        }

    }

    /**
     * Only the host's left_layout is registered with this listener. It opens the facet switcher
     * with the current persona passed as a Serializable extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                Intent intentFacetChange = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
                intentFacetChange.putExtras(bundle);
                startActivity(intentFacetChange);
                break;
        }
    }

    private void getPostsFilterList(Activity act, String perosonaId) {
        mFeedFragmentPresenter.getPostsFilterListPresenter(act, perosonaId);
    }

    /**
     * Ignored once the fragment is detached. A null or empty list only hides the loader and leaves
     * any existing filter chips as they are.
     */
    @Override
    public void StopProgressDialogAndRenderFilterUI(Activity act, final ArrayList<PostsFilters> list) {
        if (this.isAdded()) {
            hideLoader();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        renderPostsFilterList(list);
                    }
                }
            });
        }
    }

    /**
     * The first call creates a horizontal layout manager and the adapter for topViewList. Later
     * calls only swap the data, so the strip keeps its scroll position and layout manager.
     */
    private void renderPostsFilterList(final ArrayList<PostsFilters> list) {

        if (topListAdapter == null) {
            LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            topViewList.setLayoutManager(layoutManagers);
            topListAdapter = new TopViewAdapters(list);
            topViewList.setAdapter(topListAdapter);
        } else {
            topListAdapter.updateData(list);
        }
    }

    /**
     * Thin wrappers that hand the request to the presenter. Their results are handled later in
     * onSuccess.
     */
    public void getAllFeeds(Activity act, String perosonaId, int offset, int maxLimit) {
        mFeedFragmentPresenter.getAllFeedsPresenter(act, perosonaId, offset, maxLimit);
    }

    public void getFeeds(Activity act, String personaId, PostsFilters filterItem) {
        mFeedFragmentPresenter.getFeedsPresenter(act, personaId, filterItem);
    }

    public void getBookletFeeds(Activity act, String personaId, String bookletId, int offset) {
        mFeedFragmentPresenter.getBookletFeedsPresenter(act, personaId, bookletId, offset);
    }

    /**
     * Builds the adapter once and on later renders only replaces its data. The list is therefore
     * rebuilt in place when pages are appended or a reload arrives.
     */
    void renderFeedList(final ArrayList<ListOfPosts> listOfPostses, final Persona per) {
        showListUI(true);
        if (mListAdapter == null) {

            // When the arguments carry "intent.extra.from.where", the adapter also receives the
            // booklet id and this fragment. Otherwise the other constructor is used, with null in
            // that position and no fragment.
            if (getArguments() != null && getArguments().getString("intent.extra.from.where") != null) {
                mListAdapter = new FeedListAdapter((AppCompatActivity) getActivity(), listOfPostses, per, booklet, bookletId, this);
                mRecyclerView.setAdapter(mListAdapter);
            } else {
                mListAdapter = new FeedListAdapter((AppCompatActivity) getActivity(), listOfPostses, per, booklet, null);
                mRecyclerView.setAdapter(mListAdapter);
            }

        } else {
            mListAdapter.updateData(listOfPostses);
        }
        // Restores the position of the post opened through launchActivity, provided it exists in
        // the new data. For example, itemPos 25 scrolls only when at least 26 posts were returned,
        // and itemPos 0 never scrolls.
        if (itemPos != 0 && itemPos < listOfPostses.size())
            mRecyclerView.smoothScrollToPosition(itemPos);

    }

    /**
     * Switches between the list and the "no post found" text. Each time the list is shown it
     * installs a fresh LinearLayoutManager and attaches a scroll listener bound to it.
     */
    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoPostFound.setVisibility(View.GONE);
            registerScrollListener();
        } else {
            mNoPostFound.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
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

    /**
     * runOnUiThread lets the toast be shown from whatever thread calls this. The title argument is
     * not displayed, and nothing happens once the fragment has no activity.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Dispatches on the event type that came with the response. offset is the paging offset
     * received with the callback: 0 means a first page that replaces list, and any other value
     * means a page to append. Blank responses are ignored.
     */
    @Override
    public void onSuccess(String response, int eventtype, final int offset) {
        switch (eventtype) {
            // Paged feed responses: a first page replaces list, and a later page is appended on
            // the UI thread, after which the whole list is re-rendered with the new total.
            case 5023:
                if (response != null && response.trim().length() > 0) {
                    final CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(response, FeedsBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            // An error message of "Unauthorized operation", compared without
                            // regard to case, sends the user to SignInActivity with CLEAR_TOP and
                            // finishes the host. Any other error message is shown as a toast.
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else
                                showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            Feeds mainResponse = null;
                            FeedsBO obj = null;
                            obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null)
                                mainResponse = obj.getResponse();
                            if (mainResponse != null) {
                                final Persona per = mainResponse.getPersona();
                                paginationList = new ArrayList<>();
                                // totalPost is refreshed on this path through
                                // StopSharedProgressDialogAndRenderUI, which is what lets the
                                // scroll listener stop once every post is loaded.
                                if (offset == 0) {
                                    list = mainResponse.getListOfPosts();
                                    final int totalPost = mainResponse.getTotalPosts();
                                    StopSharedProgressDialogAndRenderUI(getActivity(), list, per, totalPost);
                                } else {
                                    paginationList = mainResponse.getListOfPosts();
                                    final int totalPost = mainResponse.getTotalPosts();
                                    // The append happens inside the UI-thread runnable, so list is
                                    // changed on the same thread that renders from it.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            list.addAll(paginationList);
                                            StopSharedProgressDialogAndRenderUI(getActivity(), list, per, totalPost);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                break;
            // Unpaged feed responses: the whole result is rendered at once. The local list shadows
            // the field, so the accumulated list used for paging is left untouched.
            case 6002:
                if (response != null && response.trim().length() > 0) {
                    final CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(response, FeedsBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else
                                showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            Feeds mainResponse = null;
                            FeedsBO obj = null;
                            obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null)
                                mainResponse = obj.getResponse();
                            if (mainResponse != null) {
                                final Persona per = mainResponse.getPersona();
                                final ArrayList<ListOfPosts> list = mainResponse.getListOfPosts();
                                final int totalPost = mainResponse.getTotalPosts();
                                StopSharedProgressDialogAndRenderUI(getActivity(), list, per, totalPost);

                            }
                        }
                    }
                }
                break;
            // Filter list responses. On an error the loader is dismissed first, through the filter
            // render call with null, and only then is the error handled.
            case 6003:
                if (response != null && response.trim().length() > 0) {
                    final CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(response, PostsFiltersResponseBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        StopProgressDialogAndRenderFilterUI(getActivity(), null);
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else
                                showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof PostsFiltersResponseBO) {
                            Log.i("url", "success");
                            PostsFiltersResponse mainResponse = null;
                            PostsFiltersResponseBO obj = null;
                            obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                            if (obj != null)
                                mainResponse = obj.getResponse();
                            if (mainResponse != null) {
                                final ArrayList<PostsFilters> list = mainResponse.getListOfPostsFilters();
                                StopProgressDialogAndRenderFilterUI(getActivity(), list);

                            }
                        }
                    }
                }
                break;

            // Paged feed responses handled like the first case, except that a later page is only
            // appended and the existing adapter notified. This path does not refresh totalPost.
            case 9000:
                if (response != null && response.trim().length() > 0) {
                    final CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(response, FeedsBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            } else
                                showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            Feeds mainResponse = null;
                            FeedsBO obj = null;
                            obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null)
                                mainResponse = obj.getResponse();
                            if (mainResponse != null) {
                                final Persona per = mainResponse.getPersona();
                                paginationList = new ArrayList<>();
                                if (offset == 0) {
                                    list = mainResponse.getListOfPosts();
                                    final int totalPost = mainResponse.getTotalPosts();
                                    StopSharedProgressDialogAndRenderUI(getActivity(), list, per, totalPost);
                                } else {
                                    paginationList = mainResponse.getListOfPosts();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            list.addAll(paginationList);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;


        }

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }

    /**
     * Records the server's total before the isAdded check, so paging limits stay current even if
     * rendering is skipped. A null or empty page shows the "no post found" text instead of the
     * list.
     */
    @Override
    public void StopSharedProgressDialogAndRenderUI(Activity activity, final ArrayList<ListOfPosts> list, final Persona per, final int totalPosts) {
        totalPost = totalPosts;
        if (this.isAdded()) {
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        renderFeedList(list, per);
                    } else {
                        showListUI(false);
                    }
                }
            });

        }


    }

    /**
     * The endless-scroll helper reports a page number. Page 0 is ignored, and a request is made
     * only while the server total exceeds the items already shown. For example, with totalPost 45
     * the next requests start at 20 and then at 40, and after 45 items none is made.
     */
    private void registerScrollListener() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page != 0 && totalPost > mListAdapter.getItemCount()) {
                    offset = mListAdapter.getItemCount();
                    customLoadMoreDataFromApi(offset, maxLimit);
                }
            }
        });
    }

    /**
     * Chooses the request by host type: the full persona feed under ProfileFeedsActivity, or the
     * booklet's posts under BookletPostViewActivity. The booklet branch needs the "booklet"
     * argument and does nothing without it.
     */
    public void customLoadMoreDataFromApi(int offset, int maxLimit) {
        if (mContext instanceof ProfileFeedsActivity) {
            getAllFeeds(getActivity(), mPersonaId, offset, maxLimit);
        } else if (mContext instanceof BookletPostViewActivity) {
            if (booklet != null)
                getBookletFeeds(getActivity(), mPersonaId, booklet.getId(), offset);
        }
    }

    /**
     * Opens the screen for a tap on a post's control and prepares the reload that happens in
     * onResume when the user returns. requestCode must name an AppConstants.FeedType constant,
     * because valueOf throws for any other string.
     */
    @Override
    public void launchActivity(String requestCode, ListOfPosts mPostList, int position, boolean isfromTxt) {
        Intent intent_contribute = new Intent(mContext, AllContributorsActivity.class);
        itemPos = position;
        // Widens the next request to cover everything loaded so far and restarts it from 0. For
        // example, offset 20 with maxLimit 20 gives maxLimit 40 and offset 0, so one reload
        // fetches 40 posts and itemPos can be scrolled to.
        maxLimit = offset + maxLimit;
        offset = 0;

        // For LIKE, DISLIKE and COMMENT, a tap on text opens the add screen. Any other tap opens
        // AllContributorsActivity only when the post has at least one visible like, dislike or
        // comment. The "type" extra tells the target screen which list to show.
        switch (AppConstants.FeedType.valueOf(requestCode)) {
            case LIKE:
                if (isfromTxt) {
                    Intent inn = new Intent(mContext, LikeDislikeAddActivity.class);
                    inn.putExtra("type", 1);
                    inn.putExtra("postId", mPostList.getId());
                    inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                    inn.putExtra("viewer_type", mPostList.isViewerLikedThis());
                    mContext.startActivity(inn);
                } else {
                    if (mPostList.getTotalVisibleLikes() > 0) {
                        intent_contribute.putExtra("type", 1);
                        intent_contribute.putExtra("postId", mPostList.getId());
                        intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        intent_contribute.putExtra("viewer_type", mPostList.isViewerLikedThis());
                        mContext.startActivity(intent_contribute);
                    }
                }
                break;
            case DISLIKE:
                if (isfromTxt) {
                    Intent inn = new Intent(mContext, LikeDislikeAddActivity.class);
                    inn.putExtra("type", 2);
                    inn.putExtra("postId", mPostList.getId());
                    inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                    inn.putExtra("viewer_type", mPostList.isViewerDislikedThis());
                    mContext.startActivity(inn);
                } else {
                    if (mPostList.getTotalVisibleDislikes() > 0) {
                        intent_contribute.putExtra("type", 2);
                        intent_contribute.putExtra("postId", mPostList.getId());
                        intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        intent_contribute.putExtra("viewer_type", mPostList.isViewerDislikedThis());
                        mContext.startActivity(intent_contribute);
                    }
                }
                break;
            case COMMENT:
                if (isfromTxt) {
                    Intent inn = new Intent(mContext, CommentsAddActivity.class);
                    inn.putExtra("type", 3);
                    inn.putExtra("postId", mPostList.getId());
                    inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                    inn.putExtra("intent.extra.from.where", "AddComment");
                    mContext.startActivity(inn);
                } else {
                    if (mPostList.getTotalVisibleComments() > 0) {
                        intent_contribute.putExtra("type", 3);
                        intent_contribute.putExtra("postId", mPostList.getId());
                        intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        mContext.startActivity(intent_contribute);
                    }
                }
                break;
            case VISIBILITY:
                if (isfromTxt) {
                    // A text tap sends type 4 for the viewer's own post and type 6 for anyone
                    // else's. A non-text tap always sends type 8, whoever owns the post.
                    if (mPostList.isViewerPost()) {
                        intent_contribute.putExtra("type", 4);
                        intent_contribute.putExtra("postId", mPostList.getId());
                        intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        mContext.startActivity(intent_contribute);
                    } else {
                        //Not the post owner.
                        intent_contribute.putExtra("type", 6);
                        intent_contribute.putExtra("postId", mPostList.getId());
                        intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        mContext.startActivity(intent_contribute);
                    }
                } else {
                    intent_contribute.putExtra("type", 8);
                    intent_contribute.putExtra("postId", mPostList.getId());
                    intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                    mContext.startActivity(intent_contribute);
                }
                break;
            // Opens the author's persona. The "intent.extra.from.where" extra identifies the
            // caller to the target screen.
            case PERSONA_VIEW:
                mContext.startActivity(new Intent(mContext, PersonaOthersActivity.class)
                        .putExtra("persona", mPostList.getPersona())
                        .putExtra("intent.extra.from.where", "FeedListAdapter"));

                break;
            // Opens the single-post screen for the tapped post, passing its id and the current
            // persona's id.
            case FEED_BODY:
                ListOfPosts post = mPostList;
                Intent n = new Intent(mContext,SharedBookletPostActivity.class);
                n.putExtra("postId", post.getId());
                n.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                mContext.startActivity(n);
                break;
            default:
                break;
        }

    }


    /**
     * Adapter for the filter strip. Selection lives in each PostsFilters item's isSelected flag,
     * and onBindViewHolder copies that flag into the row's selected state, so the model must be
     * changed before notifyDataSetChanged.
     */
    class TopViewAdapters extends RecyclerView.Adapter<TopViewAdapters.FilterViewHolder> {

        private ArrayList<PostsFilters> mFilterList;

        public TopViewAdapters(ArrayList<PostsFilters> filteredList) {
            mFilterList = filteredList;
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ImageView ivFilterIcon;
            private final TextView tvFilterName;

            public FilterViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                ivFilterIcon = (ImageView) itemLayoutView.findViewById(R.id.iv_filter_icon);
                tvFilterName = (TextView) itemLayoutView.findViewById(R.id.tv_filter_name);
                itemLayoutView.setOnClickListener(this);
            }

            /**
             * Tapping a selected row clears its view state and reloads the unfiltered feed from
             * offset 0. Tapping an unselected row keeps the panel visible and applies that filter
             * through selectFilter.
             */
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    view.setSelected(false);
                    offset = 0;
                    getAllFeeds(getActivity(), mPersonaId, offset, maxLimit);
                } else {
                    view.setSelected(true);
                    filterLayout.setVisibility(View.VISIBLE);
                    selectFilter(getAdapterPosition());
                }
            }
        }

        /**
         * Replaces the backing list by reference and redraws every row. The fragment uses this for
         * filter responses after the first one.
         */
        public void updateData(ArrayList<PostsFilters> filterList) {
            mFilterList = filterList;
            notifyDataSetChanged();
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created lazily and cached in the fragment's field, so later rows
            // reuse the same instance.
            if (mInflater == null)
                mInflater = LayoutInflater.from(mContext);
            View itemLayoutView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
            return new FilterViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position) {

            // Chooses the icon selector from the filter's icon type, and any unrecognised type
            // gets the audience selector. getIconType must not return null, because a switch on a
            // String dereferences it.
            switch (mFilterList.get(position).getIconType()) {
                case "Personal":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.personal_filter_drawable_selector);
                    break;
                case "Professional":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.professional_filter_drawable_selector);
                    break;
                case "Academic":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.academic_filter_drawable_selector);
                    break;
                case "Anonymous":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.anonymous_filter_drawable_selector);
                    break;
                case "Favorite":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.favorite_filter_drawable_selector);
                    break;
                case "Followed":
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.follow_filter_drawable_selector);
                    break;
                default:
                    viewHolder.ivFilterIcon.setImageResource(R.drawable.audience_filter_drawable_selector);
            }
            viewHolder.tvFilterName.setText(mFilterList.get(position).getName());
            // The selected state drives the selector drawables chosen above, so a selected filter
            // shows its highlighted icon.
            viewHolder.itemView.setSelected(mFilterList.get(position).isSelected());
        }

        /**
         * Marks exactly one filter as selected in the model, then requests the feed for that
         * filter. notifyDataSetChanged rebinds the rows so the other rows' views also lose their
         * selected state.
         */
        private void selectFilter(int position) {
            for (int i = 0; i < mFilterList.size(); i++) {
                mFilterList.get(i).setIsSelected((i == position));
            }
            getFeeds(getActivity(), mPersonaId, mFilterList.get(position));
            notifyDataSetChanged();

        }

        /**
         * The size comes from the current backing list, so it changes when updateData swaps the
         * list.
         */
        @Override
        public int getItemCount() {
            return mFilterList.size();
        }
    }

}
