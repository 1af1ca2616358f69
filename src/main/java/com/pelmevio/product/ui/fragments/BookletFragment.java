/*
 * Hosts the booklets screen, where three tab buttons (owned, received, hidden) each swap a
 * matching child fragment into booklet_container. The host activity's header icons are wired to
 * create a booklet, go home or switch persona facet. onCreateView reads the persona id and a
 * requested booklet type from the arguments, hooks up header views found in the activity and
 * stores the tab buttons. onResume draws the current persona's avatar as a bordered circle and
 * shows the child fragment for whichever tab is selected or named by bookletType. Tab taps clear
 * bookletType, so later resumes follow the selected button only.
 */
package com.pelmevio.product.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.booklet.BeforeCreationBooklet;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.util.HibeUtil;

public class BookletFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = BookletFragment.class.getCanonicalName();

    /**
     * Tab buttons; their selected state records the current tab and is read by the plus icon,
     * onResume and setBookletType.
     */
    private Button ownerbtn, receivedbtn, hiddenbtn;
    private Context mContext;
    private RelativeLayout profile_img_layout;
    /**
     * Holds "owned", "hidden" or "receive" when a tab is requested, stays empty when there were no
     * arguments, and is null after a tab tap or when the arguments lack BookletType.
     */
    private String bookletType = "";
    private ImageView avatarIcon, iconTag;
    private String persona_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_booklets_layout, container, false);
        ((TextView) getActivity().findViewById(R.id.title)).setText("Booklets");
        ImageView plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
        plusIcon.setBackgroundResource(R.drawable.ic_plus_icon);
        // These views belong to the host activity's layout, not to this fragment's view, so the
        // activity must provide them.
        avatarIcon = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
        profile_img_layout = (RelativeLayout) getActivity().findViewById(R.id.profile_image_rel_layout);
        iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);

        if (getArguments() != null) {
            persona_id = getArguments().getString("personaId");
            bookletType = getArguments().getString("BookletType");
        }
        // Turns the selected tab into a type string for BeforeCreationBooklet and finishes the
        // host. The checks run in order, so if several buttons are selected the received tab wins;
        // with none selected, the current bookletType is sent.
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ownerbtn.isSelected()) {
                    ownerbtn.setSelected(true);
                    bookletType = "owned";
                }
                if (hiddenbtn.isSelected()) {
                    hiddenbtn.setSelected(true);
                    bookletType = "hidden";
                }
                if (receivedbtn.isSelected()) {
                    receivedbtn.setSelected(true);
                    bookletType = "receive";
                }

                startActivity(new Intent(getActivity(), BeforeCreationBooklet.class).putExtra("intent.extra.from.where", bookletType));
                getActivity().finish();

            }
        });
        ImageView homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing dashboard instance in the task,
                // closing the activities above it.
                startActivity(new Intent(mContext, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }
        });

        RelativeLayout left_layout = (RelativeLayout) getActivity().findViewById(R.id.left_layout);
        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentFacetChange = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                Bundle bundle = new Bundle();
                // The persona comes from the shared ShareConstants instance, and the source tag
                // tells the facet screen it was opened from booklets.
                bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
                bundle.putString("intent.extra.from.where", "Booklet");
                intentFacetChange.putExtras(bundle);
                startActivity(intentFacetChange);
            }
        });

        ownerbtn = (Button) view.findViewById(R.id.ownerbtn);
        receivedbtn = (Button) view.findViewById(R.id.receivedbtn);
        hiddenbtn = (Button) view.findViewById(R.id.hiddenbtn);

        ownerbtn.setOnClickListener(this);
        receivedbtn.setOnClickListener(this);
        hiddenbtn.setOnClickListener(this);

        // A null type selects the owned tab right away; otherwise setBookletType runs, which only
        // stores the type if a button is already selected.
        if (bookletType == null) {
            ownerbtn.setSelected(true);
        } else {
            setBookletType(bookletType);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Persona per = ShareConstants.getInstance().getPersona();
        if (per != null) {
            String url = "";
            // With no avatar the url stays empty, and the default avatar drawable is still set as
            // both placeholder and error image.
            if (per.getAvatar() != null) {
                url = per.getAvatar().getUrl();
            }
            Glide.with(getActivity()).
                    load(url).
                    asBitmap().
                    placeholder(R.drawable.ic_default_avtar_persona).
                    error(R.drawable.ic_default_avtar_persona).
                    centerCrop().
                    into(new BitmapImageViewTarget(avatarIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Crop the avatar into a circle with a white border
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // The radius fits the shorter side: a 100 by 80 bitmap gives radius
                            // min(40, 50) = 40, a 108 by 88 output, and a circle centred at (54,
                            // 44).
                            int radius = Math.min(h / 2, w / 2);
                            // Four extra pixels on each side leave room for the white border
                            // stroke drawn around the circle.
                            Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);

                            Paint p = new Paint();
                            p.setAntiAlias(true);
                            Canvas c = new Canvas(output);
                            c.drawARGB(0, 0, 0, 0);
                            p.setStyle(Paint.Style.FILL);
                            c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                            // SRC_IN keeps bitmap pixels only where the filled circle was drawn,
                            // cutting the avatar to a circle; the mode is then reset so the border
                            // draws normally.
                            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            c.drawBitmap(resource, 4, 4, p);
                            p.setXfermode(null);
                            p.setStyle(Paint.Style.STROKE);
                            p.setColor(Color.WHITE);
                            p.setStrokeWidth(3);
                            c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);

                            avatarIcon.setImageBitmap(output);

                        }
                    });

            if (per != null) {
                // The small tag icon is picked by HibeUtil from the persona type.
                iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
            }
        }

        // Each check is independent, so more than one can match and commit a replace; the last
        // committed transaction decides which child fragment is shown.
        if (ownerbtn.isSelected() || (bookletType != null && bookletType.equals("owned"))) {
            ownerbtn.setSelected(true);
            switchFragment(ownerbtn);
        }
        if (hiddenbtn.isSelected() || (bookletType != null && bookletType.equals("hidden"))) {
            hiddenbtn.setSelected(true);
            switchFragment(hiddenbtn);
        }
        if (receivedbtn.isSelected() || (bookletType != null && bookletType.equals("receive"))) {
            receivedbtn.setSelected(true);
            switchFragment(receivedbtn);
        }
    }

    /**
     * Resets all three tabs to unselected with white text, then selects the tapped one; clearing
     * bookletType stops the stored type from forcing a tab on the next resume.
     */
    @Override
    public void onClick(View view) {
        ownerbtn.setSelected(false);
        receivedbtn.setSelected(false);
        hiddenbtn.setSelected(false);

        ownerbtn.setTextColor(getResources().getColor(R.color.white));
        receivedbtn.setTextColor(getResources().getColor(R.color.white));
        hiddenbtn.setTextColor(getResources().getColor(R.color.white));
        bookletType = null;
        view.setSelected(true);
        switchFragment(view);
    }

    /**
     * Maps a button id to its child fragment and gives that button the highlight colour; any other
     * id does nothing.
     */
    private void switchFragment(View view) {
        switch (view.getId()) {
            case R.id.ownerbtn:
                showOwnerFragment(persona_id);
                ownerbtn.setTextColor(getResources().getColor(R.color.booklet_color_));
                break;
            case R.id.receivedbtn:
                showReceivedFragment(persona_id);
                receivedbtn.setTextColor(getResources().getColor(R.color.booklet_color_));
                break;
            case R.id.hiddenbtn:
                showHiddenFragment(persona_id);
                hiddenbtn.setTextColor(getResources().getColor(R.color.booklet_color_));
                break;
        }
    }

    /**
     * Replaces whatever is in booklet_container with a new owned-booklets fragment, tagged
     * FeedFragment.TAG like the other two tabs.
     */
    void showOwnerFragment(String id) {
        ownerbtn.setSelected(true);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BookletOwnerFragment feddFragment = new BookletOwnerFragment();
        fragmentTransaction.replace(R.id.booklet_container, feddFragment, FeedFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Same replace as the owned tab, but with a received-booklets fragment.
     */
    void showReceivedFragment(String id) {
        receivedbtn.setSelected(true);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BookletReceivedFragment ReceivedFragment = new BookletReceivedFragment();
        fragmentTransaction.replace(R.id.booklet_container, ReceivedFragment, FeedFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Same replace again, with a hidden-booklets fragment.
     */
    void showHiddenFragment(String id) {
        hiddenbtn.setSelected(true);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BookletHiddenFragment HiddenFragment = new BookletHiddenFragment();
        fragmentTransaction.replace(R.id.booklet_container, HiddenFragment, FeedFragment.TAG);

        fragmentTransaction.commit();
    }

    /**
     * Stores type only when at least one tab button is already selected; with none selected, the
     * field is left unchanged.
     */
    public void setBookletType(String type) {
        if (ownerbtn.isSelected()) {
            ownerbtn.setSelected(true);
            bookletType = type;
        }
        if (hiddenbtn.isSelected()) {
            hiddenbtn.setSelected(true);
            bookletType = type;
        }
        if (receivedbtn.isSelected()) {
            receivedbtn.setSelected(true);
            bookletType = type;
        }

    }
}
