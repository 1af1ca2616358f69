/*
 * Screen where the current persona writes a comment or a reply on a post, can attach a camera or
 * gallery photo, and sends it as a multipart POST. onCreate reads the ids from the intent and
 * renderUI fills the header from the ShareConstants persona. renderUI also starts a worker-thread
 * request for how many people will see the comment, and that count is later shown less the size of
 * the static blindArray. Text is edited in EditCommentActivity and returned through
 * onActivityResult, and a photo ends up decoded in mImageBitmap. The toolbar's Done button turns
 * blindArray into JSON and calls createComment, which posts on a new thread and on success opens
 * AllContributorsActivity and finishes.
 */
package com.pelmevio.product.ui.minimvp.comment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.fragments.CommentsFragment;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.CommentsActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.BitmapUtil;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.ImageRotation;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is itself the one OnClickListener for the close button, camera icon, comment
 * field, visibility label and the toolbar's back and Done views, and onClick dispatches on the
 * view id.
 */
public class CommentsAddActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = CommentsAddActivity.class.getCanonicalName();
    /**
     * Codes 100 and 200 each serve twice for the same photo source: once as the permission request
     * code and once as the activity request code. They come back through different callbacks,
     * onRequestPermissionsResult and onActivityResult, so they do not clash.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int GALLERY_CAPTURE_IMAGE_REQUEST_CODE = 200;
    /**
     * Returned from the contributors screen started by seeAllContributors; onActivityResult
     * recounts visible people for any result code.
     */
    private static final int NAVIGATE_TO_SET_VISIBILITY = 300;
    /**
     * Returned from EditCommentActivity; only RESULT_OK together with non-null data updates the
     * text.
     */
    private static final int ADD_COMMENT_REQUEST_CODE = 400;
    /**
     * Set to true in renderUI when from_where equals "Reply", ignoring case, and then picks the
     * reply count URL in getVisibleCount; no code here sets it back to false.
     */
    private boolean isFromReply = false;
    /**
     * Number of people the comment would reach. The worker thread in getVisibleCount writes it,
     * and the UI thread reads it there and again after the contributors screen returns, when the
     * blinded ids are subtracted.
     */
    private int totalVisibleCount;
    private LinearLayout mainLayout;
    private TextView profileName, profileTitle, visibleUser;
    private ImageView profileImg, orgImg, iconImg, bannerImg, camera, linkImg, playImg;
    private LinearLayout root;
    private String mPostId;
    private String mPersonaId;
    /**
     * Id of the comment being replied to, from the "&commentId=" extra. It is null when that extra
     * is absent, and createComment then sends no replyToCommentId part.
     */
    private String mReplyId;
    /**
     * Fragment container id from the CONTAINER_ID extra; 0, the default when the extra is missing,
     * makes startCommentFragment do nothing.
     */
    private int containerId;
    private EditText edtComment;
    private Persona mOwnPersona;
    /**
     * Photo to attach; null until a camera or gallery image is decoded. A non-null value alone is
     * enough for Done to send, even with empty text.
     */
    private Bitmap mImageBitmap;
    /**
     * Caller tag from "intent.extra.from.where". It is compared with "Reply" in renderUI and in
     * the Done handler without a null check, so the caller must supply it.
     */
    private String from_where;
    /**
     * Runtime permissions checked on API 23 and above before the camera or the gallery is
     * launched.
     */
    private String[] PERMISSIONS_TAKE_PHOTO = {Manifest.permission.CAMERA};
    private String[] PERMISSIONS_PICK_PHOTO = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Text returned by EditCommentActivity; renderUI copies it into the comment field when it is
     * non-empty.
     */
    private String commentText;

    /**
     * Contact ids the comment is hidden from. Because it is public and static, its contents
     * outlive any one instance. Within this class it is reset in onCreate and after a successful
     * send, and it is read when Done is pressed and when the contributors screen returns.
     */
    public static HashSet<String> blindArray = new HashSet<>();

    /**
     * Extras are read first and are not checked, so a missing extra leaves null, or 0 for
     * CONTAINER_ID.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        containerId = getIntent().getIntExtra("CONTAINER_ID", 0);
        mReplyId = getIntent().getStringExtra("&commentId=");
        mPostId = getIntent().getStringExtra("postId");
        mPersonaId = getIntent().getStringExtra("personaId");

        mOwnPersona = (Persona) getIntent().getSerializableExtra("own_persona");

        from_where = getIntent().getStringExtra("intent.extra.from.where");

        // setContentView has to come before the findViewById calls below and before getToolbar,
        // which looks up its toolbar in this layout.
        setContentView(R.layout.feed_add_comment);

        profileName = (TextView) findViewById(R.id.comments_personal_name_txtvw);
        profileImg = (ImageView) findViewById(R.id.comments_profile_imgvw);
        profileTitle = (TextView) findViewById(R.id.comments_second_txtvw);
        orgImg = (ImageView) findViewById(R.id.organization_icon);
        iconImg = (ImageView) findViewById(R.id.icon_tag);
        bannerImg = (ImageView) findViewById(R.id.iv_image);
        visibleUser = (TextView) findViewById(R.id.visible_txtvw);
        edtComment = (EditText) findViewById(R.id.coment_post_edtxt);

        camera = (ImageView) findViewById(R.id.camera_imgvw);
        playImg = (ImageView) findViewById(R.id.iv_play_link);
        linkImg = (ImageView) findViewById(R.id.iv_link);

        // getToolbar adds the custom views and wires Done and back to onClick before the toolbar
        // becomes the action bar.
        setSupportActionBar(getToolbar());
        // Each opening of the screen starts with no blinded contacts; otherwise the static set
        // would keep ids from an earlier instance.
        blindArray = new HashSet<String>();

        // Runs last because it uses every view looked up above.
        renderUI();
    }

    /**
     * Runs from onCreate and again each time EditCommentActivity returns text. Each run therefore
     * repeats the network count request, reloads the images and sets the click listeners again.
     */
    private void renderUI() {
        mainLayout = (LinearLayout) findViewById(R.id.add_comments_layout);
        mainLayout.setVisibility(View.VISIBLE);
        edtComment.setMovementMethod(new ScrollingMovementMethod());

        // The persona comes from the ShareConstants singleton, not from the own_persona extra.
        // When it is null, the header text, type icon, images and count request are all skipped.
        Persona per = ShareConstants.getInstance().getPersona();
        if (per != null) {

            // In reply mode the count is asked for the reply id, otherwise for the post id; the
            // flag passed along tells getVisibleCount which URL constant to use.
            if (from_where.equalsIgnoreCase("Reply")) {
                isFromReply = true;
                getVisibleCount(CommentsAddActivity.this, mReplyId, per.getId(), isFromReply);
            } else
                getVisibleCount(CommentsAddActivity.this, mPostId, per.getId(), isFromReply);

            profileName.setText(per.getName());
            profileTitle.setText(per.getTitle());
        }
        if (per != null)
            iconImg.setImageResource(HibeUtil.personaColoredIconDrawable(per.getType()));

        // When text has come back, the field shows it and the banner is left alone, so a photo
        // picked earlier stays visible. When there is no text, the banner is hidden and the hint
        // is shown.
        if (commentText != null && commentText.length() > 0) {
            edtComment.setText(commentText);
        } else {
            bannerImg.setVisibility(View.GONE);
            edtComment.setHint("Add a comment");
        }
        if (per != null) {
            if (per.getAvatar() != null && per.getAvatar().getUrl() != null) {
                // The avatar is loaded as a Bitmap so that setResource can wrap it in a circular
                // RoundedBitmapDrawable instead of showing the square crop.
                Glide.with(this)
                        .load(per.getAvatar().getUrl())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(profileImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                profileImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            // The organization icon is loaded with a fade-in, and only when both the icon object
            // and its URL are present.
            if (per.getOrganizationIcon() != null && per.getOrganizationIcon().getUrl() != null) {
                Glide.with(this)
                        .load(per.getOrganizationIcon().getUrl())
                        .animate(R.anim.fade_in)
                        .into(orgImg);
            }
        }

        TextView btnClose = (TextView) findViewById(R.id.add_comments_close_btn);
        btnClose.setOnClickListener(this);
        visibleUser.setOnClickListener(this);
        camera.setOnClickListener(this);
        edtComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // back and tv_more_options are ids inside the toolbar views inflated by getToolbar; the
        // other ids belong to the main layout.
        switch (v.getId()) {
            case R.id.camera_imgvw:
                selectImage();
                break;
            case R.id.coment_post_edtxt:
                // Tapping the field does not edit in place; it opens EditCommentActivity with the
                // current text. The edited text comes back under "comment_text" with
                // ADD_COMMENT_REQUEST_CODE.
                startActivityForResult(new Intent(this, EditCommentActivity.class).putExtra("comment_text", edtComment.getText().toString()), ADD_COMMENT_REQUEST_CODE);
                break;
            case R.id.add_comments_close_btn:
                // Closing hides the form, and startCommentFragment then acts only when a container
                // id was passed.
                mainLayout.setVisibility(View.GONE);
                startCommentFragment();
                break;
            case R.id.visible_txtvw:
                seeAllContributors();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_more_options:
                // Done sends when there is text or a photo. For example, empty text with a picked
                // photo still sends, and the message part is then an empty string.
                if (edtComment.getText().toString().length() > 0 || mImageBitmap != null) {
                    String blindedJsonArray = null;
                    if (blindArray != null && blindArray.size() > 0) {
                        // The set is turned into JSON here and is replaced only after a successful
                        // send, so the same ids are not sent again with a later comment. A null or
                        // empty set sends no blindedContactIds part at all.
                        blindedJsonArray = getblindedContactJson(blindArray);
                    }
                    // Post, reply and persona ids are passed as values into createComment, which
                    // captures them for its worker thread.
                    createComment(CommentsAddActivity.this, mPostId, mReplyId, mPersonaId, edtComment.getText().toString(), blindedJsonArray, mImageBitmap);
                } else {
                    // The empty-input message differs only by wording between reply mode and other
                    // callers.
                    if (from_where.equalsIgnoreCase("Reply"))
                        Toast.makeText(CommentsAddActivity.this, "Please add a comment or picture", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(CommentsAddActivity.this, "Please add name or picture", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Inflates like_dislike_toolbar with attachToRoot false so that it can then be added with
     * explicit MATCH_PARENT width and WRAP_CONTENT height. It relabels the option text as Done and
     * the header as Commenting, and routes Done and back to onClick.
     */
    private Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.all_contributors_actionbar);
        RelativeLayout toolbarView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.like_dislike_toolbar, toolbar, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView moreOptions = (TextView) toolbarView.findViewById(R.id.tv_more_options);
        moreOptions.setText("Done");
        moreOptions.setOnClickListener(this);

        ((TextView) toolbarView.findViewById(R.id.header_tct)).setText("Commenting");
        toolbarView.findViewById(R.id.back).setOnClickListener(this);

        toolbar.addView(toolbarView, layoutParams);
        return toolbar;
    }

    /**
     * With a container id, this both starts CommentsActivity with type 3 and replaces the
     * container's content with a CommentsFragment tagged CommentsFragment.TAG. The activity
     * receives the "&commentId=" extra as its postId, while the fragment receives mPostId and
     * mPersonaId.
     */
    private void startCommentFragment() {
        if (containerId != 0) {
            Intent intent = new Intent(CommentsAddActivity.this, CommentsActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("postId", getIntent().getStringExtra("&commentId="));
            intent.putExtra("personaId", getIntent().getStringExtra("personaId"));
            startActivity(intent);
            CommentsFragment nextFrag = CommentsFragment.newInstance(containerId, mPostId, mPersonaId, null);
            getSupportFragmentManager().beginTransaction().replace(containerId, nextFrag, CommentsFragment.TAG).commit();
        }
    }

    /**
     * Opens AllContributorsActivity with type 7 and the reply, post and persona ids, expecting a
     * result. When it returns, onActivityResult recomputes the visible count from blindArray.
     */
    private void seeAllContributors() {
        if (getIntent() != null) {
            Intent intent = new Intent(CommentsAddActivity.this, AllContributorsActivity.class);
            intent.putExtra("type", 7);
            intent.putExtra("replyCommentId", mReplyId);
            intent.putExtra("postId", mPostId);
            intent.putExtra("personaId", mPersonaId);
            startActivityForResult(intent, NAVIGATE_TO_SET_VISIBILITY);
        }
    }

    /**
     * Shows a progress dialog, then builds a multipart form on a new thread, posts it and handles
     * the answer. message and postId are always sent. image, blindedContactIds and
     * replyToCommentId are added only when avatarBitmap, blindedArray and mReplyId are non-null,
     * which gives eight builder branches that keep the order message, image, postId,
     * blindedContactIds, replyToCommentId. The parameters mPostId and mReplyId shadow the fields
     * of the same names.
     */
    void createComment(final Activity act, final String mPostId, final String mReplyId, final String personaId, final String description, final String blindedArray, final Bitmap avatarBitmap) {
        showProgressDialog("", "Please Wait", true);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
                    RequestBody requestBody;

                    if (avatarBitmap != null) {
                        // Convert it to byte
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The photo is compressed to JPEG at quality 30 before upload, and the
                        // resulting bytes are sent with the image/jpg media type.
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                        byte[] byteArray = stream.toByteArray();

                        // Below, the blinded ids and the reply id only decide which optional parts
                        // are appended; the message and image parts stay identical in each branch.
                        if (blindedArray != null) {
                            if (mReplyId != null) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"image\""), RequestBody.create(MEDIA_TYPE_JPG, byteArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"blindedContactIds\""), RequestBody.create(null, blindedArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"replyToCommentId\""), RequestBody.create(null, mReplyId))
                                        .build();
                            } else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"image\""), RequestBody.create(MEDIA_TYPE_JPG, byteArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"blindedContactIds\""), RequestBody.create(null, blindedArray))
                                        .build();
                            }

                        } else {
                            if (mReplyId != null) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"image\""), RequestBody.create(MEDIA_TYPE_JPG, byteArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"replyToCommentId\""), RequestBody.create(null, mReplyId))
                                        .build();
                            } else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"image\""), RequestBody.create(MEDIA_TYPE_JPG, byteArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .build();
                            }
                        }

                    } else {
                        if (blindedArray != null) {
                            if (mReplyId != null) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"blindedContactIds\""), RequestBody.create(null, blindedArray))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"replyToCommentId\""), RequestBody.create(null, mReplyId))
                                        .build();
                            } else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"blindedContactIds\""), RequestBody.create(null, blindedArray))
                                        .build();
                            }

                        } else {
                            if (mReplyId != null) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"replyToCommentId\""), RequestBody.create(null, mReplyId))
                                        .build();
                            } else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"message\""), RequestBody.create(null, description))
                                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"postId\""), RequestBody.create(null, mPostId))
                                        .build();
                            }
                        }
                    }

                    // The persona id goes into the URL rather than the form, appended after the
                    // create-comment constant as "&personaId=". The API key and auth token come
                    // from HibePreference.
                    String url = ApplicationUrls.SHARE_CREATE_COMMENT + "&personaId=" + personaId;
                    Request request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .post(requestBody)
                            .build();

                    Log.i("url", url);

                    // execute() blocks until the server answers, which is why the whole request
                    // runs on the worker thread instead of the UI thread.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status is raised as an IOException, so the handling below also
                    // covers HTTP failures. That handling logs, dismisses the dialog and tells the
                    // user.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);

                    // A blank body matches no branch below, so nothing further happens for it.
                    if (responseInString.trim().length() > 0) {

                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // FeedsBO is given as the success type, but only whether an error response
                        // exists decides what happens next.
                        commonResponseBO.parses(responseInString, FeedsBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {

                            // An error that carries a result ends the wait. The message
                            // "Unauthorized operation", ignoring case, sends the user to
                            // SignInActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
                            // screen; any other message is shown in an error dialog.
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                dismissProgressDialog();
                                // The message is read on the worker thread and held in a final
                                // local so that the UI runnable can use it.
                                final String message = commonResponseBO.getErrorResponses().getResponse().getMessage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (message != null && message.equalsIgnoreCase("Unauthorized operation")) {
                                            startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();

                                        } else {
                                            showErrorAlertDialog(message, "Error");
                                        }
                                    }
                                });
                            }
                        } else {
                            // On success the next screen is AllContributorsActivity with type 3.
                            // Inside this runnable mPostId is the method parameter, while
                            // mPersonaId is the field.
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intentToCommment = new Intent(CommentsAddActivity.this, AllContributorsActivity.class);
                                    intentToCommment.putExtra("type", 3);
                                    intentToCommment.putExtra("postId", mPostId);
                                    intentToCommment.putExtra("personaId", mPersonaId);
                                    // The set is emptied before the screen finishes, so the next
                                    // comment starts with no blinded ids.
                                    blindArray = new HashSet<String>();
                                    startActivity(intentToCommment);
                                    finish();
                                }
                            });

                        }
                    }

                } catch (IOException e) {
                    // Connection failures and the non-2xx exception raised above both end here.
                    Log.i("catch", "error");
                    dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "Could not send the comment. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * On the given activity's UI thread, hides the form and opens the comments list, the same two
     * steps the close button takes.
     */
    void StopProgressDialogAndRenderUI(final Activity activity, final ArrayList<CommentItem> lst) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainLayout.setVisibility(View.GONE);
                startCommentFragment();
            }
        });
    }

    /**
     * The chosen item is matched by its label text, so the strings in items and in the two equals
     * checks must stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Take Photo first checks for camera hardware through BitmapUtil and shows a
                    // message on devices without one.
                    if (BitmapUtil.isDeviceSupportCamera(CommentsAddActivity.this)) {
                        captureImageFromCamera();
                    } else {
                        Toast.makeText(CommentsAddActivity.this, "This device doesn't contains camera", Toast.LENGTH_SHORT).show();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    captureImageFromGallery();
                }
            }
        });
        builder.show();
    }

    /**
     * Requests the storage permissions if needed, then opens the gallery picker.
     */
    private void captureImageFromGallery() {

        // Runtime permissions exist only from API 23 (M); below that the picker opens directly.
        // When permission is requested, the picker opens later from onRequestPermissionsResult,
        // and only if it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BitmapUtil.hasPermissions(this, PERMISSIONS_PICK_PHOTO)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_PICK_PHOTO, GALLERY_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                launchGalleryAppToPickPhoto();
            }
        } else {
            launchGalleryAppToPickPhoto();
        }
    }


    private void launchGalleryAppToPickPhoto() {
        // ACTION_PICK on the external images content URI; the chosen image's URI comes back as the
        // data of the result intent.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /*
     * Capturing Camera Image will launch device camera app which we have
     * redirect to specified file path Once image is captured the result will
     * available in onActivityResult
     *
     */
    private void captureImageFromCamera() {

        // Same permission pattern as the gallery: on API 23 and above with CAMERA missing, the
        // launch waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BitmapUtil.hasPermissions(this, PERMISSIONS_TAKE_PHOTO)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_TAKE_PHOTO, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                launchCameraAppToTakePhoto();
            }
        } else {
            launchCameraAppToTakePhoto();
        }
    }


    /**
     * Starts the capture only when some app can handle the intent and a temporary file could be
     * created. The FileProvider URI, whose authority is the provider_authority string, lets the
     * camera app write the full image into that file. If any of these steps fails, the method
     * returns without starting anything.
     */
    private void launchCameraAppToTakePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = BitmapUtil.createTemporaryImageFile(this);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri fileUri = FileProvider.getUriForFile(CommentsAddActivity.this,
                        getString(R.string.provider_authority),
                        photoFile);
                if (fileUri != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * The request code picks the source. Camera and gallery results decode the photo into
     * mImageBitmap and show it in the banner. The visibility result relabels the count, and the
     * edit result reloads the text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) { // If the result is capturing Image of from Camera
            if (resultCode == RESULT_OK) {
                String imagePath = null;
                try {
                    // With EXTRA_OUTPUT the photo is read from a file path, taken from
                    // BitmapUtil.getTemporaryProfileImagePath. An IOException leaves the path
                    // null, and the result is then ignored.
                    imagePath = BitmapUtil.getTemporaryProfileImagePath(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap imageBmp;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The file is decoded with default options, at full size.
                    // ImageRotation.correctImageOrientation then returns the bitmap that is both
                    // stored for upload and shown.
                    imageBmp = BitmapFactory.decodeFile(imagePath, options);

                    bannerImg.setVisibility(View.VISIBLE);
                    mImageBitmap = ImageRotation.correctImageOrientation(imageBmp, imagePath);
                    bannerImg.setImageBitmap(mImageBitmap);

                }
            } else if (resultCode == RESULT_CANCELED) { // When cancelled, display a notification that the user canceled the action
                Toast.makeText(CommentsAddActivity.this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else { // When failed, display a notification that the capture action has failed
                Toast.makeText(CommentsAddActivity.this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == GALLERY_CAPTURE_IMAGE_REQUEST_CODE) {
            //If the result is capturing Image from Gallery
            if (resultCode == RESULT_OK) {
                //Get Uri of selected image
                Uri selectedImage = data.getData();
                // The picked URI has to be turned into a file path before BitmapFactory can decode
                // it.
                previewCapturedImage(selectedImage);
            } else if (resultCode == RESULT_CANCELED) {
                // When cancelled, display a notification that the user canceled the action
                Toast.makeText(CommentsAddActivity.this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else { // When failed, display a notification that the capture action has failed
                Toast.makeText(CommentsAddActivity.this, "Sorry! Failed to retrieve image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == NAVIGATE_TO_SET_VISIBILITY) {
            // Runs for any result code, and since onActivityResult is already on the UI thread,
            // runOnUiThread runs the block at once. For example, with totalVisibleCount 10 and 3
            // blinded ids the label reads "Visible to 7 People"; with 3 visible and 3 blinded, 0
            // is not above 0, so the no_visible_comments string is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (totalVisibleCount - blindArray.size() > 0) {
                        int totalNewVisibleCount = totalVisibleCount - blindArray.size();
                        visibleUser.setText("Visible to " + totalNewVisibleCount + " People");
                    } else
                        visibleUser.setText(getString(R.string.no_visible_comments));
                }
            });
        } else if (requestCode == ADD_COMMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned text is stored, and renderUI runs again to put it in the field.
            if (data != null) {
                commentText = data.getStringExtra("comment_text");
                renderUI();
            }
        }
    }

    /**
     * Tries ImageRotation.getRealPathFromURI_API11to18 first, then getRealPathFromURI_API19 when
     * that gives an empty path. A null URI or an unresolved path leaves the current photo
     * unchanged.
     */
    private void previewCapturedImage(Uri uri) {
        if (uri != null) {
            String imagePath = ImageRotation.getRealPathFromURI_API11to18(this, uri);
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = ImageRotation.getRealPathFromURI_API19(this, uri);
            }

            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(imagePath, options);

                bannerImg.setVisibility(View.VISIBLE);
                mImageBitmap = ImageRotation.correctImageOrientation(bitmap, imagePath);
                bannerImg.setImageBitmap(mImageBitmap);
            }

        }
    }


    /**
     * Only the first grant result decides, and an empty array means the request was cancelled. For
     * the gallery that first entry is WRITE_EXTERNAL_STORAGE, the first item of
     * PERMISSIONS_PICK_PHOTO. A denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCameraAppToTakePhoto();
                }
                break;
            }
            case GALLERY_CAPTURE_IMAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGalleryAppToPickPhoto();
                }
                break;
            }
        }
    }

    /**
     * Only when the network is up, shows a progress dialog and fetches on a worker thread the
     * number of contacts who can see the post or reply. The URL is the reply or post count
     * constant with the id appended directly, followed by "&personaId=". The count is stored in
     * totalVisibleCount and shown as "Visible to N People", or as the no_visible_comments string
     * when it is 0 or less.
     */
    void getVisibleCount(final Activity act, final String id, final String personaId, final boolean isFromReply) {
        if (NetworkConnectionDetector.isActive(act)) {
            showProgressDialog("", "Please Wait...", true);

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        String url;
                        if (isFromReply)
                            url = ApplicationUrls.GET_SHARED_VISIBLE_REPLY_COUNT_API;
                        else
                            url = ApplicationUrls.GET_SHARED_VISIBLE_COUNT_API;

                        Request request = new Request.Builder()
                                .url(url + id + "&personaId=" + personaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, GetContactResponseBO.class);

                            if (commonResponseBO.getErrorResponses() != null) {
                                dismissProgressDialog();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    // Same handling as in createComment: "Unauthorized operation",
                                    // ignoring case, leads to sign-in, and any other message goes
                                    // to an error dialog.
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();

                                    } else {
                                        showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {

                                dismissProgressDialog(); // dismiss progress dialog
                                // The count is used only when the parser produced a
                                // GetContactResponseBO with a non-null inner response; otherwise
                                // the label keeps its current text.
                                if (commonResponseBO.getSuccesResponse() instanceof GetContactResponseBO) {

                                    final GetContactResponseBO obj = (GetContactResponseBO) (commonResponseBO.getSuccesResponse());
                                    GetContantWithIdResponseBO mainResponse = null;
                                    if (obj != null)
                                        mainResponse = obj.getResponse();
                                    if (mainResponse != null) {

                                        // The count is written on the worker thread before the
                                        // runnable is posted, so the runnable reads the new value.
                                        totalVisibleCount = mainResponse.getTotalContacts();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (totalVisibleCount > 0)
                                                    visibleUser.setText("Visible to " + totalVisibleCount + " People");
                                                else
                                                    visibleUser.setText(getString(R.string.no_visible_comments));
                                            }
                                        });

                                    }
                                }
                            }
                        }


                    } catch (IOException e) {
                        // A failed request only closes the dialog; the label keeps whatever it
                        // showed before.
                        dismissProgressDialog();
                    }
                }
            });
            thread.start();

        } else {
            // Offline, no request is made and the user sees a short "Connection error" message.
            dismissProgressDialog();
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each id into an object marked for blinding. For example, the ids "a" and "b" give
     * [{"id":"a","operation":"blind"},{"id":"b","operation":"blind"}], in the set's iteration
     * order rather than the order they were added. An empty set gives "[]", but the Done handler
     * only calls this for a non-empty set.
     */
    private String getblindedContactJson(HashSet<String> blindedContact) {
        JSONArray jsonArray = new JSONArray();
        // A JSONException from put is caught and ignored, and the array built up to that point is
        // returned.
        try {
            Iterator<String> iterator = blindedContact.iterator();
            while (iterator.hasNext()) {
                JSONObject obj = new JSONObject();
                obj.put("id", iterator.next());
                obj.put("operation", "blind");
                jsonArray.put(obj);
            }
        } catch (Exception e) {

        }
        return jsonArray.toString();
    }

}
