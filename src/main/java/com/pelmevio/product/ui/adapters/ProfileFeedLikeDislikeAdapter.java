/*
 * Feeds a ListView of people who liked or disliked a feed item, one recycled row per ListOfLikes
 * entry. getView reuses rows through a holder kept in the view tag. It loads a circular avatar and
 * an organization icon with Glide and sets the persona type icon from ShareConstants. It then
 * fills the description and delete icon according to the constructor's feed type: 1 shows the date
 * and the viewer's own like, 2 shows the reason and the viewer's own dislike.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.response.BO.ListOfLikes;

import java.util.ArrayList;

public class ProfileFeedLikeDislikeAdapter extends BaseAdapter{

    /**
     * mFeedType selects the like branch (1) or the dislike branch (2) in getView. For any other
     * value neither the description nor the delete icon is set.
     */
    private final int sadCount,mFeedType;
    private ArrayList<ListOfLikes> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public ProfileFeedLikeDislikeAdapter(Context mContext, int sadCount, ArrayList<ListOfLikes> list,int feedType) {
        this.mContext = mContext;
        this.sadCount = sadCount;
        mList = list;
        mFeedType = feedType;
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces the list reference and redraws; the old list object is not modified.
     */
    public void updateData(ArrayList<ListOfLikes> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ListOfLikes entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder;
        // Standard ListView recycling: a row is inflated and tagged with a new holder only when no
        // view is offered, otherwise the holder stored in the tag is reused.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.profile_feed_dislike_row,parent,false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Empty when the persona, avatar or URL is null, so Glide falls back to the default avatar
        // drawable.
        String circularImagUrl = "";

        if(mList.get(position).getPersona()!=null && mList.get(position).getPersona().getAvatar()!=null
                && mList.get(position).getPersona().getAvatar().getUrl()!=null){
            circularImagUrl = mList.get(position).getPersona().getAvatar().getUrl();
        }


        // Final copy so the anonymous Glide target can reach the holder.
        final MyViewHolder holder = mViewHolder;
        Glide.with(mContext).load(circularImagUrl).asBitmap().centerCrop().placeholder(R.drawable.ic_default_avtar_persona)
                .error(R.drawable.ic_default_avtar_persona).animate(R.anim.fade_in).into(new BitmapImageViewTarget(mViewHolder.profileImage) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.profileImage.setImageDrawable(circularBitmapDrawable);
            }
        });

        //set icon tag
        mViewHolder.iconImage.setImageResource(ShareConstants.getInstance()
                .personaIconDrawable(mList.get(position).getPersona().getType()));

        // Empty when the persona, the organization icon or its URL is null.
        String organizationIconUrl = "";

        if(mList.get(position).getPersona()!=null && mList.get(position).getPersona().getOrganizationIcon()!=null
                && mList.get(position).getPersona().getOrganizationIcon().getUrl()!=null){
            organizationIconUrl = mList.get(position).getPersona().getOrganizationIcon().getUrl();
        }

        if(organizationIconUrl!=null){
            // Unlike the avatar, the organization icon goes straight into its ImageView with only
            // a fade-in and no rounding.
            Glide.with(mContext).load(organizationIconUrl).animate(R.anim.fade_in).into(mViewHolder.organisationImage);
        }

        // The name is written only when present.
        if(mList.get(position).getPersona()!=null && mList.get(position).getPersona().getName()!=null){
            mViewHolder.profileName.setText(mList.get(position).getPersona().getName());
        }

        // deleteImage visibility is set on every bind so a recycled row reflects the current entry.
        if(mFeedType == 1){

                if(!mList.get(position).isViewerLike()){
                    mViewHolder.deleteImage.setVisibility(View.GONE);
                }else{
                    mViewHolder.deleteImage.setVisibility(View.VISIBLE);
                }

            // Like rows show the entry's date; the dislike branch below shows the reason instead.
            if(mList.get(position).getDate()!=null){
                mViewHolder.description.setText(mList.get(position).getDate());
            }

        }else if (mFeedType == 2){

            // The delete icon is visible only on the viewer's own dislike.
            if(!mList.get(position).isViewerDislike()){
                mViewHolder.deleteImage.setVisibility(View.GONE);
            }else{
                mViewHolder.deleteImage.setVisibility(View.VISIBLE);
            }

            if(mList.get(position).getReason()!=null){
                mViewHolder.description.setText(mList.get(position).getReason());
            }

        }

        return convertView;
    }



    /**
     * Static holder that caches the row's view lookups; deleteImage is the view with id iv_action.
     */
    private static class MyViewHolder{

        TextView profileName,description;
        ImageView profileImage,deleteImage,iconImage,organisationImage;

        public MyViewHolder(View item) {

            profileName =  (TextView) item.findViewById(R.id.tv_contributor_name);
            description = (TextView) item.findViewById(R.id.tv_contributor_desc_txt);
            profileImage = (ImageView) item.findViewById(R.id.category_myprofile_initial_tv1);
            iconImage = (ImageView) item.findViewById(R.id.icon_tag);
            organisationImage = (ImageView) item.findViewById(R.id.organization_icon);
            deleteImage = (ImageView) item.findViewById(R.id.iv_action);


        }
    }
}
