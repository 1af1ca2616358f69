/*
 * Drives a screen that lists the people or items tied to one post (likes, dislikes, comments, a
 * comment thread, audiences, contacts or contributors) and also fetches a list of post filters. An
 * init call stores the post, persona and list type and sends the first paged GET through the
 * view's makeNetworkRequest. The response returns to onSuccess, keyed by the event type that
 * request set; it is parsed into response objects and rendered on the UI thread into a
 * RecyclerView under a header that shows a count. The shared fields offsets and totalPost tie
 * rendering to paging: page zero replaces the row list, later pages are appended, and an endless
 * scroll listener asks for the next page while fewer rows are shown than the server total.
 * Audience rows can be shared or unshared, and the row index and new state wait in fields until
 * the matching response arrives.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Contributor;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.FeedInteractionItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfContributors;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.PostsFiltersResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the row listener for AllContributorAdapter and as the receiver of network results, so
 * all request building, parsing and rendering for this screen meet in one object.
 */
public class AllContributorsPresenter extends BasePresenter implements AllContributorAdapter.IPresenterListener {
    /**
     * The view also serves as the Activity: the constructor casts it, so whatever is passed in
     * must be an Activity as well as an IAllContributorView.
     */
    private final IAllContributorView mView;
    private RecyclerView mRecyclerView;
    /**
     * The request builders, onSuccess and the scroll listener all read this field to choose URLs,
     * parsers and pagers. updateToolbar can show a list as type 5 through its own flag without
     * changing this field.
     */
    private int mContributorListType; // 1- Like List, 2-Dislike List, 3- Comment List, 4-Audience List, 5 Conversation List, 6 ContactList, 7 Comment Visibility, 8 Contributors
    /**
     * mReplyCommentId is kept so that paging a type 7 list sends the same comment id as the first
     * request.
     */
    private String mPostId, mPersonaId, mReplyCommentId;
    /**
     * offsets is the offset of the page in flight: 0 means the next rendered page replaces mList,
     * and any other value means it is appended. totalPost is the server total from the last
     * response, and the scroll listener stops asking for pages once the adapter holds that many
     * rows.
     */
    private int offsets, totalPost;
    /**
     * Rebuilt over the whole of mList each time a page is rendered. The scroll listener reads its
     * item count to work out the next offset.
     */
    private AllContributorAdapter mAdapter;
    /**
     * Holds the rows of every page loaded so far. Element types differ by list type, so the row
     * handlers cast items to CommentItem or Audience.
     */
    private ArrayList<Object> mList;
    /**
     * mIsShareWithAudience and mPos remember the direction and row of the last share request so
     * onSuccess can update that row later. A second share before the first answer arrives
     * overwrites both.
     */
    private boolean mIsShareWithAudience;
    private int mPos;
    /**
     * Replaced on each initConversationUI call. onSuccess, onFailed and the click listeners use it
     * for navigation, toasts and posting work to the UI thread.
     */
    private Activity mActivity;
    /**
     * Assigned in updateToolbar, so StopProgressDialogAndRenderContributorUI can write to it only
     * because it calls updateToolbar first.
     */
    private TextView tv_header;
    /**
     * Page size ("max") of the first load, one above the row to scroll to, so the first page
     * contains that row.
     */
    private int mPosition;
    /**
     * Row to scroll to after the first load.
     */
    private int mScrollTarget;

    AllContributorsPresenter(IAllContributorView view) {
        this.mView = view;
        // Gives mActivity a value right away, so toasts and navigation have an Activity even
        // before initConversationUI runs.
        mActivity = (Activity) view;
    }

    /**
     * Asks for the filter list under event 6003, whose success path hands the filters to
     * mView.renderPostFilter. No query parameters are added to the URL.
     */
    void getPostsFilterListPresenter(Activity act, String perosonaId, int offset) {


        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(6003);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(ApplicationUrls.SHARE_GET_VISIBILITY_FILTER_LIST);
            Log.i("url", ApplicationUrls.SHARE_GET_VISIBILITY_FILTER_LIST);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            // When offline, the only effect is this toast: no request is sent and the progress
            // state is not touched.
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for the list screen. It stores the ids and paging state first, because the
     * request builders and later responses read those fields, and then dispatches by type. Types
     * 4, 6 and 8 make the same call with a null parameter, type 7 passes the reply comment id as
     * the comment id, and any other type sends nothing. For example, pos 35 gives mPosition 36 and
     * mScrollTarget 35.
     */
    void initConversationUI(Activity activity, int contributorListType, String postId, String personaId, String replyCommentId, int pos, int offset) {
        mRecyclerView = (RecyclerView) activity.findViewById(R.id.rv_contributor_list);
        mContributorListType = contributorListType;
        mPostId = postId;
        mPersonaId = personaId;
        mReplyCommentId = replyCommentId;
        mPosition = pos + 1;
        mScrollTarget = pos;
        // Must be set before the request so that renderFeedList knows whether the first response
        // replaces or extends mList.
        offsets = offset;
        mActivity = activity;
        switch (mContributorListType) {
            case 1:
                getLikeList(activity, postId, personaId, offset);
                break;
            case 2:
                getdisLikeList(activity, postId, personaId, offset);
                break;
            case 3:
                getCommentList(activity, postId, personaId, offset);
                break;
            case 4:
                getAudienceList(activity, postId, personaId, null, offset);
                break;
            case 5:
                getConverationList(activity, postId, personaId, replyCommentId, offset);
                break;
            case 6:
                getAudienceList(activity, postId, personaId, null, offset);
                break;
            case 7:
                getAudienceList(activity, postId, personaId, replyCommentId, offset);
                break;
            case 8:
                getAudienceList(activity, postId, personaId, null, offset);
                break;

        }

    }

    /**
     * Sets the header text and toolbar buttons for the list type. A conversation list is shown as
     * type 5 through a local copy, so mContributorListType is unchanged. The count is used only
     * for types 1, 2, 3 and 8.
     */
    private void updateToolbar(Activity activity, int count, boolean isConversationList) {
        TextView tv_more_option = (TextView) activity.findViewById(R.id.tv_more_options);
        TextView headerSecondaryText = (TextView) activity.findViewById(R.id.header_secondary_text);
        ImageView backButton = (ImageView) activity.findViewById(R.id.back);
        ImageView dropDownButton = (ImageView) activity.findViewById(R.id.plus_icon);
        tv_header = (TextView) activity.findViewById(R.id.header_tct);
        int contributorListType = mContributorListType;
        if (isConversationList) {
            contributorListType = 5;

        }
        String headerText = "";
        switch (contributorListType) {
            case 1:
                tv_more_option.setVisibility(View.VISIBLE);
                // A count of 0 or 1 takes the singular: 1 gives "1 Like", 0 gives "0 Like" and 3
                // gives "3 Likes". The dislike and comment branches below follow the same rule.
                if (count > 1)
                    headerText = count + " Likes";
                else
                    headerText = count + " Like";
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 2:
                tv_more_option.setVisibility(View.VISIBLE);
                if (count > 1)
                    headerText = count + " Dislikes";
                else
                    headerText = count + " Dislike";
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 3:
                tv_more_option.setVisibility(View.VISIBLE);
                if (count > 1)
                    headerText = count + " Comments";
                else
                    headerText = count + " Comment";
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 4:
                tv_more_option.setVisibility(View.GONE);
                headerText = "Post Visibility";
                dropDownButton.setVisibility(View.GONE);
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 5:
                tv_more_option.setVisibility(View.VISIBLE);
                headerText = "Conversation";
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 6:
                tv_more_option.setVisibility(View.GONE);
                headerText = "Post Visibility";
                dropDownButton.setVisibility(View.GONE);
                headerSecondaryText.setVisibility(View.GONE);
                break;
            case 7:
                tv_more_option.setVisibility(View.GONE);
                headerText = "Comment Visibility";
                headerSecondaryText.setVisibility(View.GONE);

                // For type 7 only, back reports RESULT_OK before finishing. This replaces the
                // plain finish listener that registerListener sets on the same view, because a
                // view holds one click listener at a time.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                });
                break;
            case 8:
                tv_more_option.setVisibility(View.GONE);
                // For example, 1 gives "1 Contributor", 5 gives "5 Contributors", and 0 or any
                // negative count gives "No Contributor".
                if (count > 0)
                    if (count == 1)
                        headerText = count + " Contributor";
                    else
                        headerText = count + " Contributors";
                else
                    headerText = "No Contributor";
                dropDownButton.setVisibility(View.VISIBLE);
                headerSecondaryText.setVisibility(View.GONE);
                break;
        }
        // Runs for every type; a type outside 1 to 8 leaves the header blank but visible.
        tv_header.setText(headerText);
        tv_header.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one page of likes (event 6035). mPosition is raised to at least 20 and sent as
     * "max". For example, with pos 35 the first request is max=36&offset=0, so row 35 is loaded
     * and scrollToPosition can reach it. With pos 3 it is max=20.
     */
    public void getLikeList(Activity act, String postId, String personaId, int offset) {
        if (NetworkConnectionDetector.isActive(act)) {
            if (mPosition < 20)
                mPosition = 20;
            NetworkManager manager = new NetworkManager();
            manager.setEventType(6035);
            manager.setRequestType(1);
            manager.setUrl(ApplicationUrls.GET_FEEDS_LIKE_API + postId + "&personaId=" + personaId + "&max=" + mPosition + "&offset=" + offset);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same sizing and URL shape as getLikeList but under event 6023. The mPosition floor of 20
     * means the first page is at least 20 rows, or pos + 1 when that is larger.
     */
    public void getdisLikeList(Activity act, String postId, String personaId, int offset) {
        if (NetworkConnectionDetector.isActive(act)) {
            if (mPosition < 20)
                mPosition = 20;
            NetworkManager manager = new NetworkManager();
            manager.setEventType(6023);
            manager.setRequestType(1);
            manager.setUrl(ApplicationUrls.GET_FEEDS_DISLIKE_API + postId + "&personaId=" + personaId + "&max=" + mPosition + "&offset=" + offset);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as the like and dislike requests, under event 6047, whose success path renders
     * comment rows.
     */
    public void getCommentList(Activity act, String postId, String personaId, int offset) {
        if (NetworkConnectionDetector.isActive(act)) {
            if (mPosition < 20)
                mPosition = 20;
            NetworkManager manager = new NetworkManager();
            manager.setEventType(6047);
            manager.setRequestType(1);
            manager.setUrl(ApplicationUrls.GET_FEEDS_COMMENTS_API + postId + "&personaId=" + personaId + "&max=" + mPosition + "&offset=" + offset);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the URL and event type from mContributorListType, not from the caller. paramsName is
     * ignored for types 4 and 6. Every branch fixes max=20 and adds the offset to the URL.
     */
    public void getAudienceList(Activity act, String postId, String personaId, String paramsName, int offset) {

        // The URL and event type are chosen here before the connection check, so they are built
        // even when the request is then skipped.
        String url;
        int EventType;

        // Types 7 and 8 and the fallback are all answered through the audience or contact events
        // in onSuccess, except type 8, which has its own event 6091.
        if (mContributorListType == 4) {

            url = ApplicationUrls.GET_FEEDS_AUDIENCE_WITH_VIEW_API + postId + "&personaId=" + personaId + "&max=20";
            EventType = 60162;

        }else if (mContributorListType == 6) {

            url = ApplicationUrls.GET_FEED_CONTACT_VIEW_API + postId + "&personaId=" + personaId + "&max=20";
            EventType = 60811;

        }else if (mContributorListType == 7) {

            // The commentId pair is added only when a comment id is given. Both initConversationUI
            // and paging pass mReplyCommentId for type 7.
            if(paramsName!=null){
                url = ApplicationUrls.GET_FEEDS_COMMENT_CONTACTS_VISIBLE + postId + "&personaId=" + personaId + "&commentId="+paramsName+"&max=20";
            }
            else{
                url = ApplicationUrls.GET_FEEDS_COMMENT_CONTACTS_VISIBLE + postId + "&personaId=" + personaId + "&max=20";
            }

            EventType = 60812;

         }else if (mContributorListType == 8) {

            if(paramsName!=null){
                // paramsName is joined straight after the persona id with no key of its own. The
                // calls made in this code pass null here, so they take the else branch.
                url = ApplicationUrls.GET_FEED_VISIBLE_API + postId + "&personaId=" + personaId + paramsName+"&max=20";
            }
            else{
                url = ApplicationUrls.GET_FEED_VISIBLE_API + postId + "&personaId=" + personaId + "&max=20";
            }

            EventType = 6091;

        } else {
            // Any type outside 4, 6, 7 and 8 ends up here and shares event 60812 with type 7, so
            // onSuccess parses it as a contact list.
            url = ApplicationUrls.GET_FEEDS_CONTACTS_VISIBLE + postId + "&personaId=" + personaId + "&max=20";
            EventType = 60812;
        }
        // The offset goes last for every branch. For example, type 4 with offset 20 ends in
        // "&max=20&offset=20".
        url += "&offset=" + offset;
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(EventType);
            manager.setRequestType(1);
            manager.setUrl(url);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the render on the UI thread because it can be called from a network callback. A null
     * list only hides the progress indicator. onSuccess uses that null call to stop the spinner
     * and then calls again with the data; both runnables run in the order they were called.
     */
    public void StopProgressDialogAndRenderUI(final Activity activity, final ArrayList<? extends FeedInteractionItem> list, final int count, final boolean isConversationList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    updateToolbar(activity, count, isConversationList);
                    renderFeedList(activity, list, isConversationList);
                }
                ((AllContributorsActivity) activity).hideProgress();
            }
        });
    }

    /**
     * Variant for Contributor rows. The toolbar is always updated, and a null or empty list
     * overwrites the header with "No Contributor". Unlike renderFeedList, it sets no row listener,
     * and it scrolls whenever the target index falls inside this page, not only on the first page.
     */
    public void StopProgressDialogAndRenderContributorUI(final Activity activity, final ArrayList<Contributor> list, final int count, final boolean isConversationList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateToolbar(activity, count, isConversationList);
                if (list != null&& list.size()>0) {
                    if (offsets == 0) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(list);
                    mAdapter = new AllContributorAdapter(activity, mList, mContributorListType, mPostId, isConversationList);
                    mRecyclerView.setAdapter(mAdapter);
                    registerScrollListener();
                    if (mScrollTarget < list.size())
                        mRecyclerView.scrollToPosition(mScrollTarget);
                }else{
                    tv_header.setText("No Contributor");
                }
                ((AllContributorsActivity) activity).hideProgress();
            }
        });
    }

    /**
     * Merges a page into mList and rebinds. Offset 0 starts a fresh list, and any other offset
     * appends. For example, a first page of 20 gives 20 rows; the scroll listener then sets
     * offsets to 20, and the next 20 rows are appended to make 40. A new adapter is built each
     * time over the full list.
     */
    private void renderFeedList(Activity activity, ArrayList<? extends FeedInteractionItem> listOfLikes, boolean isConversationList) {
        if (offsets == 0) {
            mList = new ArrayList<>();
        }
        mList.addAll(listOfLikes);
        mAdapter = new AllContributorAdapter(activity, mList, mContributorListType, mPostId, isConversationList);
        mRecyclerView.setAdapter(mAdapter);
        // Wiring the listener lets row taps reach showConversationMessages and shareUnsharePost in
        // this presenter.
        if (mAdapter != null)
            mAdapter.setListener(this);
        // Called on every page, so each render sets a new layout manager and adds another scroll
        // listener.
        registerScrollListener();
        // Scrolls only on the first page, and only if the page reached the target. For example,
        // with pos 35 the like list asks for 36 rows and 35 < 36 scrolls. Audience lists always
        // ask for 20, so pos 25 would not scroll there.
        if (offsets == 0 && mScrollTarget < listOfLikes.size())
            mRecyclerView.scrollToPosition(mScrollTarget);


    }

    /**
     * Default back behaviour is to close the screen. updateToolbar replaces this listener for type
     * 7.
     */
    void registerListener(final Activity activity) {
        ImageView backBtn = (ImageView) activity.findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    /**
     * Loads a whole comment thread under event 6071: the URL carries no max or offset. offsets is
     * set here, so a call with 0 makes the render replace mList with the thread.
     */
    private void getConverationList(Activity act, String postId, String personaId, String replyCommentId, int offset) {
        if (NetworkConnectionDetector.isActive(act)) {
            offsets = offset;
            NetworkManager manager = new NetworkManager();
            manager.setEventType(6071);
            manager.setRequestType(1);
            manager.setUrl(ApplicationUrls.SHARE_CONVERSATION_COMMENT_LIST + postId + "&personaId=" + personaId + "&replyCommentId=" + replyCommentId);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the share or unshare endpoint. The audience id, post id and persona id all travel in
     * the query string.
     */
    private String getShareUnshareUrl(String id, String postId, String personaId, boolean isShareWithAudience) {

        String url;
        if (isShareWithAudience) {
            url = ApplicationUrls.POST_SHARE_POST_WITH_AUDIENCE + postId + "&audienceId=" + id + "&personaId=" + personaId;
        } else {
            url = ApplicationUrls.POST_UNSHARE_POST_WITH_AUDIENCE + postId + "&audienceId=" + id + "&personaId=" + personaId;
        }
        return url;
    }

    /**
     * The event type must match the URL direction, because onSuccess uses 6013 and 6014 only to
     * find this response. The row and direction are stored before sending, so they are ready when
     * the answer comes back.
     */
    private void doShareUnshare(Activity activity, String audienceId, String postId, String personaId, int pos, boolean isShareWithAudience, int offset) {

        if (NetworkConnectionDetector.isActive(activity)) {

            NetworkManager manager = new NetworkManager();
            if (isShareWithAudience) {
                manager.setEventType(6013);
            } else {
                manager.setEventType(6014);
            }
            this.mIsShareWithAudience = isShareWithAudience;
            this.mPos = pos;
            manager.setRequestType(1);
            manager.setUrl(getShareUnshareUrl(audienceId, postId, personaId, isShareWithAudience));
            mView.makeNetworkRequest(manager, offset, true);

        } else {
            Toast.makeText(mActivity, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the row's view flag in place on the calling thread, then refreshes the list and hides
     * progress on the UI thread. The row at position must be an Audience, or the cast throws. If
     * there is no adapter yet, nothing is refreshed here.
     */
    private void updateAudienceList(Activity activity, int position, boolean isShareWithAudience) {
        ((Audience) mList.get(position)).setCanViewPost(isShareWithAudience);
        if (mAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    mView.hideProgress();
                }
            });
        }
    }

    @Override
    public void showConversationMessages(Activity activity, int pos) {
        if (activity != null) {
            getConverationList(activity, ((CommentItem) mList.get(pos)).getPostId(), ShareConstants.getInstance().getPersona().getId(), ((CommentItem) mList.get(pos)).getReplyToCommentId(), 0);
        }
    }

    @Override
    public void shareUnsharePost(Activity activity, int pos, boolean isShareWithAudience) {
        doShareUnshare(activity, ((Audience) mList.get(pos)).getId(), mPostId, mPersonaId, pos, isShareWithAudience, 0);
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {

        switch (eventtype) {

            // Comment thread response: it is rendered with the conversation flag, so the header
            // reads "Conversation" and the adapter is built in conversation mode.
            case 6071:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        // A null render only hides the spinner on the UI thread before the error
                        // is handled.
                        StopProgressDialogAndRenderUI(mActivity, null, 0, true);

                        // Errors are handled only when a result is present. The message
                        // "Unauthorized operation", matched without regard to case, clears back to
                        // sign-in and closes this screen; any other message is shown in a dialog.
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        // Hides the spinner first; the rows follow through a second render call
                        // once the body has been unpacked.
                        StopProgressDialogAndRenderUI(mActivity, null, 0, true);
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                ArrayList<CommentItem> list = mainResponse.getListOfComments();
                                // totalPost comes from the comment total, but conversation lists
                                // are not paged by the scroll listener.
                                totalPost = mainResponse.getTotalComments();
                                StopProgressDialogAndRenderUI(mActivity, list, mainResponse.getTotalComments(), true);
                            }
                        }
                    }
                }

                break;


            // Like list response: it takes the like rows and the like total, and the total also
            // sets the header count.
            case 6035:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                ArrayList<ListOfLikes> list = mainResponse.getListOfLikes();
                                totalPost = mainResponse.getTotalLikes();
                                StopProgressDialogAndRenderUI(mActivity, list, mainResponse.getTotalLikes(), false);
                            }
                        }
                    }
                }

                break;

            // Dislike list response. The dislike rows use the same ListOfLikes type as likes, and
            // the dislike total drives the header and paging.
            case 6023:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                ArrayList<ListOfLikes> list = mainResponse.getListOfDislikes();
                                totalPost = mainResponse.getTotalDislikes();
                                StopProgressDialogAndRenderUI(mActivity, list, mainResponse.getTotalDislikes(), false);
                            }
                        }
                    }
                }

                break;

            // Comment list response. Here progress is hidden by a direct call instead of the null
            // render used by the other list cases.
            case 6047:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        ((AllContributorsActivity) mActivity).hideProgress();

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        ((AllContributorsActivity) mActivity).hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                ArrayList<CommentItem> list = mainResponse.getListOfComments();
                                totalPost = mainResponse.getTotalComments();
                                StopProgressDialogAndRenderUI(mActivity, list, mainResponse.getTotalComments(), false);
                            }
                        }
                    }
                }

                break;

            // The audience and contact events share one parser; which list is read depends on
            // mContributorListType, not on the event.
            case 60162:
            case 60811:
            case 60812:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);


                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                // Only type 4 reads audiences. Types 6 and 7, and any type that
                                // fell through to event 60812, read the contact list and contact
                                // total.
                                if (mContributorListType == 4) {
                                    ArrayList<Audience> list = mainResponse.getListOfAudiences();
                                    totalPost = mainResponse.getTotalAudiences();
                                    StopProgressDialogAndRenderUI(mActivity, list, mainResponse.getTotalAudiences(), false);

                                } else {
                                    ArrayList<FavoriteContactItem> list = mainResponse.getListOfContacts();
                                    totalPost = mainResponse.getTotalContacts();
                                    StopProgressDialogAndRenderUI(mActivity, list, totalPost, false);
                                }
                            }
                        }
                    }
                }

                break;


            // Contributor list response for type 8. It is rendered through the general path, so
            // the row listener is attached and the header shows the contributor count.
            case 6091:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        StopProgressDialogAndRenderUI(mActivity, null, 0, false);
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            Log.i("url", "success");
                            FeedsBO feedsBO = (FeedsBO) commonResponseBO.getSuccesResponse();
                            Feeds mainResponse = null;
                            if (feedsBO != null)
                                mainResponse = feedsBO.getResponse();
                            if (mainResponse != null) {
                                ArrayList<ListOfContributors> list = mainResponse.getListOfContributors();
                                totalPost = mainResponse.getTotalContributors();
                                StopProgressDialogAndRenderUI(mActivity, list, totalPost, false);
                            }
                        }
                    }
                }

                break;


            // Share and unshare answers are parsed as SignupResponseBO. On success, the row and
            // direction saved by doShareUnshare are applied to mList.
            case 6013:
            case 6014:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {
                        mView.hideProgress();

                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {

                            updateAudienceList(mActivity, mPos, mIsShareWithAudience);

                        }
                    }
                } else {
                    // An empty share or unshare body still hides progress; in the list cases
                    // above, an empty body leaves the progress indicator as it is.
                    mView.hideProgress();
                }

                break;
            // Filter list response. Progress is hidden right after parsing, before the error
            // check, so it is hidden on both outcomes.
            case 6003:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();

                    commonResponseBO.parses(data, PostsFiltersResponseBO.class);
                    mView.hideProgress();
                    if (commonResponseBO.getErrorResponses() != null) {


                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();

                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                        "Error");

                            }

                        }
                    } else {

                        if (commonResponseBO.getSuccesResponse() instanceof PostsFiltersResponseBO) {
                            Log.i("url", "success");
                            PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                            PostsFiltersResponse mainResponse;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    ArrayList<PostsFilters> list = mainResponse.getListOfcontributorFilters();
                                    mView.renderPostFilter(list);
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
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.hideProgress();
                Toast.makeText(mActivity, "Connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call sets a fresh LinearLayoutManager and adds a new EndlessScrollRecyclListener built
     * on it.
     */
    private void registerScrollListener() {
        // Layout Managers:
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

// recyclerView Listener: loads the next page when more items exist on the server
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // Page 0 never triggers a load, and loading stops once the adapter holds totalPost
                // rows. For example, with a total of 45: at 20 rows it asks from offset 20, at 40
                // rows from offset 40, and at 45 rows it stops.
                if (page != 0 && totalPost > mAdapter.getItemCount()) {
                    // The next offset is the number of rows already shown, so it stays right even
                    // when the first page was larger than 20; for example, a first page of 36 rows
                    // gives offset 36.
                    offsets = mAdapter.getItemCount();
                    // Resets the page size so later like, dislike and comment pages ask for 20
                    // rows, not the enlarged first-page size.
                    mPosition = 20;

                    // Types 5 and 8 are not paged here. Type 7 keeps its comment id.
                    switch (mContributorListType) {
                        case 1:
                            getLikeList(mActivity, mPostId, mPersonaId, offsets);
                            break;
                        case 2:
                            getdisLikeList(mActivity, mPostId, mPersonaId, offsets);
                            break;
                        case 3:
                            getCommentList(mActivity, mPostId, mPersonaId, offsets);
                            break;
                        case 4:
                            getAudienceList(mActivity, mPostId, mPersonaId,null, offsets);
                            break;
                        case 6:
                            getAudienceList(mActivity, mPostId, mPersonaId,null, offsets);
                            break;
                        case 7:
                            getAudienceList(mActivity, mPostId, mPersonaId,mReplyCommentId, offsets);
                            break;
                    }

                }
            }
        });
    }

}
