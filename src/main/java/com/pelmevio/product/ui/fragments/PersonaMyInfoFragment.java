/*
 * Shows the signed-in persona's details (avatar, biography, emails, phones and addresses) inside a
 * host activity's title bar and content area. onCreateView picks the persona, first from the
 * fragment arguments and then from the current flavor's singleton, and wires the header icons.
 * Each onResume redraws the avatar as a ringed circle and refetches the info over the network on a
 * worker thread. StopProgressDialogAndRenderUI then rebuilds the three lists on the UI thread.
 * Tapping a row hands off to mail, dialer or maps. A phone row stores its number in a field so the
 * permission callback can dial it later.
 */
package com.pelmevio.product.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaEditInfoActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the header views (title, avatar, tag icon, edit and back icons) from the host activity
 * rather than from its own layout, so the host must supply those ids.
 */
public class PersonaMyInfoFragment extends BaseFragment {
    public static final String TAG = PersonaMyInfoFragment.class.getCanonicalName();
    private ImageView avatarImage, iconTag;
    private Context mContext;
    private LinearLayout layout, phoneLayout, addressLayout, linear_parent;
    private TextView biography;
    private View divider, phoneDivider, addressDivider, emailDivider;
    /**
     * Filled only by a successful fetch and handed to the edit screen, so it is null if edit is
     * tapped before the first response arrives.
     */
    private PersonaProfile profile;
    /**
     * Starts as the "personaId" argument but is replaced by the persona's own id in
     * renderAvatorIcon whenever that id is non-null.
     */
    private String personaid;
    private Persona per;
    private Flavor mFlavor;
    /**
     * Request code for the facet-switching screen; onActivityResult ignores results carrying it.
     */
    private static final int PERSONA_SWITCH = 1;
    /**
     * Holds the number of the last tapped phone row between the tap and the permission callback,
     * because executeCall takes no argument.
     */
    private String phone_number;
    /**
     * Request code matched in onRequestPermissionsResult to resume a call once CALL_PHONE is
     * granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 7;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context for intents, Glide and the sign-in redirect, which
        // casts it back to Activity.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.dashboard_my_info, container, false);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        personaid = getArguments().getString("personaId");
        per = (Persona) getArguments().getSerializable("persona");
        ((TextView) getActivity().findViewById(R.id.title)).setText("Info");
        avatarImage = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
        mFlavor = FlavorHelper.whatFlavor();
        // Runs after the arguments are read, so for the persona, share and chat flavors the
        // singleton's persona replaces the one passed in; for any other flavor the argument stays.
        getPersona();
        ImageView plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
        ImageView editBackIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
        RelativeLayout left_layout = (RelativeLayout) getActivity().findViewById(R.id.left_layout);
        layout = (LinearLayout) v.findViewById(R.id.email_layout);
        biography = (TextView) v.findViewById(R.id.biography_txt);
        phoneLayout = (LinearLayout) v.findViewById(R.id.phone_layout);
        addressLayout = (LinearLayout) v.findViewById(R.id.address_layout);
        divider = v.findViewById(R.id.biography_tag);
        TextView emailHeader = (TextView) v.findViewById(R.id.email_header);
        emailDivider = v.findViewById(R.id.email_divider);
        TextView addressHeader = (TextView) v.findViewById(R.id.address_header);
        addressDivider = v.findViewById(R.id.address_divider);
        TextView phoneHeader = (TextView) v.findViewById(R.id.txtPhone);
        phoneDivider = v.findViewById(R.id.phone_divider);

        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Passes the current persona to the facet switcher and starts it from the
                    // fragment, so its result comes back through this fragment's onActivityResult
                    // under PERSONA_SWITCH.
                    Intent in = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("persona", per);
                    in.putExtras(b);
                    startActivityForResult(in, PERSONA_SWITCH);
            }
        });

        // Repurposes the host's plus icon as an edit pen for this screen.
        plusIcon.setVisibility(View.VISIBLE);
        plusIcon.setBackgroundResource(R.drawable.ic_editpen);
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                intent = new Intent();
                intent.setClass(mContext, PersonaEditInfoActivity.class);
                intent.putExtra("PERSONA_PROFILE", profile);
                intent.putExtra("personaId", personaid);
                intent.putExtra("intent.extra.from.where", "MyInfo");
                // Started from the activity with code 122, not from the fragment, so the result is
                // delivered to the host activity's onActivityResult.
                getActivity().startActivityForResult(intent, 122);
            }
        });

        editBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back to the dashboard of whichever flavor is running, clearing the stack
                // above it, and finishes the host. If the flavor matches none of the three
                // branches, the tap does nothing.
                if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                    getActivity().startActivity(new Intent(mContext, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    getActivity().finish();
                }
                else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                    getActivity().startActivity(new Intent(mContext, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    getActivity().finish();
                }
                else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    getActivity().startActivity(new Intent(mContext, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    getActivity().finish();
                }

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume rather than once, so returning from the edit screen shows fresh
        // data; the list rendering clears old rows for the same reason.
        renderAvatorIcon();
    }

    private void renderAvatorIcon() {
        // An empty URL makes Glide fall back to the error drawable, so a persona without an avatar
        // shows the default image.
        String profileImageUrl = "";
        if (per != null && per.getAvatar() != null && per.getAvatar().getUrl() != null) {
            profileImageUrl = per.getAvatar().getUrl();
        }
        Glide.with(mContext).load(profileImageUrl).asBitmap().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona).centerCrop().into(new BitmapImageViewTarget(avatarImage) {
            @Override
            protected void setResource(Bitmap resource) {
                // Trace for a 100x80 bitmap: radius = min(40, 50) = 40, output is 108x88, and the
                // circle is centred at (54, 44). This leaves room for the ring at the edges.
                int woriginal = resource.getWidth();
                int horiginal = resource.getHeight();
                int radius = Math.min(horiginal / 2, woriginal / 2);
                // 4px margin on each side leaves room for the white ring
                Bitmap output = Bitmap.createBitmap(woriginal + 8, horiginal + 8, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Canvas canvas = new Canvas(output);
                // Clears the canvas to fully transparent so that only the circle drawn next has
                // alpha for SRC_IN to keep.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((woriginal / 2) + 4, (horiginal / 2) + 4, radius, paint);
                // With SRC_IN, the bitmap drawn next shows only where the filled circle already
                // has alpha, which crops the picture to the circle.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(resource, 4, 4, paint);
                // The xfermode is cleared before the ring is stroked. Otherwise the white outline
                // would also be clipped by SRC_IN.
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                // A 3px white stroke on the same circle forms the border ring, centred on the
                // circle's edge.
                paint.setStrokeWidth(3);
                canvas.drawCircle((woriginal / 2) + 4, (horiginal / 2) + 4, radius, paint);
                avatarImage.setImageBitmap(output);
            }
        });
        // The tag icon shows a drawable chosen by the persona's type, and the fetch below uses the
        // persona's own id when it has one.
        if (per != null) {
            if (per.getType() != null)
                iconTag.setBackgroundResource(HibeUtil
                        .personaColoredIconDrawable(per.getType()));
            if (per.getId() != null) {
                personaid = per.getId();
            }
        }
        getMyInfoList(getActivity(), personaid);
    }

    /**
     * Fetches the persona's info for the given id on a new thread with a blocking OkHttp call,
     * sending the stored api key and auth token as headers. It routes the parsed result to
     * sign-in, an error dialog, or StopProgressDialogAndRenderUI. When offline, it only hides the
     * loader and shows a toast.
     */
    void getMyInfoList(final Activity act, final String id) {
        if (NetworkConnectionDetector.isActive(act)) {
            showLoader();
            // The request is blocking, so it must run off the UI thread; every UI change it
            // triggers is posted back through runOnUiThread.
            Thread thread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String response = null;
                                Request request = new Request.Builder()
                                        .url(ApplicationUrls.GET_MYINFO_API + id)
                                        .header("x-api-key",
                                                HibePreference.getApiKey(act))
                                        .header("x-auth-token",
                                                HibePreference.getAuthToken(act))
                                        .build();

                                Log.i("url",ApplicationUrls.GET_MYINFO_API + id);
                                Response mainResponse = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                                // A non-2xx status becomes an IOException, which the catch below
                                // turns into just hiding the loader, with no message to the user.
                                if (!mainResponse.isSuccessful()) throw new IOException("Unexpected code " + mainResponse);
                                response = mainResponse.body().string();
                                // An empty or whitespace-only body is ignored, and in that case
                                // the loader is not hidden on this path.
                                if (response != null && response.trim().length() > 0) {
                                    CommonResponseBO commonResponse = new CommonResponseBO();
                                    commonResponse.parses(response, GetContactResponseBO.class);
                                    // An error object takes priority over any success payload. The
                                    // loader is hidden here on the worker thread, before the
                                    // message is checked.
                                    if (commonResponse.getErrorResponses() != null) {
                                        hideLoader();
                                        if (commonResponse.getErrorResponses().getResult() != null) {
                                            // The message is compared case-insensitively to
                                            // "Unauthorized operation". A match sends the user to
                                            // sign-in with CLEAR_TOP and finishes the host; any
                                            // other message goes to the error dialog.
                                            if (commonResponse.getErrorResponses().getResponse().getMessage() != null &&
                                                    commonResponse.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                ((Activity) mContext).finish();
                                            } else {
                                                showErrorAlertDialog(commonResponse.getErrorResponses().getResponse().getMessage(), "Error");
                                            }
                                        }
                                    }
                                    else if (commonResponse.getSuccesResponse() instanceof GetContactResponseBO) {

                                        // A missing inner response is skipped silently, leaving
                                        // the loader shown and the UI unchanged.
                                        GetContantWithIdResponseBO  mainResponseclassGet = null;
                                        GetContactResponseBO object = (GetContactResponseBO) commonResponse.getSuccesResponse();
                                        if (object != null) {
                                            mainResponseclassGet = object.getResponse();
                                        }
                                        if (mainResponseclassGet != null) {
                                            // This local shadows the field of the same name, so
                                            // only the rendering receives the fetched persona; the
                                            // field keeps the one chosen in onCreateView.
                                            Persona per = mainResponseclassGet.getPersona();
                                            // The fetched profile is stored in the field so the
                                            // edit button can send it to PersonaEditInfoActivity.
                                            profile = mainResponseclassGet.getPersonaProfile();
                                            StopProgressDialogAndRenderUI(act, profile, per);
                                        }
                                    }

                                }
                            } catch (IOException e) {
                                hideLoader();
                            }
                        }

                    });
            thread.start();
        } else {
            hideLoader();
            Toast.makeText(getActivity(), "Connection error",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders a fetch result and must be given the activity the fragment belongs to. The isAdded
     * check drops results that arrive after the fragment is detached, because the rendering code
     * calls getActivity() and startActivity.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final PersonaProfile personaProfile, final Persona per)
    {
        if (isAdded()) {
            // Hides the loader on the calling worker thread before posting the rendering to the UI
            // thread.
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-null biography shows the text and its divider. Otherwise both are
                    // hidden, so a stale biography never stays on screen.
                    if(per!=null && per.getBiography()!=null)
                    {
                        biography.setVisibility(View.VISIBLE);
                        biography.setText(per.getBiography());
                        divider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        biography.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                    if(personaProfile !=null)
                    {
                        ArrayList<Emails> emailLIst = personaProfile.getEmails();

                        // Each list is cleared before rows are inflated, because every resume
                        // renders again and would otherwise append duplicate rows.
                        layout.removeAllViews();
                        if (emailLIst != null && emailLIst.size() > 0) {
                            for (int i = 0; i < emailLIst.size(); i++) {
                                // Rows are inflated with a null parent and added afterwards, so
                                // each list keeps one row per entry, in list order.
                                final View myView = ((LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.email_row, null);
                                // A null email label shows as "Home".
                                if(emailLIst.get(i).getLabel()!=null)
                                {
                                    ((TextView) myView.findViewById(R.id.emailLabel))
                                            .setText(emailLIst.get(i).getLabel());
                                }
                                else
                                {
                                    ((TextView) myView.findViewById(R.id.emailLabel))
                                            .setText("Home");
                                }

                                ((TextView) myView.findViewById(R.id.txtEmailDetail))
                                        .setText(emailLIst.get(i).getAddress());
                                layout.addView(myView);
                                myView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Builds a SENDTO mail intent from the row's displayed
                                        // address text, with a fixed subject and body. If no app
                                        // can take it, a toast is shown instead.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject of email");
                                        intent.putExtra(Intent.EXTRA_TEXT, "Body of email");
                                        intent.setData(Uri.parse("mailto: " + ((TextView) myView.findViewById(R.id.txtEmailDetail)).getText().toString()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(getActivity(), "Please install an email application", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            // For an empty or missing email list, no rows are added and the email
                            // divider is made visible.
                            emailDivider.setVisibility(View.VISIBLE);
                        }

                        ArrayList<Phones> phones = personaProfile.getPhones();
                        phoneLayout.removeAllViews();
                        // Phone labels are shown as given, with no "Home" default, unlike emails
                        // and addresses.
                        if (phones != null && phones.size() > 0) {
                            phoneLayout.removeAllViews();
                            for (int i = 0; i < phones.size(); i++) {
                                final View myView = ((LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.phone_row, null);
                                ((TextView) myView.findViewById(R.id.label))
                                        .setText(phones.get(i).getLabel());
                                ((TextView) myView.findViewById(R.id.txtMobileDetail))
                                        .setText(phones.get(i).getNumber());
                                phoneLayout.addView(myView);

                                // Only the number text is clickable, not the whole row as for
                                // emails and addresses.
                                myView.findViewById(
                                        R.id.txtMobileDetail).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The number is trimmed and stored first, so that both the
                                        // direct call and the later permission callback dial the
                                        // same value.
                                        phone_number = ((TextView) myView.findViewById(R.id.txtMobileDetail)).getText().toString().trim();
                                        // Without CALL_PHONE, the tap only asks for the permission
                                        // through the activity under request code 7; dialing then
                                        // depends on onRequestPermissionsResult.
                                        if (ContextCompat.checkSelfPermission(getActivity(),
                                                Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.CALL_PHONE},
                                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                        } else {
                                            executeCall();
                                        }
                                    }
                                });
                            }
                        } else {
                            phoneDivider.setVisibility(View.VISIBLE);
                        }
                        // A null address label also shows as "Home".
                        ArrayList<Address> address = personaProfile.getAddresses();
                        addressLayout.removeAllViews();
                        if (address != null && address.size() > 0) {
                            for (int i = 0; i < address.size(); i++) {
                                final View myView = ((LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                        .inflate(R.layout.address_row, null);
                                if(address.get(i).getLabel()!=null)
                                {
                                    ((TextView) myView.findViewById(R.id.addressLabel))
                                            .setText(address.get(i).getLabel());
                                }
                                else
                                {
                                    ((TextView) myView.findViewById(R.id.addressLabel))
                                            .setText("Home");
                                }
                                ((TextView) myView.findViewById(R.id.txtAddressDetail))
                                        .setText(address.get(i).getStreet() + ","
                                                + address.get(i).getCity() + ","
                                                + address.get(i).getState() + ","
                                                + address.get(i).getCountry());

                                addressLayout.addView(myView);

                                myView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The displayed address is put into a geo: query centred
                                        // at 0,0, so a maps app searches for the text rather than
                                        // a coordinate.
                                        String h = "geo:0,0?q=" +
                                                ((TextView) myView.findViewById(R.id.txtAddressDetail)).getText().toString();

                                        // First tries a maps app pinned by package name. If that
                                        // throws ActivityNotFoundException, it starts a second
                                        // VIEW intent built from the same URI, and if that also
                                        // fails, it shows a toast.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h));
                                        try {
                                            intent.setPackage("com.google.android.apps.maps");
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            try {
                                                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(h));
                                                intent.setPackage("com.google.android.apps.maps");
                                                startActivity(unrestrictedIntent);
                                            } catch (ActivityNotFoundException innerEx) {
                                                Toast.makeText(getActivity(), "Please install a maps application", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            addressDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces per with the persona held by the singleton for the running flavor. No branch covers
     * other flavors, so per is then left unchanged.
     */
    private void getPersona() {
        if (mFlavor.equals(Flavor.share)) {
            per = ShareConstants.getInstance().getPersona();
        } else if (mFlavor.equals(Flavor.persona)) {
            per = PersonaConstants.getInstance().getPersona();
        } else if (mFlavor.equals(Flavor.chat)) {
            per = ChatConstant.getInstance().getPersona();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PERSONA_SWITCH results are ignored. Any other request code with RESULT_OK finishes the
        // host and passes RESULT_OK up to its caller.
        switch (requestCode) {
            case PERSONA_SWITCH:
                break;

            default:
                if(resultCode == Activity.RESULT_OK)
                {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Can be called from the worker thread. A null activity means the fragment is detached, so no
     * dialog is shown; otherwise the dialog, which also finishes the activity, is posted to the UI
     * thread.
     */
    protected void showErrorAlertDialog(final String errorMessage, final String title) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialogAndFinish(activity, errorMessage);
            }
        });
    }

    /**
     * Posts to the UI thread because the permission callback and the tap handler both call it. The
     * number dialed is the one last stored in phone_number, with a "+" placed before it.
     */
    private void executeCall() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The stored number is put straight after "tel:+" with no further formatting, so a
                // number already starting with "+" gets a second one.
                callIntent.setData(Uri.parse("tel:+" + phone_number));
                startActivity(callIntent);
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Dials only when the result carries request code 7 and the first grant result is
        // PERMISSION_GRANTED. A denial or an empty result array (a cancelled request) does
        // nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    executeCall();
                }
            }
            break;
        }
    }

}
