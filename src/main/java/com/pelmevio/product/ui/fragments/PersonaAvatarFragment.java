/*
 * Renders one of a series of persona pages, indexed by POSITION out of TOTAL_FACET_COUNT: banner,
 * name, title, verified tick, organisation icon, and back/forward arrows. onCreateView reads the
 * persona and navigation data from the arguments, and setDummyImages fills the views from them.
 * The three bottom buttons lead to screens chosen by FlavorHelper.whatFlavor(), storing the
 * persona in that flavor's singleton first where needed. The activities dialog tags its rows with
 * app names and routes their clicks into the same onClick, which starts another installed app
 * through its action intent.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.UsableConstants;
import com.pelmevio.product.ui.minimvp.chat.ChatActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaMyInfoActivity;
import com.pelmevio.product.util.ContainerList;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PersonaAvatarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Persona shown on this page, read from the "FACET_LIST" argument; when it is null, the text
     * and images are left as inflated.
     */
    private Persona thumbs;
    private TextView tagName;
    private TextView title;
    private TextView description;
    private ImageView avatar;
    private ImageView backButton;
    private ImageView rightArrow;
    boolean isFirstTime;
    private ContainerList container;
    private ImageView organizationIcon;
    private String facetId;
    /**
     * Zero-based page index, used with totalFacetCount only to decide which arrows show.
     */
    private int position;
    private int totalFacetCount;
    /**
     * Passed only to PersonaMyInfoActivity by the right button outside the persona flavor; other
     * launches use thumbs' own id.
     */
    private String personaId;
    boolean leftButton;
    boolean rightButton;
    private ImageView tick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.persona_fragment, container, false);

        // Arguments are required: without them, getSerializable throws.
        Bundle args = getArguments();
        thumbs = (Persona) args.getSerializable("FACET_LIST");
        int totalship = args.getInt("TOTAL_CONTACT");
        facetId = args.getString("FACET_ID");
        position = args.getInt("POSITION");
        totalFacetCount = args.getInt("TOTAL_FACET_COUNT");
        isFirstTime = args.getBoolean("isFirstTime");
        Persona persona = (Persona) args.getSerializable("persona");
        personaId = args.getString("personaId");

        ImageView imgVw = (ImageView) rootView.findViewById(R.id.imgvw);
        tagName = (TextView) rootView.findViewById(R.id.profile_name_txtvw);
        title = (TextView) rootView.findViewById(R.id.profile_title_txtvw);
        description = (TextView) rootView.findViewById(R.id.contacts);
        TextView share = (TextView) rootView.findViewById(R.id.activities);
        // The share and chat text views from the shared layout are hidden on this page.
        share.setVisibility(View.GONE);

        TextView chat = (TextView) rootView.findViewById(R.id.info);
        chat.setVisibility(View.GONE);

        avatar = (ImageView) rootView.findViewById(R.id.verfied_chkbox);
        organizationIcon = (ImageView) rootView.findViewById(R.id.organization_icon);
        tick = (ImageView) rootView.findViewById(R.id.verfied_chkbox1);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn1);
        rightArrow = (ImageView) rootView.findViewById(R.id.back_btn);


        // Only these three buttons are registered here. The other ids handled in onClick belong to
        // the dialog built by initActivitiesDialog.
        rootView.findViewById(R.id.btn_left).setOnClickListener(this);
        rootView.findViewById(R.id.btn_middle).setOnClickListener(this);
        rootView.findViewById(R.id.btn_right).setOnClickListener(this);

        setDummyImages(imgVw);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
            case R.id.all_activities:
            case R.id.bottom_left_layout_container:
            case R.id.bottom_right_layout_container:
                // The tag is an app name set in initActivitiesDialog and is matched ignoring case;
                // a tag matching none of the three names does nothing.
                String buttonName = (String) v.getTag();
                if (buttonName.equalsIgnoreCase("Share")) {
                    launchShareApp();
                } else if (buttonName.equalsIgnoreCase("Chat")) {
                    launchChatApp();
                } else if (buttonName.equalsIgnoreCase("Persona")) {
                    launchPersonaApp();
                }
                break;
            case R.id.btn_left:
                // Each flavor stores thumbs in its own singleton before starting its screen with
                // "Contact" as the origin. The chat branch passes no personaId extra.
                if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                    PersonaConstants.getInstance().setPersona(thumbs);
                    Intent feedIntent = new Intent();
                    feedIntent.setClass(getActivity(), PersonaAppFeedActivity.class);
                    feedIntent.putExtra("intent.extra.from.where", "Contact");
                    feedIntent.putExtra("personaId", thumbs.getId());
                    startActivity(feedIntent);
                } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    ChatConstant.getInstance().setPersona(thumbs);
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("intent.extra.from.where", "Contact"));
                } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                    ShareConstants.getInstance().setPersona(thumbs);
                    Intent intent = new Intent(getActivity(), ProfileFeedsActivity.class);
                    intent.putExtra("intent.extra.from.where", "Contact");
                    intent.putExtra("personaId", thumbs.getId());
                    startActivity(intent);
                }
                break;
            case R.id.btn_middle:
                // The middle button opens notifications with thumbs' id and name whatever the
                // flavor.
                Intent notificationActivityIntent = new Intent(getActivity(), NotificationActivity.class);
                notificationActivityIntent.putExtra("personaId", thumbs.getId());
                notificationActivityIntent.putExtra("intent.extra.from.where", "PersonaOthersActivity");
                notificationActivityIntent.putExtra("name", thumbs.getName());
                startActivity(notificationActivityIntent);
                break;

            case R.id.btn_right:

                // The persona flavor opens the feed screen with "Info" as the origin. Every other
                // flavor opens PersonaMyInfoActivity with the personaId argument.
                if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                    PersonaConstants.getInstance().setPersona(thumbs);
                    Intent personaInfoIntent = new Intent(getActivity(), PersonaAppFeedActivity.class);
                    personaInfoIntent.putExtra("intent.extra.from.where", "Info");
                    personaInfoIntent.putExtra("personaId", thumbs.getId());
                    startActivity(personaInfoIntent);
                } else {
                    Intent intent = new Intent(getActivity(), PersonaMyInfoActivity.class).putExtra("personaId", personaId);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Fills the page from thumbs, then sets the arrows from position. The arrows are set even when
     * thumbs is null.
     */
    public void setDummyImages(View imgVw) {
        if (thumbs != null) {
            String url = "";
            if (thumbs.getBanner() != null) {
                url = thumbs.getBanner().getUrl();

            }
            tagName.setText(thumbs.getName());
            title.setText(thumbs.getTitle());
            description.setVisibility(View.GONE);
            avatar.setBackgroundResource(HibeUtil.personaBlueIconDrawable(thumbs.getType()));
            // A verified persona gets the check drawable as its background; otherwise the tick
            // view is hidden.
            if (thumbs.getIsVerified())
                tick.setBackgroundResource(R.drawable.ic_persona_feature_check);
            else
                tick.setVisibility(View.GONE);
            // Without a banner, the URL stays empty and default_user_pic serves as both the
            // placeholder and the error image.
            Glide.with(getActivity()).load(url)
                    .error(R.drawable.default_user_pic)
                    .placeholder(R.drawable.default_user_pic)
                    .animate(R.anim.fade_in).into((ImageView) imgVw);
            if (thumbs.getOrganizationIcon() != null) {
                String organisationIconUrl = thumbs.getOrganizationIcon().getUrl();
                Glide.with(getActivity()).load(organisationIconUrl)
                        .animate(R.anim.fade_in).into(organizationIcon);
            } else
                organizationIcon.setVisibility(View.GONE);


            // These are static fields, so the page that ran this most recently overwrites what
            // earlier pages wrote.
            UsableConstants.facetId = facetId;
            UsableConstants.name = thumbs.getName();
        }

        // Example with totalFacetCount 3: position 0 hides back and shows forward; position 1
        // shows both; position 2 shows back and hides forward. A negative position matches no
        // branch and leaves the arrows as inflated.
        if (position == 0) {
            backButton.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (position > 0 && (position + 1) != totalFacetCount) {
            backButton.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (position > 0 && position + 1 == totalFacetCount) {
            backButton.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        }

    }

    /**
     * The list order Persona, Share, Chat is fixed, and removeElement indexes the running flavor
     * in it. That name is tagged on the top row and on "all activities", then removed, so the
     * remaining two fill the bottom slots in order. Example: for the chat flavor, index 2 tags
     * "Chat"; bottom left becomes "Persona" and bottom right "Share". This matches the icon order
     * that showAcitivitiesDialog sets for each of the three flavors.
     */
    private void initActivitiesDialog(final Dialog dialog) {

        ArrayList<String> apps = new ArrayList<>(Arrays.asList(new String[]{"Persona", "Share", "Chat"}));

        int removeElement = -1;

        switch (FlavorHelper.whatFlavor()) {
            case persona:
                removeElement = 0;
                break;
            case share:
                removeElement = 1;
                break;
            case chat:
                removeElement = 2;
                break;
        }


        RelativeLayout iconRoundedCurrentApp = (RelativeLayout) dialog.findViewById(R.id.left_layout);
        iconRoundedCurrentApp.setOnClickListener(this);
        iconRoundedCurrentApp.setTag(apps.get(removeElement));

        TextView tvViewAllActivities = (TextView) dialog.findViewById(R.id.all_activities);
        tvViewAllActivities.setOnClickListener(this);
        tvViewAllActivities.setTag(apps.get(removeElement));

        // Removal must follow the two tag assignments above, because they read the current app's
        // name at this index.
        apps.remove(removeElement);

        ((TextView) dialog.findViewById(R.id.tv_bottom_left_layout)).setText(apps.get(0));
        ((TextView) dialog.findViewById(R.id.tv_bottom_right_layout)).setText(apps.get(1));

        RelativeLayout iconRounded1stApp = (RelativeLayout) dialog.findViewById(R.id.bottom_left_layout_container);
        iconRounded1stApp.setTag(apps.get(0));
        iconRounded1stApp.setOnClickListener(this);

        RelativeLayout iconRounded2ndApp = (RelativeLayout) dialog.findViewById(R.id.bottom_right_layout_container);
        iconRounded2ndApp.setTag(apps.get(1));
        iconRounded2ndApp.setOnClickListener(this);


        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dialog holds no other state to reset.
                dialog.dismiss();
            }
        });

    }

    private void showAcitivitiesDialog() {
        // A title-less dialog with a transparent background, sized to full width and wrapped
        // height at the bottom of the screen. Its layout params are built first but applied only
        // after show().
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.BOTTOM;

        dialog.setContentView(R.layout.activities_layout);

        ImageView curr_app_icon = (ImageView) dialog.findViewById(R.id.curr_app_icon);
        ImageView other_app_icon1 = (ImageView) dialog.findViewById(R.id.other_app_icon1);
        ImageView other_app_icon2 = (ImageView) dialog.findViewById(R.id.other_app_icon2);


        // The icons follow the same current-first, then fixed-order rule that initActivitiesDialog
        // uses for the labels.
        if (FlavorHelper.whatFlavor().equals(Flavor.share)) {

            curr_app_icon.setImageResource(R.drawable.ic_share_app);
            other_app_icon1.setImageResource(R.drawable.ic_persona_app);
            other_app_icon2.setImageResource(R.drawable.ic_chat_app);

        } else if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {

            curr_app_icon.setImageResource(R.drawable.ic_persona_app);
            other_app_icon1.setImageResource(R.drawable.ic_share_app);
            other_app_icon2.setImageResource(R.drawable.ic_chat_app);

        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {

            curr_app_icon.setImageResource(R.drawable.ic_chat_app);
            other_app_icon1.setImageResource(R.drawable.ic_persona_app);
            other_app_icon2.setImageResource(R.drawable.ic_share_app);

        }


        initActivitiesDialog(dialog);

        dialog.show();
        dialog.getWindow().setAttributes(wmlp);
    }


    private void launchShareApp() {

        // Checks that the share package is installed before sending its action intent with thumbs'
        // id; otherwise it shows a toast. The chat and persona launchers below differ only in
        // package, action and message.
        if (HibeUtil.isPackageInstalled("com.pelmevio.product.share", getActivity())) {
            Intent intent = new Intent("com.pelmevio.product.intent.action.share.APP_SWITCHING");
            intent.putExtra("personaId", thumbs.getId());
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Share App Not installed", Toast.LENGTH_SHORT).show();
        }


    }

    private void launchChatApp() {

        // Same check as launchShareApp, for the chat package and action.
        if (HibeUtil.isPackageInstalled("com.pelmevio.product.chat", getActivity())) {
            Intent intent = new Intent("com.pelmevio.product.intent.action.chat.APP_SWITCHING");
            intent.putExtra("personaId", thumbs.getId());
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Chat App Not installed", Toast.LENGTH_SHORT).show();
        }


    }

    private void launchPersonaApp() {
        // Same check as launchShareApp, for the persona package and action.
        if (HibeUtil.isPackageInstalled("com.pelmevio.product.persona", getActivity())) {
            Intent intent = new Intent("com.pelmevio.product.intent.action.persona.APP_SWITCHING");
            intent.putExtra("personaId", thumbs.getId());
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Persona App Not installed", Toast.LENGTH_SHORT).show();
        }

    }

}
