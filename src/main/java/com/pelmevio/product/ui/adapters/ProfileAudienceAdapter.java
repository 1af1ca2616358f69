/*
 * Feeds a ListView with either audience rows or contact rows, chosen by the constructor used: the
 * audience constructor leaves isViewerPost false, while the contact one sets it from its argument.
 * getCount and getView read the list that matches that flag, and getView reuses rows through a
 * view holder kept in the row's tag. In audience mode each row's action icon reports a share
 * toggle to the listener registered with setListener.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;

import java.util.ArrayList;

public class ProfileAudienceAdapter extends BaseAdapter {
    private ArrayList<Audience> mAudienceList;
    private ArrayList<FavoriteContactItem> mContactList;
    private Context mContext;
    /**
     * Optional; action clicks are ignored while it is null.
     */
    private IPresenterListener mListener;
    private LayoutInflater inflater=null;
    private boolean isViewerPost =false;



    /**
     * Implemented by the caller to handle row actions; of its two methods only shareUnsharePost is
     * called here.
     */
    public interface IPresenterListener {
        void showConversationMessages(Activity activity, int pos);

        void shareUnsharePost(Activity activity, int pos, boolean isViewerPost);
    }

    public ProfileAudienceAdapter(Context mContext, ArrayList<Audience> audienceList) {
        this.mContext = mContext;
        this.mAudienceList = audienceList;
        inflater = LayoutInflater.from(mContext);
    }
    public ProfileAudienceAdapter(Context mContext,ArrayList<FavoriteContactItem> contact,boolean isViewerPost) {
        this.mContext = mContext;
        this.mContactList = contact;
        this.isViewerPost=isViewerPost;
       inflater = LayoutInflater.from(mContext);
    }
    public void setListener(IPresenterListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        int size;
        // The flag picks the list, so only the list given to the matching constructor is read.
        if (!isViewerPost){
            size= this.mAudienceList.size();
        }else {
            size= this.mContactList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;

        // A new row looks up its views once and keeps them in the holder tag; a recycled row just
        // reads the holder back.
        if (convertView == null) {
           convertView = inflater.inflate(R.layout.profile_feed_audience_row, parent, false);
            mViewHolder = new MyViewHolder();

            mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_contributor_name);
            mViewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_contributor_desc_txt);
            mViewHolder.ivAction = (ImageView) convertView.findViewById(R.id.iv_action);
            mViewHolder.ivAvtar = (ImageView) convertView.findViewById(R.id.iv_avator);
            mViewHolder.imageLayout=(RelativeLayout)convertView.findViewById(R.id.drawable_ayout);
            mViewHolder.tvIntial=(TextView)convertView.findViewById(R.id.name_initials);

            convertView.setTag(mViewHolder);
            // The name view is also stored under its own key tag on the row view.
            convertView.setTag(R.id.profile_audience_name, mViewHolder.tvName);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
// Audience rows show the avatar, the action icon and a member count, while contact rows show
// initials in place of the avatar and the names of the contact's audiences.
if (!isViewerPost){
    mViewHolder.imageLayout.setVisibility(View.GONE);
    mViewHolder.ivAvtar.setVisibility(View.VISIBLE);
    mViewHolder.ivAction.setVisibility(View.VISIBLE);
    mViewHolder.tvName.setText(mAudienceList.get(position).getName());
    // Concatenation gives, for 12 contacts, the text "12 People".
    mViewHolder.tvDescription.setText(String.valueOf(mAudienceList.get(position).getTotalContacts()+ " People"));

    // The action icon reflects whether this audience can view the post.
    if (mAudienceList.get(position).isCanViewPost()){
        mViewHolder.ivAction.setImageResource(R.drawable.ic_post_selected);
    }else {
        mViewHolder.ivAction.setImageResource(R.drawable.ic_post_view);
    }

}else {
    mViewHolder.imageLayout.setVisibility(View.VISIBLE);
    mViewHolder.ivAvtar.setVisibility(View.INVISIBLE);
    mViewHolder.tvIntial.setText(mContactList.get(position).getInitials());
    mViewHolder.tvName.setText(mContactList.get(position).getName());
    // Names are joined with a bare comma, for example audiences A and B give "A,B", and an empty
    // audience list gives an empty text.
    ArrayList<Audience> audience=mContactList.get(position).getAudiences();
    if (audience!=null){
        ArrayList<String> name =new ArrayList<>();
        if (audience.size() >0){
            for (int i = 0 ; i< audience.size();i++){
                name.add(audience.get(i).getName());
            }
        }
        String names = TextUtils.join(",",name);
        mViewHolder.tvDescription.setText(names);
    }

    mViewHolder.ivAction.setVisibility(View.GONE);
}

        // The click sends the opposite of canViewPost as the requested state, so an audience that
        // can view the post sends false. Contact rows hide this icon, so it is only clickable in
        // audience mode.
        mViewHolder.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.shareUnsharePost((Activity) mContext, position, !mAudienceList.get(position).isCanViewPost());
                }

            }
        });


        return convertView;
    }

    /**
     * Holds a row's child views so getView skips repeated findViewById calls on recycled rows.
     */
    private static class MyViewHolder {
        TextView tvName;
        TextView tvDescription;
        ImageView ivAvtar;
        ImageView ivAction;
        TextView tvIntial;
        RelativeLayout imageLayout;
    }

}
