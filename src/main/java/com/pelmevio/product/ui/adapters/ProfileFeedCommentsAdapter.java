/*
 * Binds a list of comment items to RecyclerView rows. Each row shows the commenter's circular
 * avatar, name, type and organization icons, plus a description line of date, reply target and
 * message. onBindViewHolder loads the images through Glide, then passes the row to
 * getTextForComment, which builds the text and toggles the reply and conversation buttons. Tapping
 * the reply or conversation button starts another screen, passing the post and persona ids given
 * to the constructor.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import java.util.ArrayList;

public class ProfileFeedCommentsAdapter extends RecyclerView.Adapter<ProfileFeedCommentsAdapter.ViewHolder>{

    /**
     * Backing list as passed in. A null list makes the adapter report zero rows, and the adapter
     * never changes the list.
     */
    private ArrayList<CommentItem> list;
    private LayoutInflater inflater;
    private Context mContext;
    private boolean isDislike;
    private int containerId;
    /**
     * These ids are read only to fill Intent extras when a row button is tapped.
     */
    private String mPostId,mPersonaId;

    public ProfileFeedCommentsAdapter(final Context mContext, boolean isDislike, ArrayList<CommentItem> list,String mPostId,String mPersonaId,int containerId) {
        this.mContext = mContext;
        this.isDislike = isDislike;
        this.list = list;
        this.mPostId = mPostId;
        this.mPersonaId = mPersonaId;
        this.containerId = containerId;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public ProfileFeedCommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.profile_feed_comments_row, parent, false);

        ProfileFeedCommentsAdapter.ViewHolder holder = new ProfileFeedCommentsAdapter.ViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // Stays empty when the persona, its avatar or the avatar URL is null, so Glide falls back
        // to the default avatar drawable set below as placeholder and error image.
        String circularImagUrl = "";

        if(list.get(position).getPersona()!=null && list.get(position).getPersona().getAvatar()!=null
                && list.get(position).getPersona().getAvatar().getUrl()!=null){
            circularImagUrl = list.get(position).getPersona().getAvatar().getUrl();
        }

        // The custom target wraps the loaded bitmap in a RoundedBitmapDrawable marked circular, so
        // the avatar is drawn as a circle instead of a square.
        Glide.with(mContext).load(circularImagUrl).asBitmap().centerCrop().placeholder(R.drawable.ic_default_avtar_persona)
               .error(R.drawable.ic_default_avtar_persona).animate(R.anim.fade_in).into(new BitmapImageViewTarget(holder.ivProfile) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.ivProfile.setImageDrawable(circularBitmapDrawable);
            }
        });

        // The name is written only when present; otherwise the name view is not touched in this
        // bind.
        if(list.get(position).getPersona()!=null && list.get(position).getPersona().getName()!=null){

            holder.tvName.setText(list.get(position).getPersona().getName());
         }

        // The persona type is handed to Glide as the load model, and the result is set as a plain
        // bitmap with no rounding.
        Glide.with(mContext).load(list.get(position).getPersona().getType()).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(holder.iv_icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.iv_icon.setImageBitmap(resource);
                    }
                });



        // Built like the avatar URL, and stays empty when any link in the persona, icon and URL
        // chain is null.
        String organizationIconUrl = "";

        if(list.get(position).getPersona()!=null && list.get(position).getPersona().getOrganizationIcon()!=null
                && list.get(position).getPersona().getOrganizationIcon().getUrl()!=null){
            organizationIconUrl = list.get(position).getPersona().getOrganizationIcon().getUrl();
        }

        if(organizationIconUrl!=null){
            Glide.with(mContext).load(organizationIconUrl).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(holder.iv_organisation) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.iv_organisation.setImageBitmap(resource);
                        }
                    });
        }

        // The description starts as "<date> - " and getTextForComment extends it. With no date,
        // getTextForComment is not called, so the button visibility and action icon are not set in
        // that bind either.
        if(list.get(position).getDate()!=null){
           StringBuffer desTextBuffer = new StringBuffer(list.get(position).getDate() + " - ");
               desTextBuffer = getTextForComment(holder, list.get(position),desTextBuffer);
            holder.tvDescription.setText(desTextBuffer.toString());
        }



    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the adapter position.
        return position;
    }


    private StringBuffer getTextForComment(ViewHolder holder, final CommentItem item, StringBuffer desTextBuffer) {


        // The reply button is shown only for comments the viewer did not write.
        if(!item.isViewerComment())
            holder.replyBtn.setVisibility(View.VISIBLE);

        else
            holder.replyBtn.setVisibility(View.GONE);


        // A non-null reply-to id marks the comment as a reply. The target's name is appended, and
        // the conversation button opens AllContributorsActivity with type 5, the post id, that
        // reply id and the persona id.
        if(item.getReplyToCommentId()!=null) {
            desTextBuffer.append("@").append(item.getReplyToCommentator());
            holder.conversationBtn.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so that it captures the item for the current
            // position.
            holder.conversationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inn = new Intent(mContext, AllContributorsActivity.class);
                    inn.putExtra("type", 5);
                    inn.putExtra("postId", mPostId);
                    inn.putExtra("replyCommentId", item.getReplyToCommentId());
                    inn.putExtra("personaId", mPersonaId);
                    mContext.startActivity(inn);
                }
            });
        }else{
            holder.conversationBtn.setVisibility(View.GONE);

        }

        desTextBuffer.append(item.getMessage());
        // The action icon shows whether the viewer has already reported this comment. It is chosen
        // only for comments by other people.
        if (!item.isViewerComment()) {

            if (item.isWasReportedByViewer()) {
                holder.ivAction.setImageResource(R.drawable.ic_post_flag_dislike);
            } else {
                holder.ivAction.setImageResource(R.drawable.ic_post_flag);
            }
        }

        return desTextBuffer;
    }

    /**
     * Caches the row's views. Its click handler is registered on the reply button and the action
     * icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName,tvDescription,replyBtn,conversationBtn;
        ImageView ivProfile,ivAction,iv_icon,iv_organisation;
        EditText replyEdtxt;
        RelativeLayout camera_attach_layout;


        public ViewHolder(View item) {
            super(item);

            tvName =  (TextView) item.findViewById(R.id.tv_contributor_name);
            tvDescription = (TextView) item.findViewById(R.id.tv_contributor_desc_txt);
            ivProfile = (ImageView) item.findViewById(R.id.iv_avator);
            ivAction = (ImageView) item.findViewById(R.id.iv_action);
            iv_icon = (ImageView)item.findViewById(R.id.icon_tag);
            iv_organisation = (ImageView) item.findViewById(R.id.organization_icon);
            replyBtn = (TextView) item.findViewById(R.id.comments_reply_textvw);
            conversationBtn = (TextView) item.findViewById(R.id.comments_conversation_textvw);
            replyEdtxt = (EditText) item.findViewById(R.id.reply_edtxt);
            camera_attach_layout = (RelativeLayout) item.findViewById(R.id.camera_attach_layout);

            replyBtn.setOnClickListener(this);
            ivAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                // The reply button opens ProfileFeedsActivity with this adapter's source tag and
                // the persona id.
                case R.id.comments_reply_textvw:
                    Intent inn = new Intent(mContext, ProfileFeedsActivity.class);
                    inn.putExtra("intent.extra.from.where", "ProfileFeedsCommentsAdapter");
                    inn.putExtra("personaId", mPersonaId);
                    mContext.startActivity(inn);
                    break;
            }
        }
    }
}
