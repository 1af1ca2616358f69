/*
 * Hosts PersonaMyInfoFragment for the current flavor. onCreate takes the persona from that
 * flavor's constants singleton and personaId from the intent, then installs a toolbar whose button
 * goes back to the flavor's dashboard. onResume puts a new fragment holding those two values into
 * the container each time. A result for request code 122 makes this screen finish with RESULT_OK.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.fragments.PersonaMyInfoFragment;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;

public class PersonaMyInfoActivity extends BaseActivity {
    /**
     * Compared against requestCode in onActivityResult, so it works as a request code whatever its
     * name says.
     */
    public static final int EDIT_INFO_RESULT_CODE = 122;
    private Flavor mFlavor;
    private String personaId;
    /**
     * Stays null when the flavor is none of share, persona or chat, and the fragment then gets a
     * null persona.
     */
    private Persona per = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_my_info);
        mFlavor = FlavorHelper.whatFlavor();
        // Must run after mFlavor is set, because getPersona calls equals on it.
        getPersona();
        // Without the extra, personaId stays null and is passed to the fragment as null.
        if(getIntent() != null && getIntent().getStringExtra("personaId") != null){
            personaId = getIntent().getStringExtra("personaId");
        }
        setSupportActionBar(getToolbar());

    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new fragment replaces the one in the container on every resume, so returning to this
        // screen shows a single instance.
        initUI();
    }

    private void initUI(){
        launchInfoFragment();
    }

    private Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.chat_my_info_actionbar);
        // Inflated with no parent, then added to the toolbar as a child view.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.persona_feed_toolbar, null, false);
        ImageView cancel = (ImageView) toolBarViews.findViewById(R.id.zero_imgvw);
        cancel.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Navigate back to the dashboard of the current flavor
                if(FlavorHelper.whatFlavor().equals(Flavor.persona)){
                    startActivity(new Intent(PersonaMyInfoActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }else if(FlavorHelper.whatFlavor().equals(Flavor.share)){
                    startActivity(new Intent(PersonaMyInfoActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }else if(FlavorHelper.whatFlavor().equals(Flavor.chat)){
                    startActivity(new Intent(PersonaMyInfoActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }

                finish();
            }
        });
        toolbar.addView(toolBarViews);
        return toolbar;
    }


    private void launchInfoFragment() {
        PersonaMyInfoFragment myInfoFragment = new PersonaMyInfoFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("personaId", personaId);
        bundle.putSerializable("persona", per);
        myInfoFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // No tag is given, so the fragment can only be found by its container id.
        fragmentTransaction.replace(R.id.fragment_container, myInfoFragment);
        fragmentTransaction.commit();
    }

    private void getPersona() {
        if (mFlavor.equals(Flavor.share)) {
            per = ShareConstants.getInstance().getPersona();
        } else if(mFlavor.equals(Flavor.persona)) {
            per = PersonaConstants.getInstance().getPersona();
        } else if(mFlavor.equals(Flavor.chat)){
            per = ChatConstant.getInstance().getPersona();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored, so any return for this request code, even a cancel, finishes this
        // screen with RESULT_OK.
        if( requestCode == EDIT_INFO_RESULT_CODE ){
            setResult(RESULT_OK);
            finish();
        }
    }
}
