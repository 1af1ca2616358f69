/*
 * Supplies a ViewPager with one PersonaAvatarFragment per facet in a ContainerList, passing each
 * fragment its facet's persona, id, contact total and position, plus the whole container, through
 * its arguments. The page count depends on the calling screen named by fromWhere and on
 * isFirstTime. getItem computes the facet total with the same dashboard rule that getCount uses.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.fragments.PersonaAvatarFragment;
import com.pelmevio.product.util.ContainerList;

public class PersonaPagerAdapter extends FragmentStatePagerAdapter {
    protected Context mContext;
    String personaId;
    protected ContainerList container;
    protected String fromWhere;
    protected int pos;
    boolean isFirstTime;

    public PersonaPagerAdapter(FragmentManager fm, Context context, String fromWhere, ContainerList container, int position, String personaId,boolean isFirstTime) {
        super(fm);
        mContext = context;
        this.fromWhere = fromWhere;
        this.container = container;
        pos = position;
        this.personaId = personaId;
        this.isFirstTime = isFirstTime;
    }

    @Override
    public int getCount() {
        // ContactViewActivity gets one page, PersonaDashboardActivity on its first time drops one
        // entry, and any other caller shows every entry; a list of 5 gives 1, 4 and 5 pages in
        // these cases.
        return fromWhere.equalsIgnoreCase("ContactViewActivity") ? 1 : (fromWhere.equalsIgnoreCase("PersonaDashboardActivity")&&isFirstTime?container.getList().size()-1:container.getList().size());
    }

    @Override
    public Fragment getItem(int position) {
        int totalContact;
        // The position indexes the container list directly, so with the shortened dashboard count
        // the last entry never gets a page.
        totalContact = ((FacetList) container.getList().get(position)).getTotalContacts();
         PersonaAvatarFragment fragment = new PersonaAvatarFragment();
         Bundle args = new Bundle();
         int totalFacet;
         // Same rule as getCount for the dashboard case; for ContactViewActivity it still gives
         // the list-based total while the pager shows one page.
         totalFacet = fromWhere.equalsIgnoreCase("PersonaDashboardActivity")&&isFirstTime?container.getList().size()-1:container.getList().size();
         Persona per = ((FacetList) container.getList().get(position)).getPersona();
         String facetId = ((FacetList) container.getList().get(position)).getId();
        args.putSerializable("FACET_LIST", per);
        args.putSerializable("FACET", container);
        args.putString("personaId",personaId);
        args.putInt("TOTAL_CONTACT",totalContact);
        args.putString("FACET_ID",facetId);
        args.putInt("POSITION",position);
        args.putBoolean("isFirstTime",isFirstTime);
        args.putInt("TOTAL_FACET_COUNT",totalFacet);
         fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the base adapter, which reports pages unchanged, so notifyDataSetChanged does
        // not recreate existing fragments.
        return super.getItemPosition(object);
    }
}
