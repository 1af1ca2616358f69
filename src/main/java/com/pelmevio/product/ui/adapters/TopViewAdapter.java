/*
 * Supplies a RecyclerView with a fixed strip of persona-filter icons and no backing data: the item
 * count and each row's icon depend only on the position and on whether the context is a
 * DashboardContactActivity. In that activity there are five icons, with the third (professional)
 * drawn as selected and rows given a white background. Elsewhere there are four icons, with the
 * first (personal) drawn as selected.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;

import java.util.ArrayList;

public class TopViewAdapter extends RecyclerView.Adapter<TopViewAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ListOfPosts> listOfPostses;

    public TopViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public TopViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_top_image_row, null);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The contact dashboard adds a favourites icon at position 0, shifting personal,
        // professional, academic and anonymous down by one.
        if (mContext instanceof DashboardContactActivity) {
            switch (position) {
                case 0:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_favorities);
                    break;
                case 1:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_personal);
                    break;
                case 2:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_professional_selected);
                    break;
                case 3:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_academic);
                    break;
                case 4:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_anonymous);
                    break;
            }

        } else {

            switch (position) {
                case 0:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_personal_selected);
                    break;
                case 1:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_professional);
                    break;
                case 2:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_academic);
                    break;
                case 3:
                    viewHolder.imgViewIcon.setBackgroundResource(R.drawable.ic_filter_person_anonymous);
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {

        // Must match the case counts in onBindViewHolder: 5 icons for DashboardContactActivity, 4
        // otherwise, so every bound position has an icon.
        if (mContext instanceof DashboardContactActivity) {
            return 5;
        } else {
            return 4;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgViewIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.persona_imagevw_personal);
            // The white row background is set once per holder at creation, since the context stays
            // the same for the adapter's lifetime.
            if (mContext instanceof DashboardContactActivity)
                itemLayoutView.setBackgroundResource(R.color.White);

        }
    }
}
