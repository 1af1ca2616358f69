/*
 * Shows the person being reported, with name, title, type icon and a circular avatar, above a list
 * of report reasons fetched by ReportUserPresenter. onCreate reads the target from the intent,
 * builds a custom toolbar, creates the presenter and then calls initUi. initUi fills the header
 * and asks the presenter for the report options. The presenter answers through renderReports,
 * which builds the list adapter on the UI thread with the ids that match the persona source. The
 * back arrow ends the screen with RESULT_OK.
 */
package com.pelmevio.product.ui.minimvp.reportUser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.adapters.ReportUserAdapter;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class ReportUserActivity extends BaseActivity implements ReportUserView {
    private ReportUserPresenter reportUserPresenter;
    private ReportUserAdapter mAdapter;
    private RecyclerView reportRecyclerView;
    /**
     * Own persona id, sent with report requests in the persona flavor and for ListOfPersonas
     * targets.
     */
    private String personaId;
    /**
     * Value of the id extra; it is used in the share flavor and is preferred by renderReports
     * whenever it is non-null.
     */
    private String mId;
    /**
     * At most one of per and ownPersona is filled, chosen by the from-where extra; either can be
     * null if the persona extra is absent.
     */
    private Persona per;
    private ListOfPersonas ownPersona;
    private String fromWhere;
    private Flavor mFlavor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user);
        // getExtras() must be non-null, so the intent has to carry at least one extra.
        mId = getIntent().getExtras().getString("id");
        personaId = getIntent().getExtras().getString("personaId");
        fromWhere = getIntent().getStringExtra("intent.extra.from.where");
        mFlavor = FlavorHelper.whatFlavor();
        // Only a caller tagged PersonaOthersActivity, in any letter case, is read as sending a
        // ListOfPersonas; every other caller, including one with no tag, is read as sending a
        // Persona.
        if (getIntent().getStringExtra("intent.extra.from.where") != null && getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("PersonaOthersActivity")) {
            ownPersona = (ListOfPersonas) getIntent().getSerializableExtra("persona");
        } else {
            per = (Persona) getIntent().getSerializableExtra("persona");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The toolbar content is inflated without a parent and added with full-width params; its
        // back arrow routes to onClick here.
        FrameLayout toolBarViews = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.report_user_toolbar, null, false);
        TextView appName = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
        appName.setText("Report Content");
        ImageView back_button = (ImageView) toolBarViews.findViewById(R.id.back_arrow);
        back_button.setOnClickListener(this);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        toolbar.addView(toolBarViews, layoutParams);
        setSupportActionBar(toolbar);
        // The presenter is created before initUi because initUi may call getReportUserDetails at
        // once.
        reportUserPresenter = new ReportUserPresenter(this);
        reportUserPresenter.onCreate(savedInstanceState);
        mPresentor = reportUserPresenter;
        initUi();
    }

    private void initUi() {
        TextView userTitle = (TextView) findViewById(R.id.usr_title);
        TextView description = (TextView) findViewById(R.id.usr_description);
        final ImageView avatarImage = (ImageView) findViewById(R.id.user_img);
        ImageView avatarIcon = (ImageView) findViewById(R.id.avatar_icon);
        reportRecyclerView = (RecyclerView) findViewById(R.id.report_recycler);
        String url = "";
        // ownPersona takes precedence over per; each field is applied only when non-null, so the
        // layout defaults stay otherwise.
        if (ownPersona != null) {
            if (ownPersona.getName() != null) {
                userTitle.setText(ownPersona.getName());
            }
            if (ownPersona.getTitle() != null) {
                description.setText(ownPersona.getTitle());
            }
            if (ownPersona.getType() != null) {
                avatarIcon.setBackgroundResource(HibeUtil.personaColoredIconDrawable(ownPersona.getType()));
            }
            if (ownPersona.getId() != null) {
                // For a ListOfPersonas target the request uses personaId whatever the flavor.
                reportUserPresenter.getReportUserDetails(ReportUserActivity.this, personaId, ownPersona.getId(),fromWhere);
            }
            if (ownPersona.getAvatar() != null && ownPersona.getAvatar().getUrl() != null) {
                url = ownPersona.getAvatar().getUrl();
            }

        } else if (per != null) {
            if (per.getName() != null) {
                userTitle.setText(per.getName());
            }
            if (per.getTitle() != null) {
                description.setText(per.getTitle());
            }
            if (per.getType() != null) {
                avatarIcon.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
            }
            if (per.getAvatar() != null && per.getAvatar().getUrl() != null) {
                url = per.getAvatar().getUrl();
            }
            if (per.getId() != null) {
                // The persona flavor reports from personaId and the share flavor from mId; the
                // chat flavor and any other flavor request nothing, so no list is filled.
                switch (mFlavor) {
                    case persona:
                        reportUserPresenter.getReportUserDetails(ReportUserActivity.this, personaId, per.getId(),fromWhere);
                        break;
                    case share:
                        reportUserPresenter.getReportUserDetails(ReportUserActivity.this, mId, per.getId(),fromWhere);
                        break;
                }

            }
        }
        // Shows the default avatar drawable while loading and on failure; a loaded bitmap is
        // centre-cropped and drawn as a circle.
        Glide.with(this)
                .load(url).asBitmap().centerCrop().error(R.drawable.ic_default_avtar_persona).placeholder(R.drawable.ic_default_avtar_persona).into(new BitmapImageViewTarget(avatarImage) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                avatarImage.setImageDrawable(circularBitmapDrawable);
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reportRecyclerView.setLayoutManager(mManager);
    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(String s) {
        showErrorAlertDialog(s, "error");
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
    public void onClick(View v) {
        // Only the toolbar back arrow is handled; it returns RESULT_OK to the caller.
        switch (v.getId()) {
            case R.id.back_arrow:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void renderReports(final ArrayList<ReportOptions> options) {
        // The adapter is built on the UI thread so the presenter can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Id choice: a ListOfPersonas target uses personaId; otherwise mId if it is
                // present, else personaId. For example, a Persona target opened with an id extra
                // passes mId here.
                if (ownPersona != null) {
                    mAdapter = new ReportUserAdapter(ReportUserActivity.this, options, personaId, ownPersona.getId(), reportUserPresenter,fromWhere);
                } else if (mId != null) {
                    mAdapter = new ReportUserAdapter(ReportUserActivity.this, options, mId, per.getId(), reportUserPresenter,fromWhere);
                } else {
                    mAdapter = new ReportUserAdapter(ReportUserActivity.this, options, personaId, per.getId(), reportUserPresenter,fromWhere);
                }
                reportRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void showErrorAlertDialog(String errorMessage, String title) {
        final String finalerrorMessage = errorMessage;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is ignored; errors appear as a short toast.
                Toast.makeText(ReportUserActivity.this, finalerrorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
