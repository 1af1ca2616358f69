/*
 * Screen for creating a new booklet or editing an existing one, selected by the "from" extra.
 * "EditBooklet" fills the form from the booklet_info extra and shows a delete link; any other
 * value shows an empty new-booklet form. A cover picture can come from the camera or the gallery
 * after a runtime permission check, is downsampled and orientation-corrected, and sets
 * isImageChanged. The done action checks the name and sends a create or edit request through
 * BookletPresenter, whose progress, error and render callbacks are posted to the UI thread.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.BitmapUtil;
import com.pelmevio.product.util.ImageRotation;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EditBookletActivity extends BaseActivity implements BookletView {

    /**
     * Each request code is used both for the permission request and for the matching activity
     * result, so onRequestPermissionsResult and onActivityResult switch on the same values.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int GALLERY_CAPTURE_IMAGE_REQUEST_CODE = 200;
    private BookletPresenter editBookletPresenter;
    private ImageView bookletCover;
    private EditText name;
    private EditText description;
    /**
     * Set only after a new picture has been decoded and shown; the edit path uses it to decide
     * whether a bitmap is sent.
     */
    private boolean isImageChanged =false;
    private String bookletId;
    /**
     * Holds the downsampled, orientation-corrected picture that is currently shown in
     * bookletCover.
     */
    private Bitmap editedImage;
    private String[] PERMISSIONS_TAKE_PHOTO = {Manifest.permission.CAMERA};
    /**
     * Only the first entry's result is checked in onRequestPermissionsResult, so the storage write
     * permission alone decides whether the gallery opens.
     */
    private String[] PERMISSIONS_PICK_PHOTO = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Name of the loaded booklet, passed to the delete screen as its display name.
     */
    private String oldName;
    /**
     * Read in initUi and onClick with equalsIgnoreCase, so the "from" extra must be present or
     * those calls throw.
     */
    private String fromWhere;
    private int position;
    private ListOfBooklets bookletInfo;
    /**
     * Forwarded unchanged to sharePost and to the profile feed when the user cancels.
     */
    private String bookletType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_booklet);
        // Only the intent is null-checked; getExtras() must also be non-null, or these reads
        // throw.
        if(getIntent()!=null) {
            fromWhere = getIntent().getExtras().getString("from");
            bookletType = getIntent().getStringExtra("intent.extra.from.where");
            bookletInfo = (ListOfBooklets) getIntent().getExtras().getSerializable("booklet_info");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booklet_toolbar_view, null, false);
        TextView done = (TextView) toolBarViews.findViewById(R.id.done_txt);
        done.setOnClickListener(this);
        toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;
        // The delete link always gets a listener, but initUi hides it in create mode.
        findViewById(R.id.delete_txt).setOnClickListener(this);
        findViewById(R.id.camera_imgvw).setOnClickListener(this);
        initUi();
    }

    private void initUi(){
        bookletCover = (ImageView) findViewById(R.id.profile_img);
        name = (EditText) findViewById(R.id.booklet_name);
        description = (EditText) findViewById(R.id.booklet_description);
        TextView header = (TextView) findViewById(R.id.tv_app_name);
        // Only "EditBooklet", in any letter case, selects edit mode; every other value, including
        // "CreateBooklet", shows the new-booklet form.
        if(fromWhere.equalsIgnoreCase("EditBooklet")) {
            findViewById(R.id.delete_txt).setVisibility(View.VISIBLE);
            // bookletId and position are read only in edit mode, so in create mode they keep their
            // defaults of null and 0.
            bookletId = getIntent().getExtras().getString("bookletId");
            position = getIntent().getExtras().getInt("pos");
            header.setText(getResources().getString(R.string.edit_booklet));
            // Called directly here, but the method posts its work to the UI thread, so the form is
            // filled after onCreate returns.
            renderEditBooklet(bookletInfo);
        }else{
            header.setText(getResources().getString(R.string.new_booklet));
            findViewById(R.id.delete_txt).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI(boolean isFromCache) { }

    @Override
    public void makeNetworkRequest(NetworkManager manager, int timeIn, boolean isFromDB) {
        super.makeNetworkRequest(manager, timeIn, isFromDB);
    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(final String message) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        EditBookletActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(EditBookletActivity.this, errorMessage, title);
            }
        });
    }

    @Override
    public void showProgress() {
        EditBookletActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", "Please Wait..", true);
            }
        });
    }

    @Override
    public void hideProgress() {
        EditBookletActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.camera_imgvw:
                selectImage();
                break;
            case R.id.delete_txt :
                // Opens the booklet delete screen with the id and the loaded name, and keeps this
                // screen on the back stack.
                Intent intent = new Intent(EditBookletActivity.this,DeleteBookletActivity.class);
                intent.putExtra("bookletId",bookletId);
                intent.putExtra("bookletName",oldName);
                startActivity(intent);
                break;
            case R.id.cancel_txt:
                // Cancel opens the booklet tab of the profile feed with the booklet type, then
                // closes this screen.
                startActivity(new Intent(EditBookletActivity.this ,ProfileFeedsActivity.class ).putExtra("intent.extra.from.where" , "Booklet").putExtra("BookletType",bookletType));
                finish();
                break;
            case R.id.done_txt:
                Bitmap bmpBitmap = null;
                // The bitmap comes from the ImageView's drawing cache, so it is whatever the view
                // shows: the new picture, the Glide-loaded banner, or the placeholder. It stays
                // null only when the view has no drawable.
                if (bookletCover.getDrawable() != null) {
                    bookletCover.buildDrawingCache();
                    bmpBitmap = bookletCover.getDrawingCache();
                }
                // "CreateBooklet", in any letter case, creates a booklet; every other value takes
                // the edit branch.
                if(fromWhere.equalsIgnoreCase("CreateBooklet")) {
                    // Without an active connection the tap does nothing and shows no message.
                    if(NetworkConnectionDetector.isActive(this)) {
                        if (!StringUtil.isNullOrEmpty(name.getText().toString())) {

                            // The literal "Name", in any case, is rejected the same way as an
                            // empty name.
                            if(!name.getText().toString().equalsIgnoreCase("Name")) {
                                // The persona id comes from the ShareConstants singleton, and
                                // bmpBitmap may be null when the cover has no drawable.
                                editBookletPresenter.sharePost(this,
                                        ShareConstants.getInstance().getPersona().getId(),
                                        name.getText().toString(), description.getText().toString(), bmpBitmap,bookletType);
                            }else{
                                showErrorAlertDialog("Please provide booklet name", "Error");
                            }
                        } else {
                            showErrorAlertDialog("Please provide booklet name", "Error");
                        }
                    }
                } else {
                    if(NetworkConnectionDetector.isActive(this)) {
                        if (!StringUtil.isNullOrEmpty(name.getText().toString())) {
                            if(!name.getText().toString().equalsIgnoreCase("Name")) {
                                String bookletName = name.getText().toString();
                                String bookletDesc = description.getText().toString();
                                // An unchanged picture is sent as null. If the picture changed but
                                // no drawing-cache bitmap exists, neither call runs and nothing is
                                // sent.
                                if (!isImageChanged) {
                                    editBookletPresenter.editPost(this, bookletId,
                                            ShareConstants.getInstance().getPersona().getId(),
                                            bookletName,
                                            bookletDesc,
                                            null,
                                            position);
                                } else if (bmpBitmap !=null && isImageChanged) {
                                    editBookletPresenter.editPost(this, bookletId,
                                            ShareConstants.getInstance().getPersona().getId(),
                                            name.getText().toString(), description.getText().toString(),
                                            bmpBitmap,
                                            position);
                                }
                            }else{
                                // Unlike the create branch, the edit branch reports a missing name
                                // with a Toast instead of an error dialog.
                                Toast.makeText(this,"Please provide booklet name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this,"Please provide booklet name", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void renderView(ListOfPosts post) { }

    private void selectImage(){
        // The click listener compares against these exact labels, so a label change must be made
        // in both places.
        final CharSequence[] items = {"Take Photo", "Choose from Library"};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (BitmapUtil.isDeviceSupportCamera(getApplicationContext())) {
                        captureImageFromCamera();
                    } else {
                        Toast.makeText(EditBookletActivity.this, "This device doesn't contains camera", Toast.LENGTH_SHORT).show();
                    }
                } else if (items[item].equals("Choose from Library")) {

                    captureImageFromGallery();

                }
            }
        });
        builder.show();
    }

    private void captureImageFromGallery() {
        // Runtime permissions apply from API 23; older versions grant them at install time, so the
        // picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            if (!BitmapUtil.hasPermissions(this, PERMISSIONS_PICK_PHOTO)) {
                // When permission is missing, the picker is launched later from
                // onRequestPermissionsResult under the same request code, and only if the user
                // grants it.
                ActivityCompat.requestPermissions(this, PERMISSIONS_PICK_PHOTO, GALLERY_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                launchGalleryAppToPickPhoto();
            }
        } else {
            // Pre-Marshmallow
            launchGalleryAppToPickPhoto();
        }
    }

    private void launchGalleryAppToPickPhoto() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_CAPTURE_IMAGE_REQUEST_CODE);
    }

    private void captureImageFromCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            if (!BitmapUtil.hasPermissions(this, PERMISSIONS_TAKE_PHOTO)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_TAKE_PHOTO, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                launchCameraAppToTakePhoto();
            }
        } else {
            // Pre-Marshmallow
            launchCameraAppToTakePhoto();
        }
    }

    private void launchCameraAppToTakePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, and the capture is skipped.
                photoFile = BitmapUtil.createTemporaryImageFile(this);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A FileProvider content URI under the app's configured authority lets the camera
                // app write into the app's file. The authority must match a provider declared in
                // the manifest.
                Uri fileUri = FileProvider.getUriForFile(this, getString(R.string.provider_authority), photoFile);
                if (fileUri != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            fileUri);
                    startActivityForResult(takePictureIntent,
                            CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // if the result is capturing Image
            if (resultCode == RESULT_OK) {
                String imagePath = null;
                try {
                    // With EXTRA_OUTPUT set, the picture is read from a path obtained from
                    // BitmapUtil and not from the result intent.
                    imagePath = BitmapUtil.getTemporaryProfileImagePath(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // successfully captured the image
                // display it in image view
                if (!TextUtils.isEmpty(imagePath)) {
                    // The picture is decoded at a reduced size chosen by sampledOptions, then
                    // rotated according to the file at imagePath.
                    BitmapFactory.Options options = sampledOptions(imagePath);
                    Bitmap imageBmp = BitmapFactory.decodeFile(imagePath, options);
                    editedImage =  ImageRotation.correctImageOrientation(imageBmp,imagePath);
                    // Clearing Glide's pending load into this view stops a banner request that is
                    // still running from overwriting the new picture.
                    Glide.clear(bookletCover);
                    bookletCover.setImageBitmap(editedImage);
                    isImageChanged = true;
                }
            } else if (resultCode == RESULT_CANCELED) {
                //User cancelled the image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == GALLERY_CAPTURE_IMAGE_REQUEST_CODE) {
            // When an Image is picked
            if (resultCode == RESULT_OK) {
                // Get the Image from data
                Uri selectedImage = data.getData();
                // previewCapturedImage returns without a change when the URI is null or no file
                // path can be resolved for it.
                previewCapturedImage(selectedImage);
            } else {
                // failed to fetch image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to retreive image", Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    private void previewCapturedImage(Uri selectedImage) {
        // updating the UI
        if (selectedImage != null) {
            // The first resolver is tried first, and the API 19 resolver runs only when it returns
            // an empty path.
            String imagePath = ImageRotation.getRealPathFromURI_API11to18(this,
                    selectedImage);
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = ImageRotation.getRealPathFromURI_API19(this,
                        selectedImage);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                BitmapFactory.Options options = sampledOptions(imagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                editedImage = ImageRotation.correctImageOrientation(bitmap,imagePath);
                Glide.clear(bookletCover);
                bookletCover.setImageBitmap(editedImage);
                isImageChanged = true;


            }
        }
    }

    /**
     * A bounds-only decode reads the picture's size without pixels. The sample size then doubles
     * while the longest side, divided by twice the current size, still reaches the longer screen
     * side. For a 4000x3000 photo on a 1920x1080 screen: 4000/2 = 2000 ≥ 1920 gives 2, and 4000/4
     * = 1000 stops the loop, so the picture decodes at 2000x1500.
     */
    private BitmapFactory.Options sampledOptions(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int reqSize = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int largest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // If the size can't be read, outWidth and outHeight are -1 and the loop never runs,
        // leaving a sample size of 1. The reqSize > 0 check stops an endless loop when the screen
        // size is 0.
        while (reqSize > 0 && largest / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        // Turned back off so that the returned options decode real pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return options;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked. If permission is denied, nothing is launched
            // and no message is shown.
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Received permission result for camera permission.
                // Check if the only required permission has been granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission has been granted
                    launchCameraAppToTakePhoto();
                }
                break;
            case GALLERY_CAPTURE_IMAGE_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGalleryAppToPickPhoto();
                }
                break;
        }
    }

    @Override
    public void renderEditBooklet(final ListOfBooklets booklet) {
        EditBookletActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(booklet !=null) {
                    // A banner URL is loaded through Glide with a placeholder and error image;
                    // without one, the default image is converted to a bitmap and set directly.
                    if (booklet.getBanner() != null && booklet.getBanner().getUrl() != null) {
                        String url = booklet.getBanner().getUrl();
                        Glide.with(EditBookletActivity.this)
                                .load(url)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.default_feed_img)
                                .error(R.drawable.default_feed_img) // will be displayed if the image cannot be loaded
                                .animate(R.anim.fade_in)
                                .into(bookletCover);
                    } else {
                        bookletCover.setImageBitmap(BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.default_feed_img)));
                    }
                    name.setText(booklet.getName());
                    // The loaded name is stored so that the delete screen can show it, whatever
                    // the user types into the field later.
                    oldName = booklet.getName();
                    description.setText(booklet.getDescription());
                }
            }
        });
    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void onDeleteSuccesfull() {

    }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPosts, Persona per) {

    }
}
