/*
 * Shows an introductory facet screen: a toolbar titled "Facet Creation", a styled notice about the
 * facet limit, and a button that opens FacetCreationActivity. It creates a FacetPresenter and
 * registers it as the screen's presenter, but calls none of its requests here. Most FacetView
 * callbacks are empty, so from the presenter only error messages reach the user, as Toasts shown
 * on the UI thread.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public class NewFacetCreation extends BaseActivity implements FacetView {

    private Button ok;
    private FacetPresenter facetPresenter;


    int facetCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_facet_vreation);

        Toolbar toolbar = (Toolbar)findViewById(R.id.homestyle_actionbar);
        // The toolbar layout is inflated without a parent and then added to the Toolbar. Its help
        // icon and right-hand text are hidden, leaving only the title.
        RelativeLayout tollBar = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        TextView titleView = (TextView)tollBar.findViewById(R.id.txtSignUp);
        titleView.setText("Facet Creation");
        ImageView helpView = (ImageView) tollBar.findViewById(R.id.txtNotify);
        helpView.setBackgroundResource(R.drawable.ic_info);
        helpView.setVisibility(View.GONE);
        TextView doneView = (TextView) tollBar.findViewById(R.id.right_text);
        doneView.setVisibility(View.GONE);
        toolbar.addView(tollBar);
        setSupportActionBar(toolbar);


        TextView txtContent = (TextView) findViewById(R.id.textvw);


        Spannable wordtoSpan = new SpannableString("You are creating a new facet to interact with specific people in your life. Hibe currently allows you to have 4 Facets.");


                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan sp =new  ForegroundColorSpan(getResources().getColor(R.color.White));

        // The base colour covers 0 up to length-10, stopping before the last ten characters " 4
        // Facets.". So the space before "4" gets no colour span, and the highlight below starts
        // exactly at "4".
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, wordtoSpan.length()-10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // highlight the trailing "4 Facets."
        wordtoSpan.setSpan(sp, wordtoSpan.length()-9, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(bss, wordtoSpan.length()-9, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtContent.setText(wordtoSpan);



        // The presenter casts this activity to Activity, and that is why the screen is passed in
        // as the view. The presenter is also given onCreate and stored in the inherited mPresentor
        // field.
        facetPresenter = new FacetPresenter(this);
        facetPresenter.onCreate(savedInstanceState);
        mPresentor = facetPresenter;

        ok = (Button) findViewById(R.id.btnLogin);
        // The activity is the listener because FacetView extends View.OnClickListener. This is the
        // only view registered to it here.
        ok.setOnClickListener(this);
    }



    @Override
    public void showAlertDialog(String message) {
        // The "error" title has no effect, because showErrorAlertDialog shows only the message.
        showErrorAlertDialog(message, "error");
    }

    /**
     * Empty, so the presenter's progress calls have no visible effect on this screen.
     */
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
    public void onClick(View view) {
        Intent intent = new Intent(this, FacetCreationActivity.class);
        startActivity(intent);
    }

    @Override
    public void getHelpText(Pages page) {

    }
    @Override
    public void renderAllFacets(ArrayList<Persona> list,Persona per){

    }


    @Override
    public void renderErrorAlertDialog(final String msg, final String title) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(msg, title);
            }
        });

    }

    @Override
    public void goNextScreen() {

    }


    @Override
    public void showErrorAlertDialog(final String errorMessage, String title){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewFacetCreation.this, errorMessage, Toast.LENGTH_SHORT).show();

            }
        });

    }


}
