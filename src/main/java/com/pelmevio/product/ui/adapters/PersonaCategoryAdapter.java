/*
 * Pages persona categories in a ViewPager, each page holding up to four category slots built from
 * one PageCategory. instantiateItem inflates a page and shows as many slots as the page has
 * categories. For each slot it either draws an add button for an empty category or binds the
 * persona's contact count, type icon and circular avatar with click handlers. The field totalList
 * is rebuilt on every page creation as the flat list of all categories of all pages, and the
 * avatar click passes it on to PersonaPersonalActivity. Because getItemPosition returns
 * POSITION_NONE, data set by setData shows once notifyDataSetChanged makes the pager rebuild every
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaPersonalActivity;
import com.pelmevio.product.util.ContainerList;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Pager adapter showing the persona categories, up to four per page.
 */
public class PersonaCategoryAdapter extends PagerAdapter {

    public static final String POSITION = "POSITION";
    private ArrayList<PageCategory> pageItems;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Facet count supplied by the caller; at four or more, empty slots get a grey add button with
     * no click action.
     */
    private int totalFacet;
    /**
     * Flattened list of every category across all pages, rebuilt in instantiateItem and read when
     * an avatar is clicked.
     */
    private ArrayList<FacetList> totalList;

    /**
     * Only swaps the page list reference; the pager picks it up when notifyDataSetChanged makes it
     * rebuild the pages.
     */
    public void setData(ArrayList<PageCategory> listOfCategory) {
        pageItems = listOfCategory;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Lets the host activity take over the avatar click: when the context implements it, the built
     * intent is handed to it instead of being started here.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(Intent intent);
    }

    public PersonaCategoryAdapter(Activity activity, ArrayList<PageCategory> pageList, int totalFacet) {
        context = activity;
        pageItems = pageList;
        this.totalFacet = totalFacet;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages.
        return pageItems == null ? 0 : pageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, since instantiateItem returns that view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.persona_category_adapter, container, false);

        RelativeLayout catContainerView1 = (RelativeLayout) itemView.findViewById(R.id.persona_cat_item1);
        RelativeLayout catContainerView2 = (RelativeLayout) itemView.findViewById(R.id.persona_cat_item2);
        RelativeLayout catContainerView3 = (RelativeLayout) itemView.findViewById(R.id.persona_cat_item3);
        RelativeLayout catContainerView4 = (RelativeLayout) itemView.findViewById(R.id.persona_cat_item4);

        // Categories of this page only; slot i shows entry i - 1.
        final ArrayList<FacetList> categories = pageItems.get(position).getCategoryItems();

        // Rebuilt on every call from all pages in page order; for example pages holding 4 and 2
        // categories give a list of six.
        totalList = new ArrayList<FacetList>();

        for (int i = 0; i < pageItems.size(); i++) {
            ArrayList<FacetList> facetlist = pageItems.get(i).getCategoryItems();
            for (int j = 0; j < facetlist.size(); j++) {
                FacetList f = facetlist.get(j);
                totalList.add(f);
            }
        }

        int[] categoryContinerIds = null;
        //Show only as many containers as there are categories
        switch (categories.size()) {
            case 0:
                categoryContinerIds = new int[]{R.id.persona_cat_item1};
                catContainerView1.setVisibility(View.GONE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;

            case 1:
                categoryContinerIds = new int[]{R.id.persona_cat_item1};
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.GONE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;

            case 2:
                categoryContinerIds = new int[]{R.id.persona_cat_item1, R.id.persona_cat_item2};
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.GONE);
                catContainerView4.setVisibility(View.GONE);
                break;

            case 3:
                categoryContinerIds = new int[]{R.id.persona_cat_item1, R.id.persona_cat_item2, R.id.persona_cat_item3};
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.GONE);
                break;

            case 4:
                categoryContinerIds = new int[]{R.id.persona_cat_item1, R.id.persona_cat_item2, R.id.persona_cat_item3, R.id.persona_cat_item4};
                catContainerView1.setVisibility(View.VISIBLE);
                catContainerView2.setVisibility(View.VISIBLE);
                catContainerView3.setVisibility(View.VISIBLE);
                catContainerView4.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Nothing is bound for an empty page or for a page whose id array stayed null.
        if (categories == null || categoryContinerIds == null || categories.size() <= 0) {
            //do nothing...
        } else {
            // i counts from 1, so every array and list access uses i - 1; positionIndex keeps that
            // value as a final copy for the click listeners.
            for (int i = 1; i <= categories.size(); i++) {
                final int positionIndex = i - 1;
                RelativeLayout catContainerView = (RelativeLayout) itemView.findViewById(categoryContinerIds[i - 1]);
                if (i <= categories.size()) {
                    final ImageView addCategory = (ImageView) catContainerView.findViewById(R.id.category_add_imageButton);
                    final ImageView avatar = (ImageView) catContainerView.findViewById(R.id.cat_profile_notification_count);
                    RelativeLayout catComponentLayout = (RelativeLayout) catContainerView.findViewById(R.id.category_container);

                    //Check for Empty Category
                    if (categories.get(i - 1).isEmptyCategory()) {
                        catComponentLayout.setVisibility(View.GONE);

                        //Grey add button without click action once 4 profiles exist
                        if (totalFacet >= 4) {
                            // The grey plus drawable is given as both placeholder and error image;
                            // a delivered bitmap is drawn circular like the avatars.
                            addCategory.setBackgroundResource(R.drawable.circle_grey_bg);
                            Glide.with(context).load("").asBitmap()
                                    .centerCrop().error(R.drawable.home_plus_gray_icon)
                                    .placeholder(R.drawable.home_plus_gray_icon)
                                    .into(new BitmapImageViewTarget(addCategory) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    addCategory.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            // Below four facets the add button asks the dashboard to validate
                            // creating a facet; the context must be a PersonaDashboardActivity
                            // here, as it is cast without a check.
                            addCategory.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   ((PersonaDashboardActivity)context).facetCreationValidation();
                                }
                            });
                        }
                        addCategory.setVisibility(View.VISIBLE);
                    } else {
                        ImageView audienceButton = (ImageView) catContainerView.findViewById(R.id.category_audience_ib);
                        final ImageView txtMe1 = (ImageView) catContainerView.findViewById(R.id.category_myprofile_initial_tv1);
                        TextView catToggleButton = (TextView) catContainerView.findViewById(R.id.category_toggleButton1);

                        // Shows the contact count text of this slot's category on the toggle view.
                        catToggleButton.setText(String.valueOf(categories.get(positionIndex).getTotalContactsText()));

                        //set avatar type
                        avatar.setBackgroundResource(HibeUtil.personaBlackIconDrawable(categories.get(positionIndex).getPersona().getType()));

                        //load avatar
                        String url = "";
                        // Reads the URL only when the persona has an avatar object; otherwise it
                        // stays empty.
                        if (categories.get(positionIndex).getPersona().getAvatar() != null){
                            url = categories.get(positionIndex).getPersona().getAvatar().getUrl();
                        }

                        // Loads the avatar with a grey person drawable as placeholder and error
                        // image and a fade-in, and rounds the delivered bitmap.
                        Glide.with(context)
                                .load(url)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.ic_me_grey)
                                .error(R.drawable.ic_me_grey)
                                .animate(R.anim.fade_in)
                                .into(new BitmapImageViewTarget(txtMe1) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                txtMe1.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                        // Opening the persona screen also stores the persona in the
                        // PersonaConstants singleton and sends the flattened category list, the
                        // slot index and this page's position.
                        txtMe1.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View view) {
                                // ContainerList carries totalList as one intent extra; the field
                                // is read at click time, so it is the list built by the latest
                                // instantiateItem call.
                                ContainerList container = new ContainerList();
                                if(container!=null){
                                    container.setList(totalList);
                                }
                                Persona per = categories.get(positionIndex).getPersona();
                                PersonaConstants.getInstance().setPersona(per);
                                Intent intent = null;

                                intent = new Intent(context, PersonaPersonalActivity.class);
                                intent.putExtra("intent.extra.from.where", "PersonaDashboardActivity");
                                intent.putExtra("Facet_container_list", container);
                                intent.putExtra("persona", per);
                                intent.putExtra("position", positionIndex);
                                intent.putExtra("page_position",position);

                                if (context instanceof OnCategoryClickListener) {
                                    ((OnCategoryClickListener) context).onCategoryClick(intent);
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        });

                        // The audience button reaches the dashboard only when the host is a
                        // PersonaDashboardActivity; otherwise the click does nothing.
                        audienceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (context instanceof PersonaDashboardActivity) {
                                    ((PersonaDashboardActivity)context).getudienceAndContactList(positionIndex,categories.get(positionIndex).getPersona());
                                }

                            }
                        });
                    }
                } else {
                    catContainerView.setVisibility(View.GONE);
                }

            }


        }

        ((ViewPager) container).addView(itemView);
        // The root view is returned as the page key, which is what isViewFromObject compares
        // against.
        return itemView;
    }

    /**
     * Removes the page's root view, which is the object instantiateItem returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged, so
        // all live pages are destroyed and recreated from the current data.
        return POSITION_NONE;
    }
}
