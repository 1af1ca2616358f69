/*
 * Shows a screen where the current persona likes a post, or dislikes it with one or more chosen
 * reasons, and can remove an existing like or dislike. Intent extras pick the mode (type 2 means
 * dislike) and identify the post and persona. On each resume a worker thread fetches the current
 * reaction into like or dislike (plus the reason options), then renderUI on the UI thread picks
 * the title, the delete icon and whether the reason list appears. Reason taps are tracked in
 * dislikeReasonIds, and the done buttons send them as a JSON array through createDislike, or call
 * createLike; deletes use the id of the fetched reaction. Every network call blocks on its own
 * worker thread with OkHttp, sends the same api-key and auth-token headers and parses the body as
 * FeedsBO through CommonResponseBO; creates and deletes close the screen on success.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.DislikeDAO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Dislike;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.Like;
import com.pelmevio.product.response.BO.ListOfDislikeReasons;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ProfileFeedDislikeReasonAdapter;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for every button in the
 * layout and in the custom toolbar.
 */
public class LikeDislikeAddActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LikeDislikeAddActivity.class
            .getCanonicalName();

    private ListView dislikeLstvw;
    private ProfileFeedDislikeReasonAdapter dislikeAdapter;
    /**
     * Mode read from the type extra: 2 means dislike mode, and any other value means like mode,
     * including the default 0 when the extra is missing. onResume, getToolbar, renderUI and
     * onClick all branch on it.
     */
    private int mFeedType;
    /**
     * Both ids come from the intent extras and are appended as they are to request URLs; a missing
     * extra leaves a field null, which string concatenation writes as the text null.
     */
    private String mPersonaId, mPostId;
    /**
     * Reason options from the last getDislike response, read by showViewForSelectDislikeReason
     * when renderUI runs in dislike mode.
     */
    private ArrayList<ListOfDislikeReasons> dislikeReasonList;
    /**
     * Existing reaction returned by getLike or getDislike. Null means the persona has not reacted
     * yet, which renderUI uses to pick the title and to hide the delete image; a non-null value
     * supplies the id for deleteLike or deleteDisLike.
     */
    private Like like;
    private Dislike dislike;
    /**
     * Values of the currently selected dislike reasons. Being a set, adding the same value twice
     * keeps one entry. renderFeedList reseeds it, the list item click toggles it, and
     * getReasonIdsJson serializes it on submit.
     */
    private HashSet<String> dislikeReasonIds = new HashSet<>();
    private TextView title, profileName, commentText;
    private ImageView profileImg, deleteImg, personaTypeImg, orgImg;
    /**
     * Holds the persona card; renderUI hides it first and only showNameAndImage makes it visible
     * again.
     */
    private RelativeLayout dislikeMiddleLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_add_dislike);
        LinearLayout dislikeLayout;
        TextView doneBtn, deleteBtn, closeBtn;
        dislikeLstvw = (ListView) findViewById(R.id.dislike_lstvw);
        dislikeLayout = (LinearLayout) findViewById(R.id.dislike_layout);
        dislikeMiddleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        title = (TextView) findViewById(R.id.tv_feed_add_like_dislike_title);
        profileName = (TextView) findViewById(R.id.personal_name_txtvw);
        commentText = (TextView) findViewById(R.id.comments_txtvw);
        profileImg = (ImageView) findViewById(R.id.flr_feed_title_profile_pic);
        deleteImg = (ImageView) findViewById(R.id.delete_button);
        personaTypeImg = (ImageView) findViewById(R.id.icon_facet);

        closeBtn = (TextView) findViewById(R.id.close_btn);
        deleteBtn = (TextView) findViewById(R.id.dislike_delete);
        doneBtn = (TextView) findViewById(R.id.dislike_add_done);
        orgImg = (ImageView) findViewById(R.id.organization_icon);
        closeBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        // The extras must be read before getToolbar runs below, because the toolbar header text
        // branches on mFeedType.
        mFeedType = getIntent().getIntExtra("type", 0);
        mPersonaId = getIntent().getStringExtra("personaId");
        mPostId = getIntent().getStringExtra("postId");
        setSupportActionBar(getToolbar());

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on first start, so coming back to this screen refetches
        // the current reaction. The request finishes on a worker thread and posts renderUI when
        // the data arrives.
        if (mFeedType == 2) {
            getDislike(this, mPostId, mPersonaId);
        } else {
            getLike(this, mPostId, mPersonaId);
        }
    }

    /**
     * Inflates the custom toolbar content into the layout's toolbar and wires its back and Done
     * views to this activity's onClick; the toolbar is returned for setSupportActionBar.
     */
    private Toolbar getToolbar() {
        Toolbar toolbar;
        RelativeLayout toolbarView;
        Toolbar.LayoutParams params;
        toolbar = (Toolbar) findViewById(R.id.all_contributors_actionbar);
        // Inflated with the toolbar as parent so its layout attributes resolve, but not attached,
        // because it is added explicitly below with full-width params.
        toolbarView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.like_dislike_toolbar, toolbar, false);
        params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        TextView moreOptions;
        moreOptions = (TextView) toolbarView.findViewById(R.id.tv_more_options);
        // Relabelled Done. Its id tv_more_options shares the submit branch in onClick with the
        // done and delete texts in the layout.
        moreOptions.setText(getResources().getString(R.string.done));
        moreOptions.setOnClickListener(this);

        TextView header = (TextView) toolbarView.findViewById(R.id.header_tct);
        if (mFeedType == 2) {
            header.setText(getResources().getString(R.string.disliking));
        } else {
            header.setText(getResources().getString(R.string.liking));
        }

        toolbarView.findViewById(R.id.back).setOnClickListener(this);
        toolbar.addView(toolbarView, params);
        return toolbar;
    }

    /**
     * Chooses the screen state from mFeedType and from whether like or dislike is set. For
     * example, in dislike mode with dislike null the title reads disliking, the reasons from
     * dislikeReasonList are listed and the delete image stays hidden; in like mode with an
     * existing like the title reads already liked and the delete image is shown. Must run on the
     * UI thread, which is why getLike and getDislike post it there.
     */
    private void renderUI() {
        String titleText = null;

        // Hidden up front so the card appears only once showNameAndImage fills it. When a new
        // dislike has no reason options, nothing shows it again on this pass.
        dislikeMiddleLayout.setVisibility(View.GONE);

        if (like == null && dislike == null) {
            if (mFeedType == 2) {
                titleText = "You are disliking this as..";
                showViewForSelectDislikeReason();
            } else {
                titleText = "You are liking this as..";
                // Like mode has no reasons, so the list is hidden.
                dislikeLstvw.setVisibility(View.GONE);
                showNameAndImage();
            }
            // No reaction exists yet, so there is nothing to delete.
            deleteImg.setVisibility(View.GONE);
        } else {
            if (mFeedType == 2) {
                titleText = "You already disliked this as..";
                showViewForSelectDislikeReason();
            } else {
                titleText = "You already liked this as.. ";
            }
            // In the already-reacted branch the card is filled here as well, so it shows even when
            // the dislike reason list is empty; with a non-empty list renderFeedList has already
            // filled it once.
            deleteImg.setVisibility(View.VISIBLE);
            showNameAndImage();
        }
        title.setText(titleText);
    }

    /**
     * Fills the card from the persona held by the ShareConstants singleton, not from the post.
     * That persona must be set before this screen renders, or per.getName() throws a
     * NullPointerException.
     */
    private void showNameAndImage() {
        Persona per = ShareConstants.getInstance().getPersona();
        profileName.setText(per.getName());
        if (per.getBanner() != null && per.getBanner().getUrl() != null) {
            // Loaded as a bitmap so setResource can wrap it in a RoundedBitmapDrawable set to
            // circular, giving a round, center-cropped avatar. Without a banner URL the image view
            // keeps whatever it already showed.
            Glide.with(this).load(per.getBanner().getUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(profileImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    profileImg.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        // The organization icon is optional and is skipped when the icon or its URL is null; it
        // fades in once loaded.
        if (ShareConstants.getInstance().getPersona().getOrganizationIcon() != null &&
                ShareConstants.getInstance().getPersona().getOrganizationIcon().getUrl() != null)
            Glide.with(this)
                    .load(ShareConstants.getInstance().getPersona().getOrganizationIcon().getUrl())
                    .animate(R.anim.fade_in)
                    .into(orgImg);

        // HibeUtil maps the persona type to a colored icon resource; a null type leaves the icon
        // view unchanged.
        if (ShareConstants.getInstance().getPersona().getType() != null)
            personaTypeImg.setImageResource(HibeUtil.personaColoredIconDrawable(ShareConstants.getInstance().getPersona().getType()));

        commentText.setText(ShareConstants.getInstance().getPersona().getTitle());

        // Made visible last, after its contents are set.
        dislikeMiddleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the reasons from getDislike through the shared render path. Because renderUI is
     * already on the UI thread, runOnUiThread inside that path runs the render at once instead of
     * queuing it.
     */
    private void showViewForSelectDislikeReason() {
        StopSharedProgressDialogAndRenderUI(this, dislikeReasonList);
    }

    /**
     * Fetches only the dislike reason options for mPostId and mPersonaId on a worker thread and
     * hands them to StopSharedProgressDialogAndRenderUI. The list is held in a local variable, so
     * the dislikeReasonList field is not updated. A server error, an empty body or an IOException
     * ends with a null list, which leaves the screen unchanged.
     */
    public void getFeeds(final Activity act) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The post id follows the constant directly and the persona id goes in as a
                    // second query parameter.
                    String url = ApplicationUrls.SHARE_GET_DISLIKE_REASONS + mPostId + "&personaId=" + mPersonaId;
                    Request request;
                    request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_GET_DISLIKE_REASONS);
                    // execute() blocks until the server answers, which is why this runs on a
                    // separate thread and not on the UI thread.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Non-2xx statuses become an IOException so they take the same catch path as
                    // network failures.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    // An OkHttp body can be read only once, so it is kept as a string for both
                    // logging and parsing.
                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            // A null list makes the posted runnable do nothing, so this call
                            // changes no view.
                            StopSharedProgressDialogAndRenderUI(act, null);

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                            }
                        } else {
                            // Called with null before the success check, so it has no visible
                            // effect; the real render happens further down with the parsed list.
                            StopSharedProgressDialogAndRenderUI(act, null);
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                Log.i("url", "success");
                                FeedsBO obj = (FeedsBO) commonResponseBO
                                        .getSuccesResponse();
                                Feeds mainResponse = null;
                                if (obj != null)
                                    mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    // Local list for this render only; the field of the same name
                                    // keeps its previous value.
                                    ArrayList<ListOfDislikeReasons> dislikeReasonList = mainResponse.getListOfDislikeReasons();
                                    StopSharedProgressDialogAndRenderUI(act, dislikeReasonList);
                                }
                            }
                        }
                    }
                } catch (IOException io) {
                    Log.i("catch", "error");
                    // Failures render nothing and are only logged.
                    StopSharedProgressDialogAndRenderUI(act, null);
                }
            }
        });
        thread.start();
    }

    /**
     * Posts a render of the given reasons to the UI thread, so worker threads can call it
     * directly. It renders only for a non-null, non-empty list, so null or an empty list leaves
     * the screen as it is. It does not touch the progress dialog.
     */
    void StopSharedProgressDialogAndRenderUI(final Activity activity,
                                             final ArrayList<ListOfDislikeReasons> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null
                        && list.size() > 0) {
                    renderFeedList(activity, list);
                }
            }
        });
    }

    /**
     * Rebuilds the adapter from scratch on each call. dislikeReasonIds is cleared and reseeded
     * here, so it matches the rows shown after each re-render.
     */
    void renderFeedList(Activity activity, final
    ArrayList<ListOfDislikeReasons> list) {
        // The card is filled first, so it is visible whenever the list is.
        showNameAndImage();
        dislikeReasonIds.clear();
        ArrayList<DislikeDAO> reasonList = new ArrayList<DislikeDAO>();
        for (int i = 0; i < list.size(); i++) {
            // Selected flags from the server preselect rows and seed the set, so submitting
            // without changes sends the same reasons back.
            if (list.get(i).isSelected()) {
                dislikeReasonIds.add(list.get(i).getValue());
            }
            // Each reason is copied into a new DislikeDAO, so later toggles change the adapter
            // rows and not the response objects.
            reasonList.add(new DislikeDAO(list.get(i).isSelected(), list.get(i).getOption(), list.get(i).getValue()));
        }

        dislikeAdapter = new ProfileFeedDislikeReasonAdapter(activity);
        dislikeAdapter.setData(reasonList);
        dislikeLstvw.setAdapter(dislikeAdapter);
        // Each touch on the list asks its ancestors not to intercept the gesture, so an enclosing
        // scrolling container does not take over the list's own scrolling. Returning false keeps
        // normal ListView handling, including item clicks.
        dislikeLstvw.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // Rows toggle rather than select once: tapping a selected row unselects it.
        dislikeLstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DislikeDAO dao = (DislikeDAO) parent.getItemAtPosition(position);
                // The row flag and the set change together, so dislikeReasonIds always matches
                // what the rows show. For example, tapping an unselected row adds its value and
                // marks it, and tapping it again removes both.
                if (dao.isSelected() == false) {
                    dislikeReasonIds.add(dao.getValue());
                    dao.setIsSelected(true);
                } else {
                    dislikeReasonIds.remove(dao.getValue());
                    dao.setIsSelected(false);
                }
                // Redraws the rows so the new check state appears.
                dislikeAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The layout's done and delete texts and the toolbar Done share this submit path.
            case R.id.dislike_add_done:
            case R.id.dislike_delete:
            case R.id.tv_more_options:
                if (mFeedType == 2) {
                    // The selected reasons go out as one JSON array string; with two rows selected
                    // it holds two objects, each with an id and the operation bind.
                    String reason = getReasonIdsJson();
                    if (reason != null) {
                        // createDislike closes the screen once the server confirms.
                        createDislike(this, mPostId, mPersonaId, reason);
                    } else {
                        Toast.makeText(this, "Please select reason", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Like mode needs no reason, so the like is created directly.
                    createLike(this, mPostId, mPersonaId);
                }
                break;
            case R.id.delete_button:
                // The delete image is made visible by renderUI only when like or dislike is
                // non-null, and that object supplies the id used here.
                if (mFeedType == 2)
                    deleteDisLike(dislike.getId(), mPersonaId);
                else
                    deleteLike(like.getId(), mPersonaId);
                break;
            case R.id.back:
                // Leaves without sending anything.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the existing like by id with an HTTP DELETE on a worker thread. Unlike the create
     * and get calls it shows no progress dialog. A non-2xx status or an IOException is caught and
     * ignored, so the screen stays as it was.
     */
    private void deleteLike(final String id, final String personaId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // OkHttp's delete(body) is given an empty body with a wildcard media type.
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");

                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DELETE_LIKE_API + id + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(LikeDislikeAddActivity.this))
                            .header("x-auth-token", HibePreference.getAuthToken(LikeDislikeAddActivity.this))
                            .delete(body)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DELETE_LIKE_API + id + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    String responseInString = response.body().string();
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        // An error whose message equals Unauthorized operation, ignoring case,
                        // sends the user to sign-in with FLAG_ACTIVITY_CLEAR_TOP and closes this
                        // screen. Any other error message goes to the toast override below.
                        if (commonResponseBO.getErrorResponses() != null) {

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                // Success closes the screen.
                                finish();
                            }
                        }
                    }
                } catch (IOException io) {
                }
            }
        });
        thread.start();
    }

    /**
     * Same flow as deleteLike, sent to the dislike delete endpoint with the dislike's id: errors
     * toast or redirect to sign-in, success closes the screen, and failures are ignored.
     */
    private void deleteDisLike(final String id, final String personaId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");

                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DELETE_DISLIKE_API + id + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(LikeDislikeAddActivity.this))
                            .header("x-auth-token", HibePreference.getAuthToken(LikeDislikeAddActivity.this))
                            .delete(body)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DELETE_DISLIKE_API + id + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    String responseInString = response.body().string();
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                finish();
                            }
                        }
                    }
                } catch (IOException io) {
                }
            }
        });
        thread.start();
    }

    /**
     * Submits a new dislike as a form POST. The progress dialog is shown first on the calling UI
     * thread and dismissed on a server error, on success, or on an IOException, which includes
     * non-2xx statuses.
     */
    public void createDislike(final Activity act, final String postId, final String personaId, final String dislikeReasonIds) {
        showProgressDialog("", "Please Wait", true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // The dislikeReasonIds field carries the JSON array text from
                    // getReasonIdsJson; the ids go in the body here, not in the URL.
                    RequestBody requestBody = new FormBody.Builder()
                            .add("dislikeReasonIds", dislikeReasonIds)
                            .add("personaId", personaId)
                            .add("postId", postId)
                            .build();

                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_CREATE_DISLIKE)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .post(requestBody)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_CREATE_DISLIKE);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            // Dismissed before the error is handled, so a redirect or toast does
                            // not appear behind the dialog.
                            dismissProgressDialog();

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            dismissProgressDialog();
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                // Only a response parsed as FeedsBO counts as success and closes
                                // the screen.
                                finish();
                            }
                        }
                    }
                } catch (IOException io) {
                    Log.i("catch", "error");
                    dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Unlike createDislike, the ids travel in the query string and the POST body is empty. Dialog,
     * error and success handling are the same: dismiss, redirect or toast on error, close on
     * success.
     */
    public void createLike(final Activity act, final String postId, final String personaId) {
        showProgressDialog("", "Please Wait", true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty body with a wildcard media type, since the request carries its data
                    // in the URL.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_CREATE_LIKE + postId + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .post(requestBody)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_CREATE_LIKE + postId + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            dismissProgressDialog();

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            dismissProgressDialog();
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                Log.i("url", "success");
                                finish();
                            }
                        }
                    }
                } catch (IOException io) {
                    Log.i("catch", "error");
                    dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Loads the persona's current like for the post behind a progress dialog. The result, which
     * may be null, is stored in like, and renderUI is posted to the UI thread to show it.
     */
    public void getLike(final Activity act, final String postId, final String personaId) {
        showProgressDialog("", "Please Wait", true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_LIKE_POST + postId + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_LIKE_POST + postId + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            dismissProgressDialog();

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            // The dialog is dismissed before parsing the success body, so the
                            // screen renders without it.
                            dismissProgressDialog();
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                FeedsBO obj = (FeedsBO) commonResponseBO
                                        .getSuccesResponse();
                                Feeds mainResponse = null;
                                if (obj != null)
                                    mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    // Assigned before renderUI is posted, so that render works on
                                    // this response. A null like leads renderUI into the
                                    // not-yet-liked branch.
                                    like = mainResponse.getLike();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            renderUI();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (IOException io) {
                    Log.i("catch", "error");
                    dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Dislike counterpart of getLike. It also stores the reason options, so a single request
     * supplies both the existing dislike and the choices renderUI lists.
     */
    public void getDislike(final Activity act, final String postId, final String personaId) {
        showProgressDialog("", "Please Wait", true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DISLIKE_POST + postId + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DISLIKE_POST + postId + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);


                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            dismissProgressDialog();

                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    startActivity(new Intent(LikeDislikeAddActivity.this, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");

                            }
                        } else {
                            dismissProgressDialog();
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {

                                FeedsBO obj = (FeedsBO) commonResponseBO
                                        .getSuccesResponse();
                                Feeds mainResponse = null;
                                if (obj != null)
                                    mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    // Null when the persona has not disliked the post, which makes
                                    // renderUI show the new-dislike title and hide the delete
                                    // image.
                                    dislike = mainResponse.getDislike();
                                    // Replaces the options on every resume; the following render
                                    // rebuilds the adapter and reseeds dislikeReasonIds from these
                                    // selected flags.
                                    dislikeReasonList = mainResponse.getListOfDislikeReasons();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            renderUI();
                                        }
                                    });
                                }

                            }
                        }
                    }
                } catch (IOException io) {
                    Log.i("catch", "error");
                    dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Serializes dislikeReasonIds as a JSON array of objects, each holding a reason value under id
     * and the fixed operation bind. Two selected values give an array of two such objects, in
     * HashSet iteration order, which is unspecified; an empty set gives an empty array.
     */
    private String getReasonIdsJson() {

        JSONArray jsonArray = new JSONArray();
        try {
            Iterator<String> it = dislikeReasonIds.iterator();
            JSONObject obj;
            while (it.hasNext()) {
                obj = new JSONObject();
                obj.put("id", it.next());
                obj.put("operation", "bind");
                jsonArray.put(obj);
            }
            return jsonArray.toString();
        } catch (Exception e) {
        }
        return jsonArray.toString();
    }

    /**
     * Overrides the base dialog with a short toast of the message; the title argument is not used.
     */
    @Override
    protected void showErrorAlertDialog(
            final String message,
            final String title) {

        // Posting to the UI thread lets the worker threads above call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LikeDislikeAddActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
