/*
 * Fills a ViewPager with one page per PageCategory, and each page holds up to four facet slots.
 * For each page, instantiateItem inflates home_pager_item and shows one of the four cat_item slots
 * per facet on that page. Each shown slot becomes either an add-facet button or a facet card with
 * an avatar, a connectivity toggle, an activity badge and an audience button. Taps go back to the
 * hosting Activity: toggle and audience taps go to ChatDashboardActivity when that is the host,
 * and profile taps go through OnCategoryClickListener when the host implements it. The chosen
 * persona is first stored in the ChatConstant singleton. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt after setData and notifyDataSetChanged.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatActivity;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaPersonalActivity;
import com.pelmevio.product.util.ContainerList;

import java.util.ArrayList;

public class ChatCategoryAdapter extends PagerAdapter {
    public final static String POSITION = "POSITION";
    /**
     * Every facet from every page, in page order. It is rebuilt on each instantiateItem call and
     * read by the click listeners only when they fire, so all pages share whichever copy the
     * latest instantiation built.
     */
    private ArrayList<FacetList> totalList;

    /**
     * Replaces the page list without notifying the pager. Call notifyDataSetChanged afterwards;
     * because getItemPosition returns POSITION_NONE, every existing page is then destroyed and
     * re-created from the new list.
     */
    public void setData(ArrayList<PageCategory> list) {
        this.pageItems = list;
    }

    private Activity context;
    private ArrayList<PageCategory> pageItems;
    /**
     * Number of facets already in use. At 4 or more, empty slots are drawn as a gray add button
     * with no click action.
     */
    private int totalFacet;

    private LayoutInflater inflater;

    public ChatCategoryAdapter(final Activity context,
                               ArrayList<PageCategory> pagerList,
                               final int totalFacet) {
        this.context = context;
        this.pageItems = pagerList;
        this.totalFacet = totalFacet;
        // The inflater is created once from the activity and reused for every page.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null page list gives zero pages instead of throwing.
        return pageItems == null ? 0 : pageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so an identity check is enough. The cast
        // requires that root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final View itemView = inflater.inflate(R.layout.home_pager_item, container, false);
        RelativeLayout catContainerView1 = (RelativeLayout) itemView.findViewById(R.id.cat_item1);
        RelativeLayout catContainerView2 = (RelativeLayout) itemView.findViewById(R.id.cat_item2);
        RelativeLayout catContainerView3 = (RelativeLayout) itemView.findViewById(R.id.cat_item3);
        RelativeLayout catContainerView4 = (RelativeLayout) itemView.findViewById(R.id.cat_item4);

        // Facets for this page only. A facet's index picks its slot, so facet 0 goes to cat_item1
        // and facet 3 to cat_item4.
        final ArrayList<FacetList> categories = pageItems.get(position).getCategoryItems();
        // Flatten the facets of every page into one list
        totalList = new ArrayList<>();
        // Pages holding 4 and 2 facets give a six-entry list: page 0's facets first, each page in
        // its own order.
        for (int k = 0; k < pageItems.size(); k++) {
            ArrayList<FacetList> facetlist = pageItems.get(k).getCategoryItems();
            for (int m = 0; m < facetlist.size(); m++) {
                FacetList z = facetlist.get(m);
                totalList.add(z);

            }
        }

        // Holds the ids of the slots to bind, one per facet. The switch sizes it to the facet
        // count, shows exactly that many slots and hides the rest.
        int categoryContinerId[] = null;
        switch (categories.size()) {
            // An empty page hides all four slots. The one-element array goes unused, because the
            // binding loop below requires at least one facet.
            case 0:
                categoryContinerId = new int[1];
                categoryContinerId[0] = R.id.cat_item1;
                catContainerView1.setVisibility(View.GONE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;
            case 1:
                categoryContinerId = new int[1];
                categoryContinerId[0] = R.id.cat_item1;
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;
            case 2:
                categoryContinerId = new int[2];
                categoryContinerId[0] = R.id.cat_item1;
                categoryContinerId[1] = R.id.cat_item2;
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;
            case 3:
                categoryContinerId = new int[3];
                categoryContinerId[0] = R.id.cat_item1;
                categoryContinerId[1] = R.id.cat_item2;
                categoryContinerId[2] = R.id.cat_item3;
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.GONE);
                break;
            case 4:
                categoryContinerId = new int[4];
                categoryContinerId[0] = R.id.cat_item1;
                categoryContinerId[1] = R.id.cat_item2;
                categoryContinerId[2] = R.id.cat_item3;
                categoryContinerId[3] = R.id.cat_item4;
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.VISIBLE);
                break;
        }

        // i runs from 1 to the facet count, and positionIndex is the zero-based facet and slot
        // index captured by the listeners. With three facets, the loop binds cat_item1 to
        // cat_item3.
        if (categories != null && categoryContinerId != null && categories.size() > 0)
            for (int i = 1; i <= categories.size(); i++) {
                final int positionIndex = i - 1;
                final RelativeLayout catContainerView = (RelativeLayout) itemView.findViewById(categoryContinerId[i - 1]);
                if (i <= categories.size()) {
                    ImageView addCategory = (ImageView) catContainerView.findViewById(R.id.category_add_imageButton);
                    ImageView avatar = (ImageView) catContainerView.findViewById(R.id.category_profile_btn);

                    RelativeLayout catComponentLayout = (RelativeLayout) catContainerView.findViewById(R.id.category_container);
                    // A placeholder facet turns the slot into an add button: the card layout is
                    // hidden and only addCategory is shown.
                    if (categories.get(i - 1).isEmptyCategory()) {
                        catComponentLayout.setVisibility(View.GONE);
                        // At the limit no click listener is attached, so the gray plus icon does
                        // nothing when tapped. Below the limit, a tap opens NewFacetCreation.
                        if (totalFacet >= 4) {
                            addCategory.setBackgroundResource(R.drawable.shape_black_bg_gray_rounded_border);
                            addCategory.setImageResource(R.drawable.home_plus_gray_icon);
                        } else {
                            addCategory.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, NewFacetCreation.class));
                                }
                            });
                        }
                        addCategory.setVisibility(View.VISIBLE);
                    } else {
                        ImageView audienceButton = (ImageView) catContainerView.findViewById(R.id.category_audience_ib);
                        final ImageView txtMe1 = (ImageView) catContainerView.findViewById(R.id.category_myprofile_initial_tv);
                        final ToggleButton catToggleButton = (ToggleButton) catContainerView.findViewById(R.id.category_toggleButton);
                        final TextView notificationCountText = (TextView) catContainerView.findViewById(R.id.cat_profile_notification_count);
                        // Connectivity is a string flag. Only "on", in any letter case, checks the
                        // toggle; every other value unchecks it.
                        if (categories.get(positionIndex).getConnectivity().equalsIgnoreCase("on"))
                            catToggleButton.setChecked(true);
                        else
                            catToggleButton.setChecked(false);
                        String type = categories.get(positionIndex).getPersona().getType();
                        // The persona type selects the slot's background drawable through
                        // ShareConstants.
                        avatar.setBackgroundResource(ShareConstants.getInstance().drawableType(type));
                        // The url stays empty when the persona has no avatar object. ic_me_grey
                        // serves as both the placeholder and the error image.
                        String url = "";
                        if (categories.get(positionIndex).getPersona().getAvatar() != null)
                            url = categories.get(positionIndex).getPersona().getAvatar().getUrl();
                        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.ic_me_grey).error(R.drawable.ic_me_grey).centerCrop().into(new BitmapImageViewTarget(txtMe1) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the loaded bitmap in a circular drawable, so the
                                // centre-cropped profile image is drawn as a circle instead of a
                                // square.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                txtMe1.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                        final int activityCount = categories.get(positionIndex).getTotalNewActivities();
                        // The badge shows the count of new activities and is hidden when that
                        // count is zero.
                        if (activityCount != 0) {
                            notificationCountText.setVisibility(View.VISIBLE);
                            notificationCountText.setText(String.valueOf(activityCount));
                        } else {
                            notificationCountText.setVisibility(View.GONE);
                        }
                        txtMe1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Packs the flattened facet list into a ContainerList extra,
                                // together with the persona, its slot index and this page's index.
                                // The persona is also stored in the ChatConstant singleton.
                                ContainerList container = new ContainerList();
                                if (container != null) {
                                    container.setList(totalList);
                                }

                                Persona per = categories.get(positionIndex).getPersona();
                                ChatConstant.getInstance().setPersona(per);
                                Intent intent = new Intent(context, PersonaPersonalActivity.class);
                                intent.putExtra("intent.extra.from.where", "ChatDashboardActivity");
                                intent.putExtra("Facet_container_list", container);
                                intent.putExtra("persona", per);
                                intent.putExtra("position", positionIndex);
                                intent.putExtra("page_position", position);

                                // A host that implements OnCategoryClickListener receives the
                                // intent and decides how to launch it. Any other host starts
                                // PersonaPersonalActivity directly.
                                if (context instanceof PersonaCategoryAdapter.OnCategoryClickListener) {
                                    ((PersonaCategoryAdapter.OnCategoryClickListener) context).onCategoryClick(intent);
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        });

                        audienceButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Only ChatDashboardActivity handles the audience request,
                                // receiving the slot index and the persona id. On any other host
                                // the tap does nothing.
                                String personaId = categories.get(positionIndex).getPersona().getId();
                                if (context instanceof ChatDashboardActivity) {
                                    ((ChatDashboardActivity) context).getudienceAndContactList(positionIndex, personaId);
                                }
                            }
                        });

                        catToggleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String facetId = categories.get(positionIndex).getId();
                                if (context instanceof ChatDashboardActivity) {
                                    // ToggleButton flips its checked state before calling the
                                    // click listener, so isChecked already holds the new state,
                                    // which is sent with the facet id.
                                    if (catToggleButton.isChecked())
                                        ((ChatDashboardActivity) context).setToggleOnOff(facetId, true);
                                    else
                                        ((ChatDashboardActivity) context).setToggleOnOff(facetId, false);
                                }
                            }
                        });

                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ContainerList container = new ContainerList();
                                if (container != null) {
                                    container.setList(totalList);
                                }
                                // This intent carries no extras. The persona for ChatActivity is
                                // passed only through the ChatConstant singleton, which is set
                                // just before the activity starts.
                                Persona per = categories.get(positionIndex).getPersona();
                                ChatConstant.getInstance().setPersona(per);
                                context.startActivity(new Intent(context, ChatActivity.class));
                            }
                        });

                    }

                } else {
                    catContainerView.setVisibility(View.GONE);
                }

            }
        ((ViewPager) container).addView(itemView);

        // The view added to the pager is also the key object that ViewPager later passes to
        // isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged discard and rebuild all pages,
        // so slot visibility and listeners are rebound from the current data.
        return POSITION_NONE;
    }

}
