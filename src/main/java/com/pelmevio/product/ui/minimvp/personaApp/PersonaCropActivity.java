/*
 * Shows an image passed in as bytes inside a CropImageView so the user can crop it. On Done, the
 * cropped bitmap is handed back and the screen closes with an OK result code. It implements
 * PersonaView so it can host a PersonaPresentor, but only the error callbacks do anything here. An
 * error is shown as a short Toast rather than a dialog.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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
import com.pelmevio.product.util.BitmapUtil;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonaCropActivity extends BaseActivity implements PersonaView, View.OnClickListener {

    private PersonaPresentor personaPresenter;
    private CropImageView mCropView;
    private Bitmap bitmap;
    /**
     * -1 is the value of Activity.RESULT_OK, so the caller sees a successful result.
     */
    private int resultOk = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iage_crop);
        // The presenter is created and given the saved state, then stored in the inherited
        // mPresentor field. Nothing else in this screen calls it.
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;
        // The caller must supply the "BitmapImage" byte array; byteArray.length is read with no
        // null check. BitmapFactory returns null when the bytes cannot be decoded.
        byte[] byteArray = getIntent().getByteArrayExtra("BitmapImage");
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        initUI();
    }

    private void initUI(){
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setImageBitmap(bitmap);
        // Done is the only view given this listener, so onClick does not check which view was
        // tapped.
        findViewById(R.id.txtDone).setOnClickListener(this);
    }

    /**
     * PersonaView callbacks this screen does not use have empty bodies, progress included, so no
     * loader is ever shown here.
     */
    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audiences, ArrayList<FavoriteContactItem> contacts, Persona persona) {

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> list, String from, boolean isAudience) {

    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, int currentFacetId, int userPersonaId, int mNewNotificationCount) {

    }

    @Override
    public void showAlertDialog(String errorMessage) {
        // Passes the fixed title "error", which showErrorAlertDialog then drops.
        showErrorAlertDialog(errorMessage, "error");
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void getudienceAndContactList(int flag, Persona per) {

    }

    @Override
    public void renderNotificationCount(int mNotificationCount) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void populateUI(PersonaProfile personaProflie, String from, Persona per) {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contactCount) {

    }

    @Override
    public void renderErrorAlertDialog(String errorMessage, String title) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void reportPersona(ListOfPersonas persona, String from, boolean isContactFavorite, String markFavorite) {

    }

    @Override
    public void onClick(View v) {
        // The cropped bitmap is handed back through the static BitmapUtil.cropped field, not the
        // result Intent. setResult carries only the result code, so the caller must read that
        // field after it receives the result.
        BitmapUtil.cropped = mCropView.getCroppedBitmap();
        setResult(resultOk);
        finish();
    }

    @Override
    public void markContactFavorite(String personaId, boolean is_favorite) {

    }

    @Override
    public void getHelpText(Pages pages) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Only the message is shown; the title argument is ignored. The Toast is posted to the UI
        // thread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonaCropActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void facetCreationValidation() {

    }
}
