/*
 * Builds each ViewPager page as a grid of up to four category slots, one per FacetList in that
 * page's PageCategory, and wires each slot's taps back to the hosting activity. For every page it
 * inflates home_pager_item, shows as many slots as the page has facets, and fills each one either
 * as an add button (empty category) or as a persona card with avatar, connectivity toggle,
 * audience button and new-activity badge. Each instantiateItem also rebuilds the shared totalList
 * from all pages, which the avatar click later hands to PersonaPersonalActivity. Because
 * getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after setData rebuilds every
 * page.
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
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaPersonalActivity;
import com.pelmevio.product.util.ContainerList;

import java.util.ArrayList;

/**
 * This is the adapter class for ViewPager where we add the views
 */
public class ShareCategoryAdapter extends PagerAdapter {
    /**
     * @param context    The Activity which has the view pager
     * @param pageList   Its the page list associated to the view pager
     * @param totalFacet The total number of facets
     */
    public ShareCategoryAdapter(Activity context, ArrayList<PageCategory> pageList, int totalFacet) {
        // Kept as an Activity because the click handlers start activities from it and cast it to
        // ShareDashboardActivity or OnCategoryClickListener.
        this.context = context;
        this.pageItems = pageList;
        this.totalFacet = totalFacet;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * One entry per page; getCount returns its size, and each entry's category items fill that
     * page's slots.
     */
    private ArrayList<PageCategory> pageItems;
    private LayoutInflater inflater;
    /**
     * Flattened list of every facet on every page, rebuilt on each instantiateItem; click
     * listeners read this field when tapped, so they see the list built by the most recent page
     * instantiation.
     */
    private ArrayList<FacetList> totalList = null;
    /**
     * Compared against 4 when an empty slot is drawn: at 4 or more the add button is greyed and
     * gets no click handler.
     */
    private int totalFacet;
    private Activity context;

    /**
     * Replaces the pages without notifying the pager; the caller must call notifyDataSetChanged,
     * after which POSITION_NONE makes every page rebuild from this list.
     */
    public void setData(ArrayList<PageCategory> pageItems) {
        this.pageItems = pageItems;
    }

    @Override
    public int getCount() {
        // return page count
        return pageItems == null ? 0 : pageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root returned by instantiateItem, so the cast requires
        // the root of home_pager_item to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflate the view
        View itemView = inflater.inflate(R.layout.home_pager_item, container, false);

        // The four slot containers of the layout; how many are shown depends on how many facets
        // this page holds.
        final RelativeLayout catContainerView1 = (RelativeLayout) itemView.findViewById(R.id.cat_item1);
        final RelativeLayout catContainerView2 = (RelativeLayout) itemView.findViewById(R.id.cat_item2);
        final RelativeLayout catContainerView3 = (RelativeLayout) itemView.findViewById(R.id.cat_item3);
        final RelativeLayout catContainerView4 = (RelativeLayout) itemView.findViewById(R.id.cat_item4);

        final ArrayList<FacetList> categories = pageItems.get(position).getCategoryItems();

        // Rebuilt here from all pages, not only this one; for example, pages with 4 and 2 facets
        // give 6 entries, in page order.
        totalList = new ArrayList<>();

        for (int k = 0; k < pageItems.size(); k++) {
            ArrayList<FacetList> facetlist = pageItems.get(k).getCategoryItems();

            for (int m = 0; m < facetlist.size(); m++) {
                FacetList z = facetlist.get(m);
                totalList.add(z);
            }
        }

        // Maps slot index to container id and is filled only for 0 to 4 facets. With more than
        // four, the default branch leaves it null, so the fill loop below is skipped and the slots
        // keep their layout visibility.
        int[] categoryContinerIds = null;

        switch (categories.size()) {
            // No facets: all slots are hidden, and the one-element array is never read because the
            // loop requires a non-empty list.
            case 0: {
                categoryContinerIds = new int[1];
                categoryContinerIds[0] = R.id.cat_item1;

                catContainerView1.setVisibility(View.GONE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
            }
            break;

            case 1: {
                categoryContinerIds = new int[1];
                categoryContinerIds[0] = R.id.cat_item1;

                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
            }
            break;

            case 2: {
                categoryContinerIds = new int[2];
                categoryContinerIds[0] = R.id.cat_item1;
                categoryContinerIds[1] = R.id.cat_item2;

                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
            }
            break;

            case 3: {
                categoryContinerIds = new int[3];
                categoryContinerIds[0] = R.id.cat_item1;
                categoryContinerIds[1] = R.id.cat_item2;
                categoryContinerIds[2] = R.id.cat_item3;

                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.GONE);
            }
            break;

            case 4: {
                categoryContinerIds = new int[4];
                categoryContinerIds[0] = R.id.cat_item1;
                categoryContinerIds[1] = R.id.cat_item2;
                categoryContinerIds[2] = R.id.cat_item3;
                categoryContinerIds[3] = R.id.cat_item4;

                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.VISIBLE);
            }
            break;

            default: {
            }
            break;
        }

        if (categories != null && categoryContinerIds != null && categories.size() > 0) {
            // i runs from 1 to size and positionIndex = i - 1 is both the facet index and the slot
            // index, so the third facet goes to cat_item3.
            for (int i = 1; i <= categories.size(); i++) {
                final int positionIndex = (i - 1);
                RelativeLayout catContainerView = (RelativeLayout) itemView.findViewById(categoryContinerIds[i - 1]);

                if (i <= categories.size()) {
                    final ImageView ibtnAddCategory = (ImageView) catContainerView.findViewById(R.id.category_add_imageButton);
                    final ImageView audienceButton = (ImageView) catContainerView.findViewById(R.id.category_audience_ib);
                    final ImageView txtMe1 = (ImageView) catContainerView.findViewById(R.id.category_myprofile_initial_tv);
                    final ToggleButton toggle = (ToggleButton) catContainerView.findViewById(R.id.category_toggleButton);

                    final ImageView txtMe4 = (ImageView) catContainerView.findViewById(R.id.category_profile_btn);

                    RelativeLayout catComponentLayout = (RelativeLayout) catContainerView.findViewById(R.id.category_container);

                    TextView notificationCountText = (TextView) catContainerView.findViewById(R.id.cat_profile_notification_count);

                    // An empty category renders as an add button only: the persona card is hidden
                    // and none of the card listeners below are attached.
                    if (categories.get(positionIndex).isEmptyCategory()) {

                        catComponentLayout.setVisibility(View.GONE);
                        // With four or more facets the add button is drawn grey and gets no click
                        // listener, so no new category can be started from it.
                        if (totalFacet >= 4) {
                            ibtnAddCategory.setBackgroundResource(R.drawable.circle_grey_bg);

                            // Glide uses the grey plus drawable as both placeholder and error
                            // image; any bitmap it does deliver is made circular below.
                            Glide.with(context)

                                    .load("")
                                    .asBitmap()
                                    .centerCrop()
                                    .error(R.drawable.home_plus_gray_icon)
                                    .placeholder(R.drawable.home_plus_gray_icon)
                                    .into(new BitmapImageViewTarget(ibtnAddCategory) {
                                        @Override
                                        protected void setResource(Bitmap resource) {

                                            // Wraps the decoded bitmap so it is drawn clipped to a
                                            // circle instead of as the square centerCrop result.
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                                            circularBitmapDrawable.setCircular(true);
                                            ibtnAddCategory.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });

                        } else {
                            // Below the limit, tapping asks the host to validate facet creation;
                            // the cast assumes the host is a ShareDashboardActivity.
                            ibtnAddCategory.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ((ShareDashboardActivity) context).facetCreationValidation();
                                }
                            });
                        }

                        ibtnAddCategory.setVisibility(View.VISIBLE);
                    } else {
                        // Connectivity is compared case-insensitively, so "ON" or "On" also check
                        // the toggle; any other value unchecks it.
                        if (categories.get(positionIndex).getConnectivity().equalsIgnoreCase("on")) {
                            toggle.setChecked(true);
                        } else {
                            toggle.setChecked(false);
                        }

                        final String personType = categories.get(positionIndex).getPersona().getType();
                        // Set drawable depend on the Persona type
                        txtMe4.setBackgroundResource(ShareConstants.getInstance().drawableType(personType));

                        String url;
                        // A persona without an avatar gets an empty URL rather than a null one
                        // passed to Glide.
                        if (categories.get(positionIndex).getPersona().getAvatar() != null)
                            url = categories.get(positionIndex).getPersona().getAvatar().getUrl();
                        else
                            url = "";

                        Glide.with(context)
                                .load(url)
                                .asBitmap()
                                .placeholder(R.drawable.ic_me_grey)
                                .error(R.drawable.ic_me_grey)
                                .centerCrop()
                                .into(new BitmapImageViewTarget(txtMe1) {
                                    @Override
                                    protected void setResource(final Bitmap resource) {
                                        //create a drawable
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        txtMe1.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

                        int activityCount = categories.get(positionIndex).getTotalNewActivities();
                        // The badge shows the new-activity count, capped in text: 7 shows "7", 150
                        // shows "99+", and 0 hides the badge.
                        if (activityCount != 0) {
                            notificationCountText.setVisibility(View.VISIBLE);

                            if (activityCount > 99) {
                                notificationCountText.setText("99+");
                            } else {
                                notificationCountText.setText(String.valueOf(activityCount));
                            }
                        } else {
                            notificationCountText.setVisibility(View.GONE);
                        }

                        // Avatar tap opens the persona detail screen. The persona is also stored
                        // in the ShareConstants singleton, and the extras carry the flattened
                        // facet list, the persona, the slot index and the page index (position).
                        txtMe1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ContainerList container = new ContainerList();
                                if (container != null) {
                                    container.setList(totalList);
                                }
                                Persona per = categories.get(positionIndex).getPersona();

                                ShareConstants.getInstance().setPersona(per);
                                Intent intent = new Intent(context, PersonaPersonalActivity.class);
                                intent.putExtra("intent.extra.from.where", "ShareDashboardActivity");

                                intent.putExtra("Facet_container_list", container);
                                intent.putExtra("persona", per);
                                intent.putExtra("position", positionIndex);
                                intent.putExtra("page_position", position);

                                // Hosts implementing OnCategoryClickListener receive the intent
                                // and launch it themselves; other hosts start it directly.
                                if (context instanceof PersonaCategoryAdapter.OnCategoryClickListener)
                                    ((PersonaCategoryAdapter.OnCategoryClickListener) context).onCategoryClick(intent);
                                else
                                    context.startActivity(intent);

                            }
                        });

                        audienceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the persona at tap time from the captured list; only a
                                // ShareDashboardActivity host handles the audience request, and
                                // other hosts ignore the tap.
                                Persona persona = categories.get(positionIndex).getPersona();
                                if (context instanceof ShareDashboardActivity) {
                                    ((ShareDashboardActivity) context).getudienceAndContactList(positionIndex, persona);
                                }
                            }
                        });

                        toggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String facetId = categories.get(positionIndex).getId();
                                if (context instanceof ShareDashboardActivity) {
                                    // A ToggleButton flips its checked state before the click
                                    // listener runs, so isChecked is the new state sent with the
                                    // facet id.
                                    if (toggle.isChecked()) {

                                        ((ShareDashboardActivity) context).setToggleOnOff(facetId, true);
                                    } else {
                                        ((ShareDashboardActivity) context).setToggleOnOff(facetId, false);
                                    }
                                }
                            }
                        });

                        // The profile button opens the feed for this persona by id; with
                        // CLEAR_TOP, if a ProfileFeedsActivity is already in the task, the
                        // activities above it are closed.
                        txtMe4.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ContainerList container = new ContainerList();
                                if (container != null) {
                                    container.setList(totalList);
                                }

                                Persona per = categories.get(positionIndex).getPersona();

                                ShareConstants.getInstance().setPersona(per);
                                Intent intent = new Intent(context, ProfileFeedsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("personaId", per.getId());
                                context.startActivity(intent);
                            }
                        });

                    }
                } else {
                    catContainerView.setVisibility(View.GONE);
                }
            }
        }
        ((ViewPager) container).addView(itemView);
        return itemView;

    }

    /**
     * Removes exactly the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Remove the page view from ViewPager
        ((ViewPager) container).removeView((View) object);

    }

    /**
     * Reporting every page as changed makes the ViewPager destroy and re-instantiate all pages on
     * notifyDataSetChanged, so updated facets and totalList are picked up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
