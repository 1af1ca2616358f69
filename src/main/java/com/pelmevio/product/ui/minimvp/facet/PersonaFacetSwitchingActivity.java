/*
 * Shows the current persona's avatar, cropped to a circle with a white ring, and its type icon
 * above a vertical list of facets to switch to, plus a cancel action that closes the screen.
 * onCreate creates the FacetPresenter and registers it with the base activity before renderUI
 * resolves the persona and asks the presenter for that persona's facet details. The result comes
 * back through the FacetView callback renderAllFacets, which builds the adapter on the UI thread
 * from the persona id that renderUI saved. Errors are shown as short toasts.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.FacetSwitchingAdapter;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class PersonaFacetSwitchingActivity extends BaseActivity implements FacetView {
    private FacetPresenter facetPresenter;
    private RecyclerView facetRecycler;
    private String fragName;
    private Persona per = null;
    private FacetSwitchingAdapter adapter;
    private ImageView avatar;
    private ImageView iconTag;
    /**
     * Set only when renderUI finds a persona; renderAllFacets builds no adapter while this is
     * null, so the list stays empty without a persona.
     */
    private String mCurrentPersonaId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facet_switching);
        facetPresenter = new FacetPresenter(this);
        facetPresenter.onCreate(savedInstanceState);
        mPresentor = facetPresenter;
        findViewById(R.id.txtCancel).setOnClickListener(this);
        renderUI();
    }


    /**
     * Must run after setContentView, because it looks up views from the inflated layout and the
     * presenter request it starts depends on them.
     */
    private void renderUI() {
        avatar = (ImageView) findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) findViewById(R.id.icon_tag);
        facetRecycler = (RecyclerView) findViewById(R.id.facetRecycler);
        // With no extras at all, per stays null and only the layout manager is set, so nothing is
        // loaded.
        if (getIntent().getExtras() != null) {
            fragName = getIntent().getStringExtra("intent.extra.from.where");
            // A persona passed in the intent wins; otherwise the persona held by the singleton for
            // the running flavor is used, and any other flavor leaves per null.
            if (getIntent().getExtras().get("persona") != null) {
                per = (Persona) getIntent().getExtras().get("persona");
            } else {
                if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                    per = PersonaConstants.getInstance().getPersona();
                } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                    per = ShareConstants.getInstance().getPersona();
                } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    per = ChatConstant.getInstance().getPersona();
                }
            }
        }

        if (per != null) {
            // Starts as an empty string, so Glide is given a string rather than null when the
            // persona has no avatar or no avatar URL.
            String url = "";
            if (per.getAvatar() != null && per.getAvatar().getUrl() != null) {
                url = per.getAvatar().getUrl();
            }
            // Loads the image as a bitmap and overrides setResource, so the circular version, not
            // the raw bitmap, ends up in the view.
            Glide.with(PersonaFacetSwitchingActivity.this).load(url).asBitmap().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona).centerCrop().into(new BitmapImageViewTarget(avatar) {
                @Override
                protected void setResource(Bitmap resource) {
                    Bitmap bitmapWithCircle = getCircleAroundBitmap(resource);
                    avatar.setImageBitmap(bitmapWithCircle);
                }
            });

            iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
            mCurrentPersonaId = per.getId();
            // Asks for the facet details of this persona; the outcome arrives later through
            // renderAllFacets or the error callbacks.
            facetPresenter.getChangeFacetDetail(this, per.getId());
        }
        // Set whether or not a persona was found, so the RecyclerView always has a vertical layout
        // manager before any adapter arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        facetRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();

    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void showAlertDialog(String message) {
        // The title passed here is not shown; showErrorAlertDialog displays only the message as a
        // toast.
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void getHelpText(Pages page) {

    }


    /**
     * The per argument is not used; the adapter marks the current facet with mCurrentPersonaId and
     * receives fragName so it knows where the screen was opened from.
     */
    @Override
    public void renderAllFacets(final ArrayList<Persona> personas, Persona per) {
        PersonaFacetSwitchingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPersonaId != null) {
                    adapter = new FacetSwitchingAdapter(PersonaFacetSwitchingActivity.this, personas, mCurrentPersonaId, fragName);
                    facetRecycler.setAdapter(adapter);
                }
            }

        });

    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, title);
            }
        });
    }

    @Override
    public void goNextScreen() {

    }

    /**
     * Posts to the UI thread, so it can be called from any thread; the title is dropped and only
     * the message is shown.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {

        PersonaFacetSwitchingActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(PersonaFacetSwitchingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();


            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                finish();
                break;

        }
    }

    /**
     * Returns a new bitmap 8 pixels larger in each dimension, with a 4 pixel margin on every side
     * for the ring.
     */
    private Bitmap getCircleAroundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Radius is half the shorter side, so the circle fits the image; for 100x80 it is min(40,
        // 50) = 40, centred at (54, 44) in a 108x88 output.
        int radius = Math.min(height / 2, width / 2);
        Bitmap output = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Canvas c = new Canvas(output);
        // Clears the canvas to fully transparent, so only the circle area can end up opaque after
        // the SRC_IN step.
        c.drawARGB(0, 0, 0, 0);
        p.setStyle(Paint.Style.FILL);
        c.drawCircle((width / 2) + 4, (height / 2) + 4, radius, p);
        // SRC_IN keeps the bitmap's pixels only where the filled circle was drawn, cropping the
        // image to the circle.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(bitmap, 4, 4, p);
        p.setXfermode(null);
        // Drops the transfer mode and redraws the same circle as a 3 pixel white outline on top of
        // the cropped image.
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(3);
        c.drawCircle((width / 2) + 4, (height / 2) + 4, radius, p);
        return output;
    }

}
