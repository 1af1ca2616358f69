/*
 * Binds one RecyclerView of interaction rows, where a numeric list type fixed at construction
 * decides which element class every entry is cast to: likes (1), dislikes (2), comments (3, 5),
 * audiences (4), favorite contacts (6, 7) or contributors (8). Each bind runs a per-type branch
 * that builds a description buffer and sets the action icon, then a shared tail fills the name,
 * persona icon, organization icon and a circular avatar. Comment rows also show one attachment,
 * and they store the action icon's drawable id as the view tag, which the ViewHolder click handler
 * reads to choose between deleting and reporting. Type 7 rows toggle contact ids in the static
 * CommentsAddActivity.blindArray, which later binds read back to restore the icon. Delete taps
 * send OkHttp DELETE requests on new threads and report results by casting the context to
 * AllContributorsActivity, so those paths need that activity as the context.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.FeedInteractionItem;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfContributors;
import com.pelmevio.product.response.BO.ListOfLikes;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.fragments.ZoomImageDialogFragment;
import com.pelmevio.product.ui.minimvp.booklet.BrowserActivity;
import com.pelmevio.product.ui.minimvp.comment.CommentsAddActivity;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Elements of mList are cast according to mListType. Every type except 8 is also cast to
 * FeedInteractionItem in the bind tail and in the click paths, so those element classes must be
 * usable as FeedInteractionItem.
 */
public class AllContributorAdapter extends RecyclerView.Adapter<AllContributorAdapter.ViewHolder> {

    /**
     * Optional; set through setListener. Type 4 action taps and conversation taps check it for
     * null and do nothing without it.
     */
    private IPresenterListener mListener;
    /**
     * Both methods receive the adapter position of the tapped row. shareUnsharePost receives the
     * visibility value the audience should change to, not the current one.
     */
    interface IPresenterListener {
        void showConversationMessages(Activity activity, int position);
        void shareUnsharePost(Activity activity, int position, boolean actionType);
    }

    private Context mContext;
    /**
     * The constructor stores the caller's list reference, and getItemCount and every bind read it
     * directly with no copy.
     */
    private ArrayList<Object> mList;
    /**
     * Selects the inflated layout, the bind branch and the click behaviour. renderUI also passes
     * it on so a reopened screen shows the same list type.
     */
    private final int mListType;
    /**
     * Read only by renderUI, which passes it on as the "postId" extra.
     */
    private String mPostId;
    /**
     * When true, reply comments are shown like plain comments: no "@" prefix and no conversation
     * action.
     */
    private boolean mIsConversationList;
    /**
     * Scratch fields used by the bind branches for types 6 and 7. They hold the last bound row's
     * values, not per-row state.
     */
    private FavoriteContactItem contacts;
    private ArrayList<Audience> audiences;
    /**
     * Length of the leading date text, used as the end index of the gray span. It is a field, so
     * bindLikeDisLikeItem zeroes it first to avoid carrying a value over from the previous bind.
     */
    private int StringDateSize;


    /**
     * Keeps the list, type and flags; the listener is attached separately through setListener.
     */
    public AllContributorAdapter(Context context, ArrayList<Object> currentList, int type, String postId, boolean isConversationList) {
        mContext = context;
        mList = currentList;
        mListType = type;
        mPostId = postId;
        mIsConversationList = isConversationList;
    }

    public void updateList(ArrayList<? extends FeedInteractionItem> updatedList) {
    }

    public void setListener(IPresenterListener listener){
        mListener = listener;
    }

    /**
     * Only list type 3 gets the comment row layout, which holds the reply, attachment and
     * conversation views. Every other type uses the contributor row layout.
     */
    @Override
    public AllContributorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (mListType == 3) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_layout_comment_contributer, parent, false);
        } else {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.row_layout_contributor, parent, false);
        }
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * All list types share one bind routine; mListType is read inside it, not through view types.
     */
    @Override
    public void onBindViewHolder(AllContributorAdapter.ViewHolder holder, int position) {
        bindLikeDisLikeItem(holder, position);
    }

    /**
     * Builds the row in two phases. First a switch on mListType fills desTextBuffer, may set name,
     * and sets image_layout and iv_action. Then a common tail sets name, icons and avatar from the
     * persona (or from the contributor itself for type 8) and grays the leading date. Example for
     * type 2 with date "5m" and reason "spam": the buffer becomes "5m - spam", StringDateSize
     * becomes 2, and only "5m" is gray.
     */
    private void bindLikeDisLikeItem(ViewHolder holder, int position) {
        String name = null;
        StringBuffer desTextBuffer = new StringBuffer();
        StringDateSize = 0;
        // Holders are recycled, so these two visibilities are reset on every bind. Comment
        // branches show the reply layout again, and other branches may hide the action icon
        // afterwards.
        holder.rl_reply_layout.setVisibility(View.GONE);
        holder.iv_action.setVisibility(View.VISIBLE);

        switch (mListType) {
            case 1:

                ((ListOfLikes) mList.get(position)).getDate();
                if (((ListOfLikes) mList.get(position)).getDate() != null) {
                    desTextBuffer.append(((ListOfLikes) mList.get(position)).getDate());
                    StringDateSize = ((ListOfLikes) mList.get(position)).getDate().length();
                }

                // Likes have no initials block; the avatar view is used instead.
                holder.image_layout.setVisibility(View.GONE);

                // The action icon shows only on the viewer's own like. Tapping it sends the
                // delete-like request in onClick case 1.
                if(!((ListOfLikes) mList.get(position)).isViewerLike()){
                    holder.iv_action.setVisibility(View.GONE);
                }
                break;

            case 2:
                holder.image_layout.setVisibility(View.GONE);

                if (((ListOfLikes) mList.get(position)).getDate() != null) {
                    desTextBuffer.append(((ListOfLikes) mList.get(position)).getDate());
                    StringDateSize = ((ListOfLikes) mList.get(position)).getDate().length();
                }

                // The reason follows the date after " - ". If the date is null the buffer starts
                // with " - " and StringDateSize stays 0, so nothing is gray.
                if (((ListOfLikes) mList.get(position)).getReason() != null) {
                    desTextBuffer.append(" - " + ((ListOfLikes) mList.get(position)).getReason());
                }

                // As with likes, only the viewer's own dislike keeps a tappable action icon, which
                // deletes it through onClick case 2.
                if(!((ListOfLikes) mList.get(position)).isViewerDislike()){
                    holder.iv_action.setVisibility(View.GONE);
                }

                break;

            case 3:
                holder.image_layout.setVisibility(View.GONE);

                // The date goes in first so that getRowLayoutForComment can append the reply
                // prefix and message after it, and StringDateSize still covers only the date.
                if (((CommentItem) mList.get(position)).getDate() != null) {
                    desTextBuffer.append(((CommentItem) mList.get(position)).getDate());
                    StringDateSize = ((CommentItem) mList.get(position)).getDate().length();
                }

                // The helper appends to and returns the same buffer; the reassignment keeps the
                // variable pointing at it.
                desTextBuffer = getRowLayoutForComment(holder, (CommentItem) mList.get(position), desTextBuffer);

                break;

            // Audience rows show a fixed avatar and "N People", e.g. getTotalContacts() 12 gives
            // "12 People". StringDateSize stays 0, so nothing is gray. The name set here is
            // replaced in the tail if the audience has a persona.
            case 4:
                Audience audience = (Audience) mList.get(position);
                name = audience.getName();
                desTextBuffer.append(audience.getTotalContacts() + " People");


                holder.iv_avator.setVisibility(View.VISIBLE);
                holder.image_layout.setVisibility(View.GONE);
                holder.iv_avator.setImageResource(R.drawable.ic_avtar_audience);

                // The icon mirrors whether this audience can view the post: ic_post_selected when
                // it can, ic_post_view when it cannot. A tap asks the listener to flip it.
                holder.iv_action.setVisibility(View.VISIBLE);
                if (audience.isCanViewPost()) {
                    holder.iv_action.setImageResource(R.drawable.ic_post_selected);
                } else {
                    holder.iv_action.setImageResource(R.drawable.ic_post_view);
                }
                break;

            case 5:
                holder.image_layout.setVisibility(View.GONE);

                if (((CommentItem) mList.get(position)).getDate() != null) {
                    desTextBuffer.append(((CommentItem) mList.get(position)).getDate());
                    StringDateSize = ((CommentItem) mList.get(position)).getDate().length();
                }

                desTextBuffer = getRowLayoutForComment(holder, (CommentItem) mList.get(position), desTextBuffer);

                break;

            // Favorite contact rows show the contact's initials in image_layout. The avatar is set
            // INVISIBLE rather than GONE, so it still takes up space in the layout.
            case 6:

                contacts = (FavoriteContactItem) mList.get(position);
                holder.iv_avator.setVisibility(View.INVISIBLE);
                holder.image_layout.setVisibility(View.VISIBLE);

                holder.tv_name.setText(contacts.getInitials());


                // The star shows only for favorites and is not clickable in this type, because
                // onClick has no case 6.
                if (contacts.getIsFavorite()) {
                    holder.iv_action.setVisibility(View.VISIBLE);
                    holder.iv_action.setImageResource(R.drawable.ic_favorites_icon);
                }else{
                    holder.iv_action.setVisibility(View.GONE);
                }
                name = contacts.getName();
                audiences = contacts.getAudiences();
                // The description is the contact's audience names joined by commas, e.g. audiences
                // "Family" and "Work" give "Family,Work". An empty list appends nothing; a null
                // list skips this step.
                if (audiences != null) {
                    ArrayList<String> names = new ArrayList<>();
                    if (audiences.size() > 0) {
                        for (int j = 0; j < audiences.size(); j++) {
                            names.add(audiences.get(j).getName());
                        }
                    }
                    String nameType = TextUtils.join(",", names);
                    desTextBuffer.append(nameType);
                }

                break;


            // Contact rows whose icon marks whether the contact is excluded. The icon shows
            // ic_post_view if the contact id matches any entry of CommentsAddActivity.blindArray
            // (ignoring case), and ic_post_selected otherwise.
            case 7:

                contacts = (FavoriteContactItem) mList.get(position);
                holder.iv_avator.setVisibility(View.INVISIBLE);
                holder.image_layout.setVisibility(View.VISIBLE);

                holder.tv_name.setText(contacts.getInitials());

                // The loop sets the selected icon for each non-matching entry and breaks on the
                // first match after setting the view icon. Its final state is therefore "view"
                // exactly when some entry matches. The tag copies the drawable id so onClick can
                // tell the two states apart.
                if(CommentsAddActivity.blindArray != null && CommentsAddActivity.blindArray.size() > 0){
                        for (Object str : CommentsAddActivity.blindArray){
                            if(contacts.getId().equalsIgnoreCase(str.toString())){
                            holder.iv_action.setImageResource(R.drawable.ic_post_view);
                            holder.iv_action.setTag(R.drawable.ic_post_view);
                            break;
                            }else{
                                holder.iv_action.setImageResource(R.drawable.ic_post_selected);
                                holder.iv_action.setTag(R.drawable.ic_post_selected);
                            }
                    }
                }else{
                    holder.iv_action.setImageResource(R.drawable.ic_post_selected);
                    holder.iv_action.setTag(R.drawable.ic_post_selected);
                }

                name = contacts.getName();
                audiences = contacts.getAudiences();
                if (audiences != null) {
                    ArrayList<String> names = new ArrayList<>();
                    if (audiences.size() > 0) {
                        for (int j = 0; j < audiences.size(); j++) {
                            names.add(audiences.get(j).getName());
                        }
                    }
                    String nameType = TextUtils.join(",", names);
                    desTextBuffer.append(nameType);
                }

                // Always visible for this type, unlike types 6 and 8, whose icon depends on the
                // favorite flag.
                holder.iv_action.setVisibility(View.VISIBLE);
                break;

            // Contributor rows are ListOfContributors, which carries name, type and images itself,
            // so the tail reads them directly instead of through a persona.
            case 8:

                if (((ListOfContributors) mList.get(position)).getDate() != null) {
                    desTextBuffer.append(((ListOfContributors) mList.get(position)).getDate());
                    StringDateSize = ((ListOfContributors) mList.get(position)).getDate().length();
                }
                holder.image_layout.setVisibility(View.GONE);

                // The star shows only for favorites; onClick has no case 8, so it does nothing
                // when tapped.
                if(((ListOfContributors) mList.get(position)).isFavorite()){
                    holder.iv_action.setVisibility(View.VISIBLE);
                    holder.iv_action.setImageResource(R.drawable.ic_favorites_icon);
                }else{
                    holder.iv_action.setVisibility(View.GONE);
                }

                break;



            default:
                break;
        }


        // For every type except 8 the persona decides the shown name, type icon, organization icon
        // and avatar. If the item has no persona, this block is skipped and name keeps whatever
        // the switch set. That value is null for types 1, 2, 3 and 5, so the name text is left
        // empty.
        if (mListType != 8) {
            if (((FeedInteractionItem) mList.get(position)).getPersona() != null) {

                name = ((FeedInteractionItem) mList.get(position)).getPersona().getName();
                // HibeUtil maps the persona type to a colored tag icon resource.
                holder.iconImage.setImageResource(HibeUtil.personaColoredIconDrawable(((FeedInteractionItem) mList.get(position)).getPersona().getType()));
                if (((FeedInteractionItem) mList.get(position)).getPersona().getOrganizationIcon() != null &&
                        ((FeedInteractionItem) mList.get(position)).getPersona().getOrganizationIcon().getUrl() != null) {

                    String organizationIconUrl = ((FeedInteractionItem) mList.get(position)).getPersona().getOrganizationIcon().getUrl();
                    if (organizationIconUrl != null) {
                        // Each non-null branch loads with a fade-in. The else branch clears the
                        // view so a recycled holder drops the previous row's pending or shown
                        // organization icon.
                        Glide.with(mContext).load(organizationIconUrl).animate(R.anim.fade_in).into(holder.orgainisationImage);
                    }
                } else {
                    Glide.clear(holder.orgainisationImage);
                }
                if (((FeedInteractionItem) mList.get(position)).getPersona().getAvatar() != null &&
                        ((FeedInteractionItem) mList.get(position)).getPersona().getAvatar().getUrl() != null) {

                    String imageUrl = ((FeedInteractionItem) mList.get(position)).getPersona().getAvatar().getUrl();

                    // Loads the avatar as a center-cropped bitmap and wraps it in a
                    // RoundedBitmapDrawable marked circular before setting it. This replaces
                    // Glide's default setter, so the image is shown as a circle.
                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .centerCrop()
                            .into(new BitmapImageViewTarget(holder.iv_avator) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.iv_avator.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                } else {
                    // Clearing cancels any pending avatar load for this recycled view, and setting
                    // null removes the old image.
                    Glide.clear(holder.iv_avator);
                    holder.iv_avator.setImageDrawable(null);
                }
            }
        } else {
            // Same steps as the persona branch, but every field comes from the contributor item.
            name = ((ListOfContributors) mList.get(position)).getName();
            holder.iconImage.setImageResource(HibeUtil.personaColoredIconDrawable(((ListOfContributors) mList.get(position)).getType()));
            if (((ListOfContributors) mList.get(position)).getOrganizationIcon() != null &&
                    ((ListOfContributors) mList.get(position)).getOrganizationIcon().getUrl() != null) {

                String organizationIconUrl = ((ListOfContributors) mList.get(position)).getOrganizationIcon().getUrl();
                if (organizationIconUrl != null) {
                    Glide.with(mContext).load(organizationIconUrl).animate(R.anim.fade_in).into(holder.orgainisationImage);
                }
            } else {
                Glide.clear(holder.orgainisationImage);
            }
            if (((ListOfContributors) mList.get(position)).getAvatar() != null &&
                    ((ListOfContributors) mList.get(position)).getAvatar().getUrl() != null) {

                String imageUrl = ((ListOfContributors) mList.get(position)).getAvatar().getUrl();

                Glide.with(mContext)
                        .load(imageUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.iv_avator) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.iv_avator.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            } else {
                Glide.clear(holder.iv_avator);
                holder.iv_avator.setImageDrawable(null);
            }
        }
        // Set after both phases, so a persona name overrides any name set in the switch.
        holder.tv_contributor_name.setText(name);

        Spannable wordtoSpan = new SpannableString(desTextBuffer);
        // Grays the first StringDateSize characters, which is the leading date when this row set
        // one. The value is a field that is reset to 0 at the start of each bind and assigned only
        // in branches where the item has a date, so rows without a date, and list types 4, 6 and
        // 7, gray nothing.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 0, StringDateSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPANNABLE keeps the gray span in place on the text view.
        holder.tv_description.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fills the comment-only views and extends the description. The viewer's own comment gets the
     * delete icon and no reply action. Any other comment gets a flag icon (the reported variant if
     * the viewer already reported it) and shows the reply action. At most one attachment is shown,
     * checked in the order image, video, link. The same buffer is appended to and returned.
     */
    private StringBuffer getRowLayoutForComment(ViewHolder holder, CommentItem comments, StringBuffer desTextBuffer) {
        holder.rl_reply_layout.setVisibility(View.VISIBLE);
        int actionDrawable;
        if (comments.isViewerComment() == false){
            holder.tv_reply_action.setVisibility(View.VISIBLE);
            if (comments.isWasReportedByViewer()){
                actionDrawable = R.drawable.ic_post_flag_dislike;
            } else {
                actionDrawable = R.drawable.ic_post_flag;
            }
        }else{
            holder.tv_reply_action.setVisibility(View.GONE);
            actionDrawable = R.drawable.ic_contact_delete;
        }

        // Comment rows always hide message_layout; the message text goes into the description
        // instead.
        holder.message_layout.setVisibility(View.GONE);

        // Image wins over video and link, so an item with both an image and a link shows only the
        // image.
        if (comments.getImage() != null) {
            holder.imageFrameLayout.setVisibility(View.VISIBLE);
            holder.iv_image.setVisibility(View.VISIBLE);
            setThumbnailForImage(holder, comments);

            holder.txtLinkDescription.setVisibility(View.GONE);
            holder.txtLink.setVisibility(View.GONE);
            holder.playImg.setVisibility(View.GONE);
            holder.linkImg.setVisibility(View.GONE);

        } else if (comments.getVideo() != null) {
            holder.imageFrameLayout.setVisibility(View.VISIBLE);
            holder.txtLinkDescription.setVisibility(View.VISIBLE);
            holder.txtLink.setVisibility(View.VISIBLE);
            holder.playImg.setVisibility(View.VISIBLE);
            holder.txtLinkDescription.setText(comments.getVideo().getTitle());

            String videoLink = setWebsiteAndDurationForVideo(comments);
            holder.txtLink.setText(videoLink);

            setThumbnailForVideo(holder, comments);

            holder.linkImg.setVisibility(View.GONE);

        } else if (comments.getLink() != null) {
            holder.imageFrameLayout.setVisibility(View.VISIBLE);
            holder.txtLinkDescription.setVisibility(View.VISIBLE);
            holder.txtLink.setVisibility(View.VISIBLE);
            holder.txtLink.setVisibility(View.VISIBLE);
            holder.txtLinkDescription.setText(comments.getLink().getTitle());
            holder.txtLink.setText(comments.getLink().getWebsite());
            setThumbnailForLink(holder, comments);

            holder.playImg.setVisibility(View.GONE);

        } else {

            // With no attachment the whole frame is hidden, so the stale views inside it do not
            // need resetting.
            holder.txtLink.setVisibility(View.GONE);
            holder.txtLinkDescription.setVisibility(View.GONE);
            holder.imageFrameLayout.setVisibility(View.GONE);
        }

        // Outside the conversation view a reply reads as the date, then " - @" plus the
        // commentator, then a newline and the message. Example: date "1h", commentator "user1",
        // message "ok" gives "1h - @user1\nok". The conversation action is shown so the thread can
        // be opened.
        if (!mIsConversationList && comments.getReplyToCommentId() != null) {
            desTextBuffer.append(" - @" + comments.getReplyToCommentator());
            if(comments.getMessage() != null){
                desTextBuffer.append("\n");
                desTextBuffer.append(comments.getMessage());
            }
            holder.tv_conversation_action.setVisibility(View.VISIBLE);
        } else {
            // Plain comments, and every comment in a conversation list, append " - " and the
            // message on the same line, or nothing when the message is null.
            if (comments.getMessage() != null) {
                desTextBuffer.append(" - ");
                desTextBuffer.append(comments.getMessage());
            }
            holder.tv_conversation_action.setVisibility(View.GONE);
        }

        // The tag carries the drawable id so onClick can switch on it to choose delete versus
        // report.
        holder.iv_action.setImageResource(actionDrawable);
        holder.iv_action.setTag(actionDrawable);

        return desTextBuffer;
    }

    /**
     * Row count is the list size; the list is read live, so callers must notify the adapter after
     * changing it.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each row view once by id. The action icon, conversation text and reply text share
     * one click handler that dispatches on the clicked view's id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_description_left;
        ImageView iv_avator;
        TextView tv_contributor_name;
        TextView tv_name;
        TextView tv_description;
        ImageView iv_action;
        ImageView iconImage;
        ImageView orgainisationImage;

        RelativeLayout rl_reply_layout;
        RelativeLayout message_layout;

        RelativeLayout image_layout;

        ImageView iv_image;
        ImageView playImg;
        ImageView linkImg;
        TextView txtLinkDescription;
        TextView txtLink;
        TextView txtMessage;
        FrameLayout imageFrameLayout;
        TextView tv_reply_action;
        TextView tv_conversation_action;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_avator = (ImageView) itemView.findViewById(R.id.category_myprofile_initial_tv1);
            tv_contributor_name = (TextView) itemView.findViewById(R.id.tv_contributor_name);
            tv_name = (TextView) itemView.findViewById(R.id.name_initials);
            tv_description = (TextView) itemView.findViewById(R.id.tv_contributor_desc_txt);
            iv_action = (ImageView) itemView.findViewById(R.id.iv_action);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_tag);
            orgainisationImage = (ImageView) itemView.findViewById(R.id.organization_icon);
            rl_reply_layout = (RelativeLayout) itemView.findViewById(R.id.reply_layout);
            message_layout = (RelativeLayout) itemView.findViewById(R.id.message_layout);
            image_layout = (RelativeLayout) itemView.findViewById(R.id.drawable_ayout);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            playImg = (ImageView) itemView.findViewById(R.id.iv_play_link);
            linkImg = (ImageView) itemView.findViewById(R.id.iv_link);
            txtLinkDescription = (TextView) itemView.findViewById(R.id.txt_link_description);
            txtLink = (TextView) itemView.findViewById(R.id.txt_link);
            txtMessage = (TextView) itemView.findViewById(R.id.tv_msg_body);
            imageFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_container);
            tv_reply_action = (TextView) itemView.findViewById(R.id.comments_reply_textvw);
            tv_conversation_action = (TextView) itemView.findViewById(R.id.comments_conversation_textvw);


            // Attach click listeners to the action, conversation and reply views
            iv_action.setOnClickListener(this);
            tv_conversation_action.setOnClickListener(this);
            tv_reply_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position at click time rather than at bind time, so inserts and removes
            // since the bind are taken into account.
            int pos = getAdapterPosition();
            // What the action icon does depends on the list type; types 5, 6 and 8 have no case
            // and do nothing.
            if (v.getId() == R.id.iv_action) {
                switch (mListType) {
                    case 1:

                        // Sends the like id and the liker's persona id; the host activity is told
                        // to update once the server answers.
                        deleteLike(pos, ((ListOfLikes) mList.get(pos)).getId(), ((FeedInteractionItem) mList.get(pos)).getPersona().getId());
                        break;
                    case 2:

                        deleteDisLike(pos, ((ListOfLikes) mList.get(pos)).getId(), ((FeedInteractionItem) mList.get(pos)).getPersona().getId());
                        break;
                    case 3:
                        // The tag was set in getRowLayoutForComment. ic_contact_delete (own
                        // comment) deletes it; either flag icon opens the report screen for the
                        // comment.
                        if (v.getTag() != null) {
                            switch ((Integer)v.getTag()){
                                case R.drawable.ic_contact_delete:
                                    deleteComment(pos, ((CommentItem) mList.get(pos)).getId(),
                                            ((FeedInteractionItem) mList.get(pos)).getPersona().getId());
                                    break;
                                case R.drawable.ic_post_flag:
                                case R.drawable.ic_post_flag_dislike:
                                    startReportUserActivity(pos);
                                    break;
                            }
                        }
                        break;
                    case 4:
                        // Toggle whether this audience can view the post
                        if(mListener != null){
                            // Sends the negation of the current flag, e.g. an audience that can
                            // view the post (true) asks for false. The icon changes only when the
                            // data is rebound.
                            mListener.shareUnsharePost((Activity) mContext, pos, !((Audience)mList.get(pos)).isCanViewPost());
                        }
                        break;

                    // Flips the icon and its tag right away, and mirrors the change into
                    // blindArray: selected becomes view and the id is added, view becomes selected
                    // and the id is removed. The next bind reads blindArray back, so the icon
                    // stays consistent after recycling.
                    case 7:

                        if(v.getTag() != null) {
                            FavoriteContactItem contactItem = (FavoriteContactItem)mList.get(pos);
                            switch ((Integer)v.getTag()){

                                case R.drawable.ic_post_selected:
                                    iv_action.setImageResource(R.drawable.ic_post_view);
                                    iv_action.setTag(R.drawable.ic_post_view);
                                    CommentsAddActivity.blindArray.add((contactItem.getId()));
                                    break;

                                case R.drawable.ic_post_view:
                                    iv_action.setImageResource(R.drawable.ic_post_selected);
                                    iv_action.setTag(R.drawable.ic_post_selected);
                                    CommentsAddActivity.blindArray.remove((contactItem.getId()));
                                    break;
                            }
                        }
                        break;

                    default:
                        break;
                }
            }else if (v.getId() == R.id.comments_conversation_textvw) {
                // Opening the conversation is left to the listener; with none set the tap is
                // ignored.
                if(mListener != null){
                    mListener.showConversationMessages((Activity) mContext, pos);
                }
            }else if ( v.getId() == R.id.comments_reply_textvw){
                // Reply opens the comment composer targeted at this comment.
                addComment(pos);
            }
        }
    }

    //Call delete like API
    private void deleteLike(final int position, final String id, final String personaId) {
        // Runs on a new thread because OkHttp's execute() blocks until the response arrives, and
        // Android does not allow network calls on the main thread. The DELETE URL is the
        // like-delete endpoint followed by the like id and the persona id, sent with the api key
        // and auth token from HibePreference.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DELETE_LIKE_API + id + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .delete(body)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DELETE_LIKE_API + id + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status throws here into the catch below, which takes no action, so
                    // the list stays as it was.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body can be read only once, so it is kept as a string for parsing.
                    String responseInString = response.body().string();

                    // A blank body produces no dialog and no list update.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);

                        // Only an error response whose result is set shows a dialog. Otherwise a
                        // parsed FeedsBO success tells the host activity to update the row at this
                        // position. Both steps cast the context, so this only works inside
                        // AllContributorsActivity.
                        if (commonResponseBO.getErrorResponses() != null) {
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                ((AllContributorsActivity)mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            ((AllContributorsActivity)mContext).updateCommentList(position);
                        }
                        }
                    }
                } catch (IOException e) {
                }
            }
        });

        // Start the thread
        thread.start();
    }

    //Call delete dislike API
    private void deleteDisLike(final int position, final String id, final String personaId) {
        // Same flow as deleteLike, but against the dislike-delete endpoint.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DELETE_DISLIKE_API + id + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .delete(body)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DELETE_DISLIKE_API + id + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();

                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);

                        if (commonResponseBO.getErrorResponses() != null) {
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                ((AllContributorsActivity)mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                ((AllContributorsActivity)mContext).updateCommentList(position);
                            }
                        }
                    }
                } catch (IOException e) {
                }
            }
        });

        // Start the thread
        thread.start();
    }

    //Call delete comment API
    private void deleteComment(final int position, final String id, final String personaId) {
        // Same request flow as deleteLike against the comment-delete endpoint, with a progress
        // indicator shown first. hideProgress is called in the error branch, the success branch
        // and the IOException catch.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((AllContributorsActivity)mContext).showProgress();
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_DELETE_COMMENT_API + id + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .delete(body)
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_DELETE_COMMENT_API + id + "&personaId=" + personaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();

                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, FeedsBO.class);

                        if (commonResponseBO.getErrorResponses() != null) {
                            ((AllContributorsActivity)mContext).hideProgress();
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                ((AllContributorsActivity)mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {
                            ((AllContributorsActivity)mContext).hideProgress();
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                ((AllContributorsActivity)mContext).updateCommentList(position);
                            }
                        }
                    }
                } catch (IOException e) {
                    ((AllContributorsActivity)mContext).hideProgress();
                }
            }
        });

        // Start the thread
        thread.start();
    }

    /**
     * Rebuilds the screen: on the UI thread it finishes the current activity and starts a fresh
     * AllContributorsActivity. The new activity gets the signed-in persona id from ShareConstants,
     * this post id, the given position and this list type, so it reloads the same list. The
     * context must be an Activity.
     */
    public void renderUI(final int position) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).finish();
                mContext.startActivity(new Intent(mContext, AllContributorsActivity.class)
                        .putExtra("personaId", ShareConstants.getInstance().getPersona().getId())
                        .putExtra("postId", mPostId)
                        .putExtra("position", position)
                        .putExtra("type", mListType));
            }
        });

    }

    /**
     * Opens the report screen for a comment. It passes a source marker, the current persona from
     * ShareConstants and the comment id.
     */
    private void startReportUserActivity(int position) {
        Intent intent = new Intent(mContext, ReportUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent.extra.from.where", "AllContributionActivity");
        bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
        bundle.putString("id", ((CommentItem) mList.get(position)).getId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Opens CommentsAddActivity as a reply to this comment: type 3, the comment id under the key
     * "&commentId=", its post id, the commenter's persona and the signed-in persona id. ImageUrl
     * is the item's image URL, or empty when there is none.
     */
    private void addComment(int pos) {

        String imageUrl = "";
        if (((FeedInteractionItem) mList.get(pos)).getImage() != null &&
                ((FeedInteractionItem) mList.get(pos)).getImage().getUrl() != null) {

            imageUrl = ((FeedInteractionItem) mList.get(pos)).getImage().getUrl();
        }
        Intent inn = new Intent(mContext, CommentsAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("own_persona", ((CommentItem) mList.get(pos)).getPersona());
        bundle.putInt("type", 3);
        bundle.putString("&commentId=", ((CommentItem) mList.get(pos)).getId());
        bundle.putString("postId", ((CommentItem) mList.get(pos)).getPostId());
        bundle.putString("personaId", ShareConstants.getInstance().getPersona().getId());
        bundle.putBoolean("viewer_type", false);
        bundle.putString("intent.extra.from.where", "Reply");
        bundle.putString("ImageUrl", imageUrl);
        inn.putExtras(bundle);
        mContext.startActivity(inn);
    }


    private Bitmap scaleDownImage(Bitmap realImage, Matrix matrix) {
        //reduce size first
        final double ORIGINAL_WIDTH = 512;
        final double ratio = ORIGINAL_WIDTH / realImage.getWidth(); // this will allow to keep width to 512 and height will be reduced as per ratio
        final int nh = (int) (realImage.getHeight() * ratio);
        Bitmap bitmap = Bitmap.createScaledBitmap(realImage, (int) ORIGINAL_WIDTH, nh, true);
        //rotate
        if (matrix != null) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
        }
    }

    /**
     * Joins website and duration with four spaces, e.g. website "site" and duration "3:20" give
     * "site    3:20". Without a duration only the website is returned.
     */
    private String setWebsiteAndDurationForVideo(CommentItem comment) {
        String videoLink;
        if (comment.getVideo().getDuration() != null) {
            videoLink = comment.getVideo().getWebsite() + "    " + comment.getVideo().getDuration();
        } else {
            videoLink = comment.getVideo().getWebsite();
        }
        return videoLink;
    }

    /**
     * Sizes the thumbnail request from the thumbnail's dimensions when present. Otherwise it uses
     * SIZE_ORIGINAL width with the given height, but only if the height is above 0. With neither,
     * no load starts. The custom setter sets the plain bitmap with no rounding.
     */
    private void setThumbnailForVideo(final ViewHolder holder, final CommentItem item) {
        if (item.getVideo().getThumbnail() != null &&
                item.getVideo().getThumbnail().getUrl() != null) {
            holder.iv_image.setVisibility(View.VISIBLE);
            String imageUrl = item.getVideo().getThumbnail().getUrl();
            if (item.getVideo().getThumbnail().getDimensions() != null) {
                Glide.with(mContext)
                        .load(imageUrl)
                        .asBitmap()
                        .override(item.getVideo().getThumbnail().getDimensions().getWidth(),
                                item.getVideo().getThumbnail().getDimensions().getHeight())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.iv_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.iv_image.setImageBitmap(resource);
                            }
                        });
            } else {
                if (item.getVideo().getThumbnail().getHeight() > 0) {
                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .override(Target.SIZE_ORIGINAL, item.getVideo().getThumbnail().getHeight())
                            .centerCrop()
                            .into(new BitmapImageViewTarget(holder.iv_image) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.iv_image.setImageBitmap(resource);
                                }
                            });
                }
            }
            // Opens the video URL with ACTION_VIEW through a chooser. The MIME type is guessed
            // from the URL's file name and is null when the extension is not recognized, in which
            // case only the URI is matched.
            holder.playImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = item.getVideo().getUrl();
                    Uri fileUri = Uri.parse(url);
                    Intent intents = new Intent();
                    intents.setAction(android.content.Intent.ACTION_VIEW);
                    intents.setDataAndType(fileUri, URLConnection.guessContentTypeFromName(fileUri.toString()));
                    mContext.startActivity(Intent.createChooser(intents,
                            "Complete action using"));

                }
            });
        }
    }

    /**
     * Same sizing rules as the video thumbnail. The link icon shows only when a thumbnail URL
     * exists, and tapping it opens BrowserActivity with the link under "url". Without a thumbnail
     * the image view is hidden.
     */
    private void setThumbnailForLink(final ViewHolder holder, final CommentItem item) {
        if (item.getLink().getThumbnail() != null &&
                item.getLink().getThumbnail().getUrl() != null) {
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.linkImg.setVisibility(View.VISIBLE);
            if (item.getLink().getThumbnail().getDimensions() != null) {
                Glide.with(mContext)
                        .load(item.getLink().getThumbnail().getUrl())
                        .asBitmap()
                        .override(item.getLink().getThumbnail().getDimensions().getWidth(),
                                item.getLink().getThumbnail().getDimensions().getHeight())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.iv_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.iv_image.setImageBitmap(resource);
                            }
                        });
            } else {
                if (item.getLink().getThumbnail().getHeight() > 0) {
                    Glide.with(mContext)
                            .load(item.getLink().getThumbnail().getUrl())
                            .asBitmap()
                            .override(Target.SIZE_ORIGINAL, item.getLink().getThumbnail().getHeight())
                            .centerCrop()
                            .into(new BitmapImageViewTarget(holder.iv_image) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.iv_image.setImageBitmap(resource);
                                }
                            });
                }
            }
            holder.linkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intents = new Intent();
                    intents.putExtra("url", item.getLink().getUrl());
                    intents.setClass(mContext, BrowserActivity.class);
                    mContext.startActivity(intents);
                }
            });
        } else {
            holder.iv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the comment image, sized from its dimensions when present and at its natural size
     * otherwise. Tapping it shows a zoom dialog through the host activity's fragment manager,
     * which needs the context to be AllContributorsActivity. A null URL leaves the view as the
     * caller set it.
     */
    private void setThumbnailForImage(final ViewHolder holder, final CommentItem item) {
        if (item.getImage().getUrl() != null) {
            holder.iv_image.setVisibility(View.VISIBLE);
            String imageUrl = item.getImage().getUrl();
            if (item.getImage().getDimensions() != null) {
                Glide.with(mContext)
                        .load(imageUrl)
                        .asBitmap()
                        .override(item.getImage().getDimensions().getWidth(),
                                item.getImage().getDimensions().getHeight())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.iv_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.iv_image.setImageBitmap(resource);
                            }
                        });
            } else {
                Glide.with(mContext)
                        .load(imageUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(holder.iv_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.iv_image.setImageBitmap(resource);
                            }
                        });
            }
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = ((AllContributorsActivity) mContext).getSupportFragmentManager();
                    ZoomImageDialogFragment.newInstance(item.getImage().getUrl()).show(fragmentManager, "dialog");
                }
            });
        }
    }


}
