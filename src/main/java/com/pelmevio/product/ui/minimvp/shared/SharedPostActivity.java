/*
 * Builds a post of up to 11 pages for the current persona and shares it to one booklet and,
 * optionally, to selected audiences. Each pager page is a SharePostDAO in postList that can hold
 * text, an image, or both. The camera, gallery and edit buttons fill or append these pages, and
 * renderPager pushes the list into the ProfilePagerAdapter and moves the pager. One RecyclerView
 * switches between a booklet list and an audience list, and their checkbox callbacks record the
 * chosen booklet id and audience ids. The close-feed button drops empty pages and passes the rest,
 * the booklet id and an audience JSON array to SharedPostPresenter.
 */
package com.pelmevio.product.ui.minimvp.shared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.SharePostDAO;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.AudienceRecyclerAdapter;
import com.pelmevio.product.ui.adapters.BookletRecyclerAdapter;
import com.pelmevio.product.ui.adapters.ProfilePagerAdapter;
import com.pelmevio.product.ui.listeners.CheckboxCheckedListener;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.BitmapUtil;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.ImageRotation;
import com.pelmevio.product.util.StringUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the SharedPostView for SharedPostPresenter and receives checkbox events from the
 * booklet and audience adapters. postList, the pager's current item and the selection fields are
 * the shared state that the handlers below read and write, so each handler must leave them
 * consistent with each other.
 */
public class SharedPostActivity extends BaseActivity implements SharedPostView, CheckboxCheckedListener {
    private ViewPager mViewPager;
    private boolean firstTime = false;
    /**
     * Holds one entry per pager page, in page order. Handlers index it with the pager's current
     * item, so it must stay in step with what the adapter shows; append paths stop adding once it
     * holds 11 entries.
     */
    private ArrayList<SharePostDAO> postList;
    private ProfilePagerAdapter profilePagerAdapter;
    private ImageView crossIcon;
    private ImageView avatarIcon;
    private ImageView personaType;
    private CirclePageIndicator mIndicator;
    /**
     * Holds the last non-empty list given to renderAudienceAndBookletList; onCheckboxChecked
     * resolves positions against it and the booklet adapter is built from it.
     */
    private ArrayList<ListOfBooklets> mBookletList;
    /**
     * Holds the last non-empty list given to renderAudienceAndBookletList; the audience adapter,
     * onCheckboxChecked and generateAudienceArray all read it.
     */
    private ArrayList<Audience> mAudienceList;
    /**
     * Booklet id taken from the intent; it becomes the share target when the user never touches
     * the booklet list.
     */
    private String postId;
    /**
     * The booklet the post is shared to; onCheckboxChecked sets it, or the send handler copies
     * postId into it.
     */
    private String finalBookletId;
    private RecyclerView audienceLstvw;
    /**
     * Becomes true on the first booklet checkbox event and never resets, so a later send keeps
     * finalBookletId as chosen, even null after an uncheck, instead of falling back to postId.
     */
    private boolean bookletChangeListener = false;
    /**
     * Ids of checked audiences with no duplicates; its size drives the audience label and it
     * filters mAudienceList in generateAudienceArray.
     */
    private ArrayList<String> audienceIdList;
    private TextView audienceTxtvw;
    private TextView categoryText;
    private static final String IMAGE = "image";
    private SharedPostPresenter sharedPostPresenter;
    /**
     * Origin tag from the intent, passed through unchanged to sharePost.
     */
    private String fromWhere;
    private Uri fileUri; // file url to store image/video
    // Camera activity request codes
    public static final int GALLERY_CAPTURE_IMAGE_REQUEST_CODE = 200;
    /**
     * Each request code serves both the permission request and the activity result for one source,
     * so onRequestPermissionsResult and onActivityResult branch on the same constants.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The camera path asks only for CAMERA; the gallery path asks for both storage permissions in
     * one request.
     */
    private String[] PERMISSIONS_TAKE_PHOTO = {android.Manifest.permission.CAMERA};
    private String[] PERMISSIONS_PICK_PHOTO = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};private String postName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_shared);
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_style_toolbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The toolbar content is inflated against a throwaway parent with attachToRoot false, so
        // its layout params resolve without attaching it; it is then added to the toolbar by hand.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.profile_shared_toolbar_view, new RelativeLayout(this), false);
        avatarIcon = (ImageView) view.findViewById(R.id.category_myprofile_initial_tv1);
        personaType = (ImageView) view.findViewById(R.id.icon_tag);
        TextView cancelTxt = (TextView) view.findViewById(R.id.cancel);
        // The cancel text routes to this activity's onClick, where the cancel case finishes the
        // activity.
        cancelTxt.setOnClickListener(this);
        toolbar.addView(view);

        /* Initialize the presenter */
        setSupportActionBar(toolbar);
        // The presenter must exist before initUI runs, because initUI calls plusIcon on it;
        // assigning it to the inherited mPresentor field hands it to BaseActivity as well.
        sharedPostPresenter = new SharedPostPresenter(this);
        sharedPostPresenter.onCreate(savedInstanceState);
        mPresentor = sharedPostPresenter;

        // Any of the three extras may be missing, which leaves fromWhere, postId or postName null.
        if (getIntent() != null) {
            fromWhere = getIntent().getStringExtra("intent.extra.from.where");
            postId = getIntent().getStringExtra("postId");
            postName = getIntent().getStringExtra("post_name");
        }
        if (savedInstanceState != null) {
            Bitmap myBitmap = savedInstanceState.getParcelable(IMAGE);
        }
        initUI();
    }

    /**
     * Starts with an empty postList so the pager has no pages. Decorates the toolbar from the
     * current persona, binds views and click handlers, and finally calls the presenter with the
     * persona id.
     */
    private void initUI() {
        postList = new ArrayList<>();
        Persona per = ShareConstants.getInstance().getPersona();
        if (per != null && per.getAvatar() != null && per.getAvatar().getUrl()!= null) {
            String circularImagUrl = per.getAvatar().getUrl();
            //if we create BitmapImageViewTarget this way, we won't have to implement
            //the abstract function onResourceReady()
            Glide.with(this).load(circularImagUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(avatarIcon) {
                @Override
                protected void setResource(Bitmap resource) {
                    //Play with bitmap
                    int dpWidthInPx = resource.getWidth();
                    int dpHeightInPx = resource.getHeight();
                    int radius = 0;
                    //play with this radius to shuffle around rounded edges for  x, y
                    radius = Math.min(dpHeightInPx / 2, dpWidthInPx / 2);
                    // The 4-pixel margin on every side leaves room for the 3-pixel white stroke
                    // drawn on the circle's edge, half of which lies outside the radius.
                    Bitmap output = Bitmap.createBitmap(dpWidthInPx + 8, dpHeightInPx + 8, Bitmap.Config.ARGB_8888);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    Canvas c = new Canvas(output);
                    // Clears the canvas to fully transparent, so everything outside the circle
                    // stays see-through.
                    c.drawARGB(0, 0, 0, 0);
                    p.setStyle(Paint.Style.FILL);
                    c.drawCircle((dpWidthInPx / 2) + 4, (dpHeightInPx / 2) + 4, radius, p);
                    // SRC_IN keeps the photo's pixels only where the filled circle already has
                    // alpha, which clips the square image to the circle. The mode is cleared
                    // afterwards so the white ring is drawn over the result normally.
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    c.drawBitmap(resource, 4, 4, p);
                    p.setXfermode(null);
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(Color.WHITE);
                    p.setStrokeWidth(3);
                    c.drawCircle((dpWidthInPx / 2) + 4, (dpHeightInPx / 2) + 4, radius, p);
                    avatarIcon.setImageBitmap(output);
                }
            });
        }

        // The persona type chooses a coloured icon through HibeUtil and is applied only when the
        // type is present.
        if (per != null && per.getType() != null) {
            personaType.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        audienceIdList = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        audienceLstvw = (RecyclerView) findViewById(R.id.listvw);
        categoryText = (TextView) findViewById(R.id.category_txtvw);
        audienceTxtvw = (TextView) findViewById(R.id.audience_txtvw);
        crossIcon = (ImageView) findViewById(R.id.cross);

        /* Attach Image */
        View attachImgvw = findViewById(R.id.attach_imgvw);
        attachImgvw.setOnClickListener(this);
        /* Calender Image */
        View calenderImgvw = findViewById(R.id.calender_imgvw);
        calenderImgvw.setOnClickListener(this);
        /* Audience Image */
        View audienceImgvw = findViewById(R.id.audience_imgvw);
        audienceImgvw.setOnClickListener(this);
        /* Close Feed Image */
        View closeFeedImgvw = findViewById(R.id.close_feed_btn);
        closeFeedImgvw.setOnClickListener(this);
        /* Camera Imagview */
        View cameraImgvw = findViewById(R.id.camera_imgvw);
        cameraImgvw.setOnClickListener(this);
        /* Edit Imagview */
        View editImgvw = findViewById(R.id.edit_imgvw);
        editImgvw.setOnClickListener(this);
        crossIcon.setOnClickListener(this);

        // The presenter call receives the persona id read from ShareConstants, and it is skipped
        // when no persona is set.
        if (sharedPostPresenter != null && ShareConstants.getInstance().getPersona() != null) {
            sharedPostPresenter.plusIcon(this, ShareConstants.getInstance().getPersona().getId());
        }
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        // The current item is read once, before the switch, and serves as the postList index in
        // the cross and edit cases.
        int position = mViewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.camera_imgvw:
                selectImage();
                break;

            case R.id.cross:
                // The position < size guard covers an empty list and an adapter that does not
                // exist yet. The page's text field is cleared, its entry removed, and createNew
                // true moves the pager to the new last page. Example: with 3 pages while on page
                // 1, two remain and the pager shows index 1.
                if (profilePagerAdapter != null && position < postList.size()) {
                    EditText tagTv = (EditText) getCurrentFragmentView().findViewById(R.id.tag_tv);
                    tagTv.setText("");
                    postList.remove(position);
                    renderPager(postList, position, true);
                }
                break;
            case R.id.edit_imgvw:
                // The first press on a page whose text is hidden reveals that page's text in
                // place. A later press appends a text-only page, but only while there are fewer
                // than 11 pages. Example: at 10 pages a press makes 11; at 11 it does nothing.
                // With no pages, the first text-only page is created.
                if (postList.size() > 0) {
                    if (!postList.get(position).isTextVisible()) {
                        postList.get(position).setIsTextVisible(true);
                        renderPager(postList, position, false);
                    } else {
                        if (postList.size() < 11) {
                            SharePostDAO dao = new SharePostDAO();
                            dao.setIsImageVisible(false);
                            dao.setIsTextVisible(true);
                            postList.add(dao);
                            // pos 0 has no effect here because createNew is true; the pager moves
                            // to the newly appended last page.
                            renderPager(postList, 0, true);
                        }
                    }
                } else {
                    SharePostDAO dao = new SharePostDAO();
                    dao.setIsImageVisible(false);
                    dao.setIsTextVisible(true);
                    postList.add(dao);
                    renderPager(postList, 0, true);
                }
                break;
            case R.id.calender_imgvw:
                boolean isAudienceClicked = false;
                renderAccordingToUserChoice(isAudienceClicked,mBookletList,null);
                break;
            case R.id.audience_imgvw:
                isAudienceClicked = true;
                /* Maintaining state of Audience */
                if(mAudienceList!=null) {
                    Spannable word = new SpannableString("Share with...");
                    word.setSpan(new ForegroundColorSpan(Color.WHITE), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    audienceTxtvw.setText(word);
                }

                renderAccordingToUserChoice(isAudienceClicked,null,mAudienceList);
                break;
            case R.id.close_feed_btn:
                // With no booklet checkbox event so far, the intent's postId becomes the target.
                if (!bookletChangeListener)
                    finalBookletId = postId;
                if (!StringUtil.isNullOrEmpty(finalBookletId)) {
                    if (postList != null && postList.size() != 0) {
                        ArrayList<SharePostDAO> newPostList = new ArrayList<>();
                        // A page is sent when it has a non-empty message or a non-null image list,
                        // so a blank text-only page is dropped. Example: pages [text "hi"], [blank
                        // text], [image] send two pages.
                        for (int i = 0; i < postList.size(); i++) {
                            if ((postList.get(i).getMessage() != null && !postList.get(i).getMessage().equals("")) || postList.get(i).getMyImageList() != null) {
                                newPostList.add(postList.get(i));
                            }
                        }
                        if (newPostList != null && newPostList.size() != 0) {
                            // The audience argument is null when no audience is checked. The
                            // persona is read again here, so it must still be set at send time.
                            sharedPostPresenter.sharePost(this, ShareConstants.getInstance().getPersona().getId(), newPostList, finalBookletId, generateAudienceArray(), fromWhere);
                        } else {
                            Toast.makeText(this, "Please add picture or text", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please add picture or text", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please select booklet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both panels share one RecyclerView, and each call installs a new layout manager and adapter
     * in it. The adapters are built from the mAudienceList and mBookletList fields. The two
     * underline views and the two labels swap visibility with the choice, and the divider shows in
     * both cases.
     */
    @Override
    public void renderAccordingToUserChoice(boolean isAudienceClicked,ArrayList<ListOfBooklets> bookletList,ArrayList<Audience> audienceList) {
        if(isAudienceClicked){
            findViewById(R.id.horizontal_view_bottom).setVisibility(View.INVISIBLE);
            findViewById(R.id.horizontal_view_bottom_right).setVisibility(View.VISIBLE);
            findViewById(R.id.audience_txtvw).setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            findViewById(R.id.divider_view).setVisibility(View.VISIBLE);

            /* List of Audience */
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            audienceLstvw.setLayoutManager(layoutManager);

            AudienceRecyclerAdapter audienceAdapter = new AudienceRecyclerAdapter(this, mAudienceList);
            audienceLstvw.setAdapter(audienceAdapter);
        } else {
            findViewById(R.id.horizontal_view_bottom_right).setVisibility(View.INVISIBLE);
            findViewById(R.id.horizontal_view_bottom).setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.VISIBLE);
            findViewById(R.id.audience_txtvw).setVisibility(View.GONE);
            findViewById(R.id.divider_view).setVisibility(View.VISIBLE);

            /* List of Booklets */
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            audienceLstvw.setLayoutManager(layoutManager);
            // The booklet label uses the intent's post_name only when it is present; otherwise the
            // label keeps its current text.
            if(postName!=null){
                categoryText.setText("Share in " + postName);
            }
            BookletRecyclerAdapter bookletAdapter = new BookletRecyclerAdapter(this, mBookletList, postId);
            audienceLstvw.setAdapter(bookletAdapter);
        }
    }

    /**
     * Callback is notified when checkbox of list is checked.
     * For the booklet list the checked booklet becomes the target booklet;
     * for the audience list the audience id is added to or removed from the selection.
     * @param position  position of clicked view.
     * @param isAudienceType boolean value indicates whether the audience list was clicked.
     * @param isChecked boolean value indicates whether checkbox is checked.
     */
    @Override
    public void onCheckboxChecked(int position, boolean isAudienceType, boolean isChecked) {
        String id = null;
        if (!isAudienceType) {
            // Position -1 is ignored. Any valid event sets bookletChangeListener, so an uncheck
            // leaves finalBookletId null and a send does not fall back to postId.
            if (mBookletList != null && position != -1) {
                bookletChangeListener = true;
                if (isChecked) {
                    finalBookletId = mBookletList.get(position).getId();
                    categoryText.setText("Share in " + mBookletList.get(position).getName());
                } else {
                    finalBookletId = null;
                    categoryText.setText("Share in ...");
                }
            }
        } else {
            /* Keeping track of audienceIdList */
            if(mAudienceList != null && position != -1){
                id = mAudienceList.get(position).getId();
                if(isChecked){
                    // The contains check stops a row that reports checked twice from being counted
                    // twice. Removing an id that is absent leaves the list unchanged.
                    if(!audienceIdList.contains(id))
                        audienceIdList.add(id);
                } else {
                    audienceIdList.remove(id);
                }
            }
            // The label is recomputed even when the event was ignored. Example: two checked ids
            // give "Share with 2 audiences", one gives "Share with 1 audience", and none gives
            // "Share with ...".
            if(audienceIdList.size() > 0){
                if(audienceIdList.size() > 1) {
                    audienceTxtvw.setText("Share with " + audienceIdList.size() + " audiences");
                } else {
                    audienceTxtvw.setText("Share with " + audienceIdList.size() + " audience");
                }
            } else {
                audienceTxtvw.setText("Share with ...");
            }

            Log.d("list","Audience list size "+ audienceIdList.size());
        }
    }

    /**
     * This method will intialise the booket list and audience list
     * @param bookletCount The booket count
     * @param audienceCount Audience list count
     * @param bookletList The list of Booklets of users
     * @param audienceList The list of Audiences of users
     */
    @Override
    public void renderAudienceAndBookletList(int bookletCount, int audienceCount, ArrayList<ListOfBooklets> bookletList, ArrayList<Audience> audienceList) {
        // A null or empty list never overwrites a stored one, so the last non-empty lists stay in
        // use.
        if (audienceList != null && audienceList.size() > 0) {
            mAudienceList = audienceList;
        }
        if (bookletList != null && bookletList.size() > 0) {
            mBookletList = bookletList;
        }

        // Once data arrives, the booklet panel is shown by default.
        renderAccordingToUserChoice(false,null,mAudienceList);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is examined, so the gallery outcome follows the first of its two
        // requested permissions. A grant launches the matching source; a denial shows a toast and
        // nothing is requested again.
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCameraAppToTakePhoto();
                } else {
                    // On denial the user is told that the permission is needed and nothing is
                    // requested again.
                    Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            break;

            case GALLERY_CAPTURE_IMAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGalleryAppToPickPhoto();
                } else {
                    Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * From Android M on, permissions are granted at run time: if any is missing they are
     * requested, and onRequestPermissionsResult opens the picker after a grant. On older versions
     * the picker opens at once.
     */
    private void captureImageFromGallery() {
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

    private void launchGalleryAppToPickPhoto(){
        // Uses ACTION_PICK on the external images content URI. The chosen URI comes back in
        // onActivityResult under the same request code.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_CAPTURE_IMAGE_REQUEST_CODE);
    }


    private void captureImageFromCamera() {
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
     * When no app can handle ACTION_IMAGE_CAPTURE, the method does nothing.
     */
    private void launchCameraAppToTakePhoto(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If creating the temporary file throws, the error is only logged and no camera is
                // launched.
                photoFile = BitmapUtil.createTemporaryImageFile(SharedPostActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                // The camera app needs a content URI it may write to, so the file is exposed
                // through FileProvider under the app's provider authority. EXTRA_OUTPUT makes the
                // camera store the full image there, where onActivityResult reads it back.
                Uri fileUri = FileProvider.getUriForFile(SharedPostActivity.this,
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
     * Receiving activity result method will be called after closing the camera or gallery
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        Log.d("requestcode", String.valueOf(requestCode));
        // Because EXTRA_OUTPUT was set, the image is read back from the temporary path rather than
        // from the intent, and correctImageOrientation receives both the bitmap and that path.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("resultCode", String.valueOf(resultCode));
                Bitmap imageBitmap = null;
                String imagePath = null;
                try {
                    imagePath = BitmapUtil.getTemporaryProfileImagePath(SharedPostActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An empty path leaves imageBitmap null, and the result then adds nothing.
                if (!TextUtils.isEmpty(imagePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap imageBmp = BitmapFactory.decodeFile(imagePath, options);
                    imageBitmap = ImageRotation.correctImageOrientation(imageBmp, imagePath);
                }

                int position = mViewPager.getCurrentItem();
                if (imageBitmap != null) {
                    // If the current page has no image, the image fills that page in place;
                    // otherwise a new image-only page is appended while there are fewer than 11.
                    // With no pages, the image becomes the first page.
                    if (postList.size() > 0) {
                        // If the current page has no image, the image goes into the current page;
                        // otherwise a new image-only page is appended, up to 11 pages.
                        if (!postList.get(position).isImageVisible()) {
                            postList.get(position).setMyImageList(imageBitmap);
                            postList.get(position).setIsImageVisible(true);
                            renderPager(postList, position, false);
                        } else {
                            if (postList.size() < 11) {
                                SharePostDAO dao = new SharePostDAO();
                                dao.setMyImageList(imageBitmap);
                                dao.setIsImageVisible(true);
                                dao.setIsTextVisible(false);
                                postList.add(dao);
                                // createNew true moves the pager to the new last page, not to
                                // position.
                                renderPager(postList, position, true); //Pass the position and  refresh the view.Scroll the pager to the position of bitmap
                            }
                        }
                    } else {
                        SharePostDAO dao = new SharePostDAO();
                        dao.setMyImageList(imageBitmap);
                        dao.setIsImageVisible(true);
                        dao.setIsTextVisible(false);
                        postList.add(dao);
                        renderPager(postList, position, true); //Pass the position and  refresh the view.Scroll the pager to the position of bitmap
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
        else if(requestCode == GALLERY_CAPTURE_IMAGE_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // The picked content URI is handed to previewCapturedImage, which resolves it to a
                // file path.
                Uri selectedImage = data.getData();
                previewCapturedImage(selectedImage);

            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to retreive image", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * method will preview captured image from camera/gallery for give path
     */
    private void previewCapturedImage(Uri uri) {

        Bitmap rotatedBitmap = null;

        if (uri != null) {
            // The second resolver runs only when the first yields an empty path. If neither yields
            // a path, the bitmap stays null and nothing changes.
            String imagePath = ImageRotation.getRealPathFromURI_API11to18(SharedPostActivity.this, uri);
            if(TextUtils.isEmpty(imagePath)) {
                imagePath = ImageRotation.getRealPathFromURI_API19(SharedPostActivity.this, uri);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                rotatedBitmap = ImageRotation.correctImageOrientation(bitmap, imagePath);
            }
        }

        int position = mViewPager.getCurrentItem();
        // Uses the same rule as the camera result: fill the current page if it has no image, else
        // append an image-only page while there are fewer than 11.
        if (rotatedBitmap != null) {
            if (postList.size() > 0) {
                if (!postList.get(position).isImageVisible()) {
                    postList.get(position).setMyImageList(rotatedBitmap);
                    postList.get(position).setIsImageVisible(true);
                    renderPager(postList, position, false);
                } else {
                    if (postList.size() < 11) {
                        SharePostDAO dao = new SharePostDAO();
                        dao.setMyImageList(rotatedBitmap);
                        dao.setIsImageVisible(true);
                        dao.setIsTextVisible(false);
                        postList.add(dao);
                        renderPager(postList, position, true); //Pass the position and  refresh the view.Scroll the pager to the position of bitmap
                    }
                }
            } else {
                SharePostDAO dao = new SharePostDAO();
                dao.setMyImageList(rotatedBitmap);
                dao.setIsImageVisible(true);
                dao.setIsTextVisible(false);
                postList.add(dao);
                renderPager(postList, position, true); //Pass the position and  refresh the view.Scroll the pager to the position of bitmap
            }
            // The text from whichever fragment view getCurrentFragmentView returns becomes the
            // message of postList[position]. That position is the index read before renderPager
            // moved the pager.
            if(getCurrentFragmentView()!=null) {
                EditText tagTv = (EditText) getCurrentFragmentView().findViewById(R.id.tag_tv);
                postList.get(position).setMessage(tagTv.getText().toString());
            }

        }

    }



    /**
     * This method will show the alert dialog to the user for choosing option
     * between taking photo from "Choose From Library" or "Take Photo".
     **/
    private void selectImage() {
        // The tapped row is matched by its label text, so the strings in items and in the two
        // equals checks must stay identical.
        final CharSequence[] items = { "Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // On a device without camera support, a toast is shown instead of starting the
                    // permission flow.
                    if (HibeUtil.isDeviceSupportCamera(SharedPostActivity.this)) {
                        captureImageFromCamera();
                    }
                    else{
                        Toast.makeText(SharedPostActivity.this, "This device doesn't contains camera", Toast.LENGTH_SHORT).show();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    captureImageFromGallery();
                }
            }
        });
        builder.show();
    }

    /**
     * The first call creates the adapter and attaches the indicator, and pos and createNew have no
     * effect. Later calls push the list to the existing adapter and move to the last page when
     * createNew is true, otherwise to pos.
     */
    private void renderPager(ArrayList<SharePostDAO> posts, int pos, boolean createNew) {
        if (profilePagerAdapter == null) {
            profilePagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), this, posts);
            mViewPager.setAdapter(profilePagerAdapter);
            mIndicator.setViewPager(mViewPager);
        } else {
            profilePagerAdapter.updateData(posts);
            if (createNew) {
                mViewPager.setCurrentItem(posts.size() - 1);
            } else {
                mViewPager.setCurrentItem(pos);
            }

        }

        //hide cross icon and indicator if there are no pages
        if (postList.size() > 0) {
            crossIcon.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            crossIcon.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the pager has no adapter, the adapter reports no current fragment, or that
     * fragment has no view yet. Callers that check for null skip their text handling.
     */
    private View getCurrentFragmentView() {
        View activeViews = null;
        if (mViewPager != null) {
            ProfilePagerAdapter adapters = (ProfilePagerAdapter) mViewPager.getAdapter();
            if (adapters != null) {
                Fragment fragments = adapters.getCurrentFragment();
                if (fragments != null)
                    activeViews = fragments.getView();
            }
        }
        return activeViews;
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {

        // Posting to the UI thread means the presenter may report errors from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(SharedPostActivity.this, errorMessage, title);
            }
        });

    }

    /**
     * Stores page text for page pos: the data argument, not the field's text, becomes that page's
     * message, and the page is marked as showing text. Nothing is stored while
     * getCurrentFragmentView returns null.
     */
    public void updatePostArray(int pos, String data) {
        if (getCurrentFragmentView() != null) {
            EditText tagTv = (EditText) getCurrentFragmentView().findViewById(R.id.tag_tv);
            String postdata = tagTv.getText().toString();
            postList.get(pos).setMessage(data);
            postList.get(pos).setIsTextVisible(true);
        }
    }

    /**
     * Method will generate the Audience Array to share.
     * @return JSONArray
     */
    private JSONArray generateAudienceArray(){
        // Returns null when no audience is checked, and sharePost then receives null.
        JSONArray audienceArray = null;
        ArrayList<Audience> bind = new ArrayList<>();
        ArrayList<Audience> unBind = new ArrayList<>();
        JSONObject object = null;
        try {
            if (audienceIdList != null && audienceIdList.size() > 0) {
                audienceArray = new JSONArray();
                // Matching runs in mAudienceList order, so the output follows the loaded list, not
                // the order of checking. Example: loaded [A, B, C] with checked ids [C, A] gives
                // [A, C]; an id missing from mAudienceList is left out.
                for (int i = 0; i < mAudienceList.size(); i++) {
                    for (int j = 0; j < audienceIdList.size(); j++) {
                        if (audienceIdList.get(j).equals(mAudienceList.get(i).getId())) {
                            bind.add(mAudienceList.get(i));
                        }
                    }
                }

                for (int n = 0; n < bind.size(); n++) {
                    // Each entry carries the audience's id and name and the operation "bind".
                    object = new JSONObject();
                    object.put("id", bind.get(n).getId());
                    object.put("name", bind.get(n).getName());
                    object.put("operation", "bind");

                    audienceArray.put(object);
                }
            }
        } catch (Exception e) {
            // On an exception the error is logged and the entries added before it are still
            // returned.
            e.printStackTrace();
        }
        return audienceArray;
    }

}
