/*
 * Supplies ViewPager pages for a list of posts, creating a fresh ProfileViewFragment for each
 * position with the post and a one-based page number in its arguments. FragmentStatePagerAdapter
 * handles saving and destroying those fragments. setPrimaryItem records the page currently shown
 * so callers can fetch it through getCurrentFragment. updateData and removeView change the list
 * and call notifyDataSetChanged, after which getItemPosition decides which pages are kept.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelmevio.product.objects.SharePostDAO;
import com.pelmevio.product.ui.fragments.ProfileViewFragment;

import java.util.ArrayList;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    protected Context mContext;
    ArrayList<SharePostDAO> mposts;
    /**
     * The last fragment the pager reported as primary; null until the first setPrimaryItem call.
     */
    private Fragment mCurrentFragment;

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object)
            mCurrentFragment = ((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    public ProfilePagerAdapter(FragmentManager fm, Context context, ArrayList<SharePostDAO> posts) {
        super(fm);
        mContext = context;
        mposts = posts;
    }

    @Override
    public int getCount() {
        return mposts.size() > 0 ? mposts.size() : 0;
    }


    public void updateData(ArrayList<SharePostDAO> posts) {
        mposts = posts;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ProfileViewFragment();
        Bundle args = new Bundle();
        // One-based: position 0 is stored as page_position 1.
        args.putInt("page_position", position + 1);
        SharePostDAO post = mposts.get(position);
        args.putParcelable("POST", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager to remove that page and build it again through getItem.
        return mposts.contains(object) ? mposts.indexOf(object) : POSITION_NONE;
    }

    public void removeView(int index) {
        // Does nothing on a null or empty list; otherwise the index must be in range.
        if (mposts != null && mposts.size() > 0) {
            mposts.remove(index);
            notifyDataSetChanged();
        }
    }
}
