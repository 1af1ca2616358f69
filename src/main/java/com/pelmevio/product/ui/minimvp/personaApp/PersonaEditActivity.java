/*
 * Loads the persona passed in the intent into editable fields and images, then sends taps on the
 * toolbar and images to save, delete or image picking. Picking runs as a chain of callbacks: a
 * runtime storage permission request when needed, then the gallery, then PersonaCropActivity, and
 * finally onActivityResult. That last step takes the cropped bitmap from the static
 * BitmapUtil.cropped and stores it in avatarBitmap or bannerBitmap according to pickingAvatar.
 * Saving and deleting hand the persona id and edited values to PersonaPresentor, which reports
 * back through the PersonaView methods here; the progress and error methods wrap their work in
 * runOnUiThread, so the presenter may call them from any thread.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.BitmapUtil;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a persona's name, title, description, avatar and banner. It is opened with the persona to
 * edit under "persona", either from PersonaPersonalActivity (which waits for RESULT_OK) or right
 * after a facet is created ("intent.extra.from.where" is "facet_creation", with "facet_type"), in
 * which case a successful save goes on to FacetCreatedActivity. The presenter does the upload and
 * sets the result. A picked image is cropped in PersonaCropActivity before it is shown.
 */
public class PersonaEditActivity extends BaseActivity implements PersonaView {

    /**
     * Used both for the gallery pick and for the storage permission request.
     */
    private static final int GALLERY_PICK_REQUEST_CODE = 200;
    /**
     * Request code for the crop screen, kept distinct from GALLERY_PICK_REQUEST_CODE so
     * onActivityResult can tell a gallery result from a crop result.
     */
    private static final int CROP_REQUEST_CODE = 201;
    /**
     * Both storage permissions are asked for in one runtime request, but
     * onRequestPermissionsResult looks only at grantResults[0], the result for write access, to
     * decide whether the gallery opens.
     */
    private String[] PERMISSIONS_PICK_PHOTO = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PersonaPresentor personaPresenter;
    /**
     * Null when the intent has no "persona" extra; initUI then leaves the fields empty, and save
     * and confirmDelete return without doing anything.
     */
    private Persona persona;
    private boolean fromFacetCreation;
    private String facetType;
    private ImageView avatar, banner;
    private EditText name, title, description;
    /**
     * Stay null until the user crops a new image, so sharePost only uploads the images that
     * changed.
     */
    private Bitmap avatarBitmap, bannerBitmap;
    /**
     * Which image the pending pick and crop are for.
     */
    private boolean pickingAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona_edit);
        // "persona" is required; the other extras are only sent by the facet creation flow.
        persona = (Persona) getIntent().getSerializableExtra("persona");
        // Calling equalsIgnoreCase on the literal makes a missing extra give false instead of
        // throwing, so a plain edit from the profile screen is not treated as facet creation.
        fromFacetCreation = "facet_creation".equalsIgnoreCase(getIntent().getStringExtra("intent.extra.from.where"));
        facetType = getIntent().getStringExtra("facet_type");

        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The done and cancel texts live in an inflated layout placed inside the toolbar, with
        // this activity as their click listener, so their taps arrive in onClick.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booklet_toolbar_view, null, false);
        toolBarViews.findViewById(R.id.done_txt).setOnClickListener(this);
        toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        // The same presenter is also stored in the inherited mPresentor field, after its onCreate
        // has received the saved state.
        mPresentor = personaPresenter;
        // Must run after persona is read above, because it fills the fields from it.
        initUI();
    }

    private void initUI() {
        banner = (ImageView) findViewById(R.id.persona_edit_banner);
        avatar = (ImageView) findViewById(R.id.persona_edit_avatar);
        name = (EditText) findViewById(R.id.persona_edit_name);
        title = (EditText) findViewById(R.id.persona_edit_title);
        description = (EditText) findViewById(R.id.persona_edit_description);
        banner.setOnClickListener(this);
        avatar.setOnClickListener(this);
        findViewById(R.id.persona_edit_delete).setOnClickListener(this);

        if (persona != null) {
            name.setText(persona.getName());
            title.setText(persona.getTitle());
            description.setText(persona.getBiography());
            // Glide loads only when a URL exists; otherwise the view keeps the image from the
            // layout. The placeholder shows while loading, and the error image replaces a failed
            // load.
            if (persona.getAvatar() != null && persona.getAvatar().getUrl() != null) {
                Glide.with(this)
                        .load(persona.getAvatar().getUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_default_avtar_persona)
                        .error(R.drawable.ic_default_avtar_persona)
                        .into(avatar);
            }
            if (persona.getBanner() != null && persona.getBanner().getUrl() != null) {
                Glide.with(this)
                        .load(persona.getBanner().getUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.default_feed_img)
                        .error(R.drawable.default_feed_img)
                        .into(banner);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_txt:
                finish();
                break;
            case R.id.done_txt:
                save();
                break;
            case R.id.persona_edit_avatar:
                // The flag is set before the pick starts and read only when the crop returns. If
                // the user taps the avatar and then the banner before a crop comes back, the
                // result goes to the banner.
                pickingAvatar = true;
                pickImage();
                break;
            case R.id.persona_edit_banner:
                pickingAvatar = false;
                pickImage();
                break;
            case R.id.persona_edit_delete:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * A name is required. The presenter finishes this screen once the update succeeds.
     */
    private void save() {
        if (persona == null) {
            return;
        }
        // Trimmed first, so a name of only spaces, such as "   ", becomes "" and is rejected with
        // the error dialog.
        String personaName = name.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(personaName)) {
            showErrorAlertDialog("Please provide persona name", "Error");
            return;
        }
        hideSoftKeyboard();
        // An image the user did not replace is sent as a null bitmap. Title and description are
        // sent trimmed and may be empty.
        personaPresenter.sharePost(this, persona.getId(), personaName,
                title.getText().toString().trim(), description.getText().toString().trim(),
                avatarBitmap, bannerBitmap, fromFacetCreation, facetType);
    }

    /**
     * Deleting from here makes the presenter restart the dashboard in a cleared task.
     */
    private void confirmDelete() {
        if (persona == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Delete Persona")
                .setMessage("All information and activities of this persona will be erased.")
                .setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user taps DELETE; the Cancel button has no listener
                        // and just dismisses the dialog.
                        personaPresenter.deleteFacet(persona.getId(), PersonaEditActivity.this);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void pickImage() {
        // From API 23 on, storage permissions are requested at runtime and the gallery opens from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && !BitmapUtil.hasPermissions(this, PERMISSIONS_PICK_PHOTO)) {
            // Nothing opens yet; onRequestPermissionsResult, which receives this same request
            // code, launches the gallery once access is granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS_PICK_PHOTO, GALLERY_PICK_REQUEST_CODE);
        } else {
            launchGalleryAppToPickPhoto();
        }
    }

    private void launchGalleryAppToPickPhoto() {
        // ACTION_PICK on the external images collection lets the user choose one image, whose
        // content Uri comes back through data.getData() in onActivityResult.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_PICK_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If access is denied, or the result array is empty because the request was interrupted,
        // no gallery opens and the user must tap the image again.
        if (requestCode == GALLERY_PICK_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchGalleryAppToPickPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_PICK_REQUEST_CODE) {
            // A cancelled pick does not return RESULT_OK and is ignored, so the current image and
            // its bitmap field stay unchanged.
            if (resultCode == RESULT_OK && data != null) {
                // The picked image goes to the crop screen as JPEG bytes.
                Uri selectedImage = data.getData();
                byte[] byteArray = HibeUtil.getByteArrayFromUri(selectedImage, this);
                // A null array means the image could not be read; the user sees a toast and no
                // crop screen starts.
                if (byteArray != null) {
                    startActivityForResult(new Intent(this, PersonaCropActivity.class)
                            .putExtra("BitmapImage", byteArray), CROP_REQUEST_CODE);
                } else {
                    Toast.makeText(this, "Sorry! Failed to retreive image", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            // The crop screen hands its bitmap back through BitmapUtil.cropped.
            if (resultCode == RESULT_OK && BitmapUtil.cropped != null) {
                Bitmap cropped = BitmapUtil.cropped;
                // The shared static field is cleared as soon as it is read, so a later crop result
                // that returns without a new bitmap cannot pick up this one again.
                BitmapUtil.cropped = null;
                if (pickingAvatar) {
                    avatarBitmap = cropped;
                    // Glide.clear cancels any URL load still pending for this view; a load that
                    // finished later would otherwise replace the newly cropped image.
                    Glide.clear(avatar);
                    avatar.setImageBitmap(cropped);
                } else {
                    bannerBitmap = cropped;
                    Glide.clear(banner);
                    banner.setImageBitmap(cropped);
                }
            }
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created on the main thread through runOnUiThread, since the presenter may
        // call this from a background callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), false);
            }
        });
    }

    @Override
    public void hideProgress() {
        // Posted through runOnUiThread like showProgress, so a hide requested right after a show
        // runs after it on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void showAlertDialog(String errorMessage) {
        // Uses the fixed title "Error", the same title save uses for its missing-name message.
        showErrorAlertDialog(errorMessage, "Error");
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The captured errorMessage and title are final so the Runnable can use them after
                // this method returns.
                HibeDialogManager.showErrorAlertDialog(PersonaEditActivity.this, errorMessage, title);
            }
        });
    }

    @Override
    public void renderErrorAlertDialog(String errorMessage, String title) {
        // Goes through showErrorAlertDialog, so it also posts to the main thread and can be called
        // from any thread.
        showErrorAlertDialog(errorMessage, title);
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, int newPeople, int totalFacet, int notificationCount) {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contactCount) {

    }

    @Override
    public void populateUI(PersonaProfile personaProfile, String imagePrefix, Persona per) {

    }

    @Override
    public void markContactFavorite(String action, boolean actionValue) {

    }

    @Override
    public void getudienceAndContactList(int positionIndex, Persona personaId) {

    }

    @Override
    public void renderNotificationCount(int notificationCount) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audienceList, ArrayList<FavoriteContactItem> contactList, Persona personaId) {

    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> listOfPersonas, String reportTypes, boolean ispersonaFavorite) {

    }

    @Override
    public void reportPersona(ListOfPersonas reportType, String reportPersonaId, boolean ispersonaFavorite, String note) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> listOfSystemMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> systemMessageList) {

    }

    @Override
    public void facetCreationValidation() {

    }
}
