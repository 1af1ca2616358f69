/*
 * Shows another persona's info page: biography, emails, phone numbers, addresses and avatar. The
 * persona id comes from the intent extra "personaId". Every onResume rebinds the views and asks
 * PersonaPresentor.getOtherInfoList for that id, and populateUI is the view callback that renders
 * such data. populateUI builds one tappable row per email, phone and address, which opens a mail
 * app, places a call once CALL_PHONE is granted, or opens a map. Tapping the avatar on one's own
 * persona opens the facet switcher, and an OK result from it replaces personaId. Most other
 * PersonaView callbacks are empty here.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoActivity extends BaseActivity implements PersonaView
{
    /**
     * Created in onCreate and used by initUi on every resume to request the data.
     */
    private PersonaPresentor personaPresenter;
    private TextView biography;
    /**
     * layout is the container for email rows; phoneLayout and addressLayout hold the phone and
     * address rows.
     */
    private LinearLayout layout,phoneLayout,addressLayout;
    private TextView phoneHeader,emailHeader,addressHeader;
    /**
     * Holds the last non-null profile passed to populateUI.
     */
    private PersonaProfile mPersonaProfile;
    /**
     * Set by a phone row tap and read later by executeCall, because the permission callback
     * arrives without the number; it holds the most recently tapped number.
     */
    private String phone_number;
    /**
     * Starts as the intent extra and is replaced by the current persona's id after a successful
     * facet switch.
     */
    private String personaId;
    /**
     * Lives inside the custom toolbar; it shows the circular avatar and is also a click target.
     */
    private ImageView avatarImage;
    private ImageView iconTag;
    /**
     * The email, phone and address dividers are made visible together with their headers when the
     * matching list is empty.
     */
    private View divider,emailDivider,phoneDivider;
    private View addressDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_info);
        // May be null if the extra is missing; the avatar click then never matches, because
        // equals(null) is false.
        personaId = getIntent().getStringExtra("personaId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_feed_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(
                OtherInfoActivity.this).inflate(
                R.layout.other_persona_feed_toolbar, null, false);

        TextView leftText = (TextView) toolBarViews.findViewById(R.id.title);
        leftText.setText("Info");
        ImageView plusIcon = (ImageView) toolBarViews.findViewById(R.id.plus_icon);
        // This image acts as a close button: the cross drawable is set here and onClick finishes
        // the activity for its id.
        ImageView homeButton = (ImageView) toolBarViews.findViewById(R.id.zero_imgvw);
        avatarImage = (ImageView) toolBarViews.findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) toolBarViews.findViewById(R.id.icon_tag);
        homeButton.setBackgroundResource(R.drawable.feed_dislike_blue_cross);
        homeButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        plusIcon.setVisibility(View.GONE);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        // The presenter gets this activity as its PersonaView and is stored in the base class
        // field mPresentor.
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;
    }
    /**
     * initUi runs on every resume, not only once, so returning from another screen, such as the
     * facet switcher, requests the data again for the current personaId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUi();

    }

    /**
     * Binds the section views again and then issues the load request, so the views exist before
     * any populateUI call uses them.
     */
    private void initUi() {

        biography = (TextView) findViewById(R.id.biography_txt);
        layout = (LinearLayout) findViewById(R.id.email_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        emailHeader = (TextView) findViewById(R.id.email_header);
        emailDivider =  findViewById(R.id.email_divider);
        addressHeader= (TextView) findViewById(R.id.address_header);
        addressDivider = findViewById(R.id.address_divider);
        phoneHeader = (TextView) findViewById(R.id.txtPhone);
        phoneDivider = findViewById(R.id.phone_divider);
        findViewById(R.id.left_layout).setClickable(false);
        personaPresenter.getOtherInfoList(OtherInfoActivity.this, personaId);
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
    public void showAlertDialog(final String message) {
       // Routed to the toast; the "error" title is not shown by showErrorAlertDialog.
       showErrorAlertDialog(message, "error");
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Posted to the UI thread so presenter callbacks from background threads can call it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(OtherInfoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contactCount) {

    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList,
                               int newPeopleRequest, int totalFacet, int totalNotifications) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.category_myprofile_initial_tv1:
                // Facet switching is offered only when the shown persona is the one held by
                // ShareConstants; for anyone else the avatar tap does nothing.
                if (ShareConstants.getInstance().getPersona().getId().equals(personaId))
                {
                    Intent intentFacetChange = new Intent(OtherInfoActivity.this, PersonaFacetSwitchingActivity.class);
                    Bundle bundle = new Bundle();
                    // The current persona is passed under the key "persona" as a Serializable.
                    bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
                    intentFacetChange.putExtras(bundle);
                    // The result comes back to onActivityResult with request code 103.
                    startActivityForResult(intentFacetChange, PERSONA_SWITCH_REQUEST_CODE );
                }
                break;
            case R.id.zero_imgvw:
                finish();
                break;
        }

    }

    /**
     * The biography is always set and the avatar always loaded, while the email, phone and address
     * sections are touched only when the profile is non-null.
     */
    @Override
    public void populateUI(PersonaProfile list, final String biographyText, final Persona otherPersona) {

        biography.setText(biographyText);
        if (list != null

                )
        {
            mPersonaProfile=list;
            ArrayList<Emails> emailLIst = list.getEmails();
            // One LayoutParams with a 5-pixel top margin is shared by every email TextView.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lparams.setMargins(0, 5, 0, 0);
                if (emailLIst != null && emailLIst.size() > 0 )

                {
                    // Old rows are cleared first, so calling this again after each resume does not
                    // duplicate them.
                    layout.removeAllViews();
                    for (int i = 0; i < emailLIst.size(); i++)
                    {
                        // Declared final so the click listener can read this row's address when
                        // tapped.
                        final TextView tv = new TextView(this);
                        tv.setLayoutParams(lparams);
                        tv.setText(emailLIst.get(i).getAddress());
                        tv.setTextSize(16);
                        tv.setTextColor(getResources().getColor(R.color.font_black));
                        layout.addView(tv);
                        tv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                // ACTION_SENDTO with a mailto URI built from the row text, plus a
                                // fixed subject and body text.
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
                                intent.putExtra(Intent.EXTRA_TEXT, "Body of email");
                                intent.setData(Uri.parse("mailto: "+tv.getText().toString()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // With no app able to handle the intent, startActivity throws and
                                // a long toast asks the user to install one.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(OtherInfoActivity.this, "Please install an email application", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

            }
                else
                {
                    // With no emails, the header and divider are made visible and the rows are
                    // left as they were.
                    emailHeader.setVisibility(View.VISIBLE);
                    emailDivider.setVisibility(View.VISIBLE);


                }



            final  ArrayList<Phones> phones = list.getPhones();
            if (phones!=null && phones.size()>0 )
            {
                // Old phone rows are removed first for the same reason as the email rows.
                phoneLayout.removeAllViews();
                for (int i = 0; i < phones.size(); i++)
                {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Each phone_row shows the entry's label and number; only the number view is
                    // clickable.
                    final View myView = inflater.inflate(R.layout.phone_row, null);
                    ((TextView)(myView.findViewById(R.id.label))).setText(phones.get(i).getLabel());
                    ((TextView)(myView.findViewById(R.id.txtMobileDetail))).setText(phones.get(i).getNumber());
                    phoneLayout.addView(myView);
                    myView.findViewById(R.id.txtMobileDetail).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The number is read from this row at tap time and trimmed into the
                            // shared field executeCall uses.
                            phone_number = ((TextView) (myView.findViewById(R.id.txtMobileDetail))).getText().toString().trim();

                            // Without CALL_PHONE, permission is requested with code 7 and the call
                            // waits for onRequestPermissionsResult; otherwise it is placed at
                            // once.
                            if (ContextCompat.checkSelfPermission(OtherInfoActivity.this,
                                    android.Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED)
                            {
                                ActivityCompat.requestPermissions(OtherInfoActivity.this,
                                        new String[]{android.Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                            else
                                {
                                    executeCall();
                                }




                        }
                    });
                }



            }
            else
                {
                    // With no phones, the phone header and divider are made visible.
                    phoneHeader.setVisibility(View.VISIBLE);
                    phoneDivider.setVisibility(View.VISIBLE);

                }

            ArrayList<Address> address = list.getAddresses();
            if(address!=null && address.size()>0)
            {   addressLayout.removeAllViews();
                // Each row joins street, city, state, country and zip with commas, for example
                // "Main St,Town,State,Country,12345"; a null part appears as the text "null".
                for (int i = 0; i < address.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View myView = inflater.inflate(R.layout.address_layout, null);
                    ((TextView)(myView.findViewById(R.id.street))).setText(address.get(i).getStreet()+","+address.get(i).getCity()+","+address.get(i).getState()+","+address.get(i).getCountry()+","+address.get(i).getZip());
                    addressLayout.addView(myView);
                    ((TextView)(myView.findViewById(R.id.street))).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tapped address becomes the query of a geo URI, for example
                            // "geo:0,0?q=Main St,Town,..."
                            String map = "geo:0,0?q=" +((TextView)(myView.findViewById(R.id.street))).getText().toString();
                            // The first attempt is limited to the Google Maps package, and
                            // startActivity throws ActivityNotFoundException if that app is
                            // absent.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                            try {
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(intent);
                            } catch(ActivityNotFoundException ex) {
                                try {
                                    // The fallback sends the same geo URI with no package on the
                                    // new intent, so any app that handles it may open it; if none
                                    // does, a toast is shown.
                                    Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                                    intent.setPackage("com.google.android.apps.maps");
                                    startActivity(unrestrictedIntent);
                                } catch(ActivityNotFoundException innerEx) {
                                    Toast.makeText(OtherInfoActivity.this, "Please install a maps application", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
            else
                {
                    // With no addresses, the address header and divider are made visible.
                    addressHeader.setVisibility(View.VISIBLE);
                    addressDivider.setVisibility(View.VISIBLE);
                }


        }
        // Stays empty unless otherPersona has an avatar with a non-null URL.
        String url = "";
        if (otherPersona!=null)
        {
            // HibeUtil maps the persona's type to a coloured tag drawable.
            iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(otherPersona.getType()));
            if(otherPersona.getAvatar() != null && otherPersona.getAvatar().getUrl() != null)
                url = otherPersona.getAvatar().getUrl();
        }

        // The default avatar drawable serves as both the placeholder during loading and the image
        // on load failure, and the bitmap is center-cropped.
        Glide.with(this).load(url).asBitmap().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona)
                .centerCrop().into(new BitmapImageViewTarget(avatarImage)
        {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                avatarImage.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void markContactFavorite(String type, boolean isFavorite) {

    }

    @Override
    public void getudienceAndContactList(int personaCount, Persona verifiedPersonaForLoggedInRuser) {

    }

    @Override
    public void showAudienceFragment(final ArrayList<AddAudienceResponse> audienceResponse, final ArrayList<FavoriteContactItem> mContactListDisplay, final Persona person) {

    }


    @Override
    public void renderOthersPersona(Persona isOtherPersonaType) {

    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void renderErrorAlertDialog(String message, String sIGNUPERRORBODYTITLE) {

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> response, String reportType, boolean isreport) {

    }

    @Override
    public void reportPersona(ListOfPersonas disLike, String reportType, boolean isreport,
                              String personaFeedId) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> listOfSystemMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> systemMessage) {

    }
    /**
     * Request code for the CALL_PHONE permission, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 7;
    /**
     * Dials the stored phone_number with ACTION_CALL, prefixing "tel:+"; for example "5551234"
     * becomes "tel:+5551234".
     */
    private void executeCall() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+"+phone_number));
                startActivity(callIntent);


            }
        });
    }

    /**
     * Only code 7 is handled; the call is placed only when the first result is granted, and a
     * denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    executeCall();
                }
                return;
            }
        }
    }

    @Override
    public void renderNotificationCount(int notificationCount) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void facetCreationValidation() {

    }

    /**
     * Request code used when starting PersonaFacetSwitchingActivity.
     */
    private static final int PERSONA_SWITCH_REQUEST_CODE = 103;

    /**
     * Any RESULT_OK, whatever the request code, switches personaId to the persona now in
     * ShareConstants; onResume runs after this callback, so initUi then reloads for the new id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == Activity.RESULT_OK){
            personaId=ShareConstants.getInstance().getPersona().getId();
        }
    }
}
