/*
 * Shows the confirmation screen after a facet is created. onCreate reads the facet label and
 * optional image bytes from the launching Intent and builds a custom toolbar. The image is decoded
 * and made into a bordered circle by setAvtarImage before initUI runs, because initUI shows either
 * the image or the initials view depending on whether avtarImg is set. initUI then fills in the
 * congratulation text. Tapping OK hands control to FacetPresenter.switchToDashboardScreen. The
 * other FacetView callbacks either do nothing or show messages on the UI thread.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public class FacetCreatedActivity extends BaseActivity implements FacetView
{
    private FacetPresenter          facetPresenter;
    /**
     * Decoded image from the "banner_img" extra; it stays null when that extra is absent, which
     * makes initUI show the initials view instead.
     */
    private Bitmap avtarImg;
    /**
     * Label from the "facet_type" extra, inserted into the congratulation text;
     * FacetCreationActivity.goNextScreen sets it to Personal, Professional, Academic or Anonymous.
     */
    private String                 facetType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facet_created_activity);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The toolbar content is a separately inflated layout with no parent; its title is set and
        // both the notify icon and the right-hand text are hidden before it is added to the
        // toolbar below.
        RelativeLayout toolBarViews = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        ((TextView)toolBarViews.findViewById(R.id.txtSignUp)).setText("Facet Creation");
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.ic_info);
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.GONE);

        ((TextView)toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);
        // setContentView has already run, so setAvtarImage can find the image view it writes to.
        // goNextScreen in FacetCreationActivity sends only "facet_type", so arriving from there
        // leaves avtarImg null.
        if(getIntent() != null){
            facetType  = getIntent().getStringExtra("facet_type");
            byte[] byteArray = getIntent().getByteArrayExtra("banner_img");
            if(byteArray != null) {
                avtarImg = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                setAvtarImage();
            }
        }
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        // The presenter gets this activity as its view and is also stored in BaseActivity's
        // mPresentor field; initUI runs last because the OK button listener it sets calls this
        // presenter.
        facetPresenter = new FacetPresenter(this);
        facetPresenter.onCreate(savedInstanceState);
        mPresentor = facetPresenter;
        initUI();
    }

    private void initUI(){
        TextView textView = (TextView) findViewById(R.id.facetTxt);
        // If facetType is null, string concatenation prints it as "null" inside the bold part of
        // the message.
        String facetTxt =   "<font color='#A2A2A2'>Congratulations. You have successfully created </font> <font color='#FFFFFF'><b> a new "+facetType+" facet </b></font>" +
                "<font color='#A2A2A2'>to connect and interact with specific people in your life.     </font>";
        textView.setText(Html.fromHtml(facetTxt));

        // Exactly one of the two avatar views is left visible: the image when a bitmap was
        // decoded, otherwise the initials text.
        if(avtarImg != null){
            findViewById(R.id.category_myprofile_initial_tv).setVisibility(View.GONE);
            findViewById(R.id.category_myprofile_initial_img).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.category_myprofile_initial_img).setVisibility(View.GONE);
            findViewById(R.id.category_myprofile_initial_tv).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnOk).setOnClickListener(FacetCreatedActivity.this);
    }

    /**
     * Draws avtarImg into a bitmap 8 px larger in each dimension, clips it to a circle, outlines
     * that circle in white, and puts the result in the avatar image view. For a 100x60 image the
     * output is 108x68 and the circle is centred at (54, 34) with radius 30, so the sides of the
     * wider image are cut away.
     */
    private void setAvtarImage() {
        int width = avtarImg.getWidth();
        int height= avtarImg.getHeight();
        int radius = Math.min(height / 2, width / 2);
        final int borderSizePx = 4;
        // Initialize a new Bitmap to make it bordered circular bitmap
        Bitmap output = Bitmap.createBitmap(width+8, height+8, Bitmap.Config.ARGB_8888);
        // Initialize a new Paint instance to draw bitmap and border

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Initialize a new Canvas to draw on the empty bitmap
        Canvas canvas = new Canvas(output);
        // Clears the new bitmap to fully transparent so that everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        // Draw a solid circle that masks the bitmap
        paint.setStyle(Paint.Style.FILL);
        // The centre is offset by borderSizePx to match the 4 px offset at which the bitmap is
        // drawn, leaving a 4 px margin on every side; SRC_IN then keeps bitmap pixels only inside
        // this filled circle.
        canvas.drawCircle((width / 2)+borderSizePx, (height / 2)+borderSizePx, radius, paint);


        // Change the Xfermode for the paint
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Now draw bitmap inside the circle
        canvas.drawBitmap(avtarImg, borderSizePx, borderSizePx, paint);



        // Reset the Xfermode
        paint.setXfermode(null);
        // Set paint style not fill to draw circle border
        paint.setStyle(Paint.Style.STROKE);
        // Set border color
        paint.setColor(Color.WHITE);
        // Set border stroke width
        paint.setStrokeWidth(3);
        // Now again draw circle for border to provide border to circular bitmap
        canvas.drawCircle((width / 2)+borderSizePx, (height / 2)+borderSizePx, radius, paint);
        ((ImageView)findViewById(R.id.category_myprofile_initial_img)).setImageBitmap(output);

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // The "error" title is passed along, but showErrorAlertDialog below ignores titles and
        // shows only a toast.
        showErrorAlertDialog(message,"error");
    }
    @Override
    public void showProgress() {
        // runOnUiThread runs the dialog call at once when already on the main thread and otherwise
        // posts it there, so this works from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), true);
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.btnOk:
                // The presenter receives this activity as the context it leaves from for the
                // dashboard.
                facetPresenter.switchToDashboardScreen(this);
                break;
        }
    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void renderAllFacets(ArrayList<Persona> allPersonaList, Persona currentPersona) {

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
     * Shows only errorMessage as a short toast; title is unused, so every error path in this
     * activity ends in a toast.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FacetCreatedActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
