/*
 * Binds chat messages to a RecyclerView and picks the sender's or the other party's row layout
 * from isViewerChatMessage. Each bind loads the avatar through Glide as a circular bitmap, tints
 * the persona tag and bubble from the persona type, writes the timestamp, and shows one body: a
 * video thumbnail with a play button, an image, or text that prefers a link URL over the message.
 * The ViewHolder reads the shared mChatMessages list on each tap to open a persona screen, a video
 * chooser or a zoom dialog. updateList only swaps the list reference, so the RecyclerView redraws
 * only after a notify call.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.ui.fragments.ZoomImageDialogFragment;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.util.HibeUtil;

import java.net.URLConnection;
import java.util.ArrayList;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ViewHolder> {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder reads back; only the
     * fact that they differ matters.
     */
    private static final int MY_MESSAGE = 1;
    private static final int OTHERS_MESSAGE = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to the same list show up on the
     * next bind or count.
     */
    private ArrayList<ListOfChatMessages> mChatMessages;

    public ChatRoomAdapter(Context context, ArrayList<ListOfChatMessages> messages) {
        mContext = context;
        mChatMessages = messages;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list without any notify call: getItemCount and later binds read the new
     * list, but rows already on screen stay as they are until the caller notifies the adapter.
     */
    public void updateList(ArrayList<ListOfChatMessages> message) {
        mChatMessages = message;
    }

    @Override
    public int getItemViewType(int position) {
        // A viewer-sent message maps to MY_MESSAGE (1) and anything else to OTHERS_MESSAGE (2), so
        // one list mixes both row layouts.
        return mChatMessages.get(position).isViewerChatMessage() ? MY_MESSAGE : OTHERS_MESSAGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        int layoutId;
        // Any view type other than MY_MESSAGE, not just OTHERS_MESSAGE, falls back to the
        // other-party layout.
        if (viewType == MY_MESSAGE) {
            layoutId = R.layout.row_layout_my_chat_msg;
        } else {
            layoutId = R.layout.row_layout_others_chat_msg;
        }

        rootView = mInflater.inflate(layoutId, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bindMessgeItem(holder, mChatMessages.get(position), position);
    }

    private void bindMessgeItem(final ViewHolder holder, final ListOfChatMessages message, int position) {
        // Reset on every bind because rows are recycled: a row whose avatar loaded earlier had
        // this layout hidden, and it must show again until the new avatar arrives.
        holder.drawableLayout.setVisibility(View.VISIBLE);

        // getPersona() and getAvatar() are dereferenced without checks, so each message is
        // expected to carry both; only the URL itself may be null.
        String avatarUrl = message.getPersona().getAvatar().getUrl();
        if (avatarUrl != null) {
            Glide.with(mContext)
                    .load(avatarUrl)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.ic_default_avtar_persona)
                    .placeholder(R.drawable.ic_default_avtar_persona)
                    .into(new BitmapImageViewTarget(holder.iv_avator) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.iv_avator.setImageDrawable(circularBitmapDrawable);
                            holder.drawableLayout.setVisibility(View.GONE);
                            holder.iv_avator.setVisibility(View.VISIBLE);
                            
                        }
                    });
        } else {
            // Cancels any Glide load still pending for this recycled ImageView, so an earlier
            // row's avatar cannot arrive after the default icon is set; drawableLayout stays
            // visible in this case.
            Glide.clear(holder.iv_avator);
            holder.iv_avator.setImageResource(R.drawable.ic_default_avtar_persona);
        }

        // The tag icon and the bubble background both come from the persona type. The bubble also
        // depends on the sender side, so the same type can draw differently on each side.
        holder.iv_iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(message.getPersona().getType()));
        holder.fl_msg_txt.setBackgroundResource(ChatConstant.getInstance().getChatMessageBackgroundDrawable(message.getPersona().getType(), message.isViewerChatMessage()));

        holder.tv_timeStamp.setText(message.getDate());

        // Video wins over image and text. The row switches to video mode only when the video has a
        // thumbnail URL, and the thumbnail is loaded with centerCrop into videoThumbnail.
        if (message.getVideo() != null) {
            String thumbnailUrl = message.getVideo().getThumbnail() != null ? message.getVideo().getThumbnail().getUrl() : null;
            if (thumbnailUrl != null) {
                holder.tv_msg.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.picture.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(thumbnailUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(holder.videoThumbnail);
            }
        } else if (message.getImage() != null) {
            String imageUrl = message.getImage().getUrl();
            // Each of these branches sets all four body views explicitly, because a recycled row
            // may still show another kind's views.
            holder.tv_msg.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.GONE);
            holder.picture.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(imageUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(holder.picture);
        } else {
            holder.tv_msg.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.playBtn.setVisibility(View.GONE);
            holder.picture.setVisibility(View.GONE);
            // For a link message the text view shows the link URL, and the message text is not
            // shown.
            if (message.getLink() != null) {
                holder.tv_msg.setText(message.getLink().getUrl());
            } else {
                holder.tv_msg.setText(message.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list on each call, so after updateList the count follows the new list.
        return mChatMessages.size();
    }

    /**
     * Listens on the play button, the image, the avatar and the drawable layout. onClick tells
     * them apart by view id and looks up the message by adapter position at tap time, not at bind
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_avator, iv_iconTag, videoThumbnail, playBtn, picture;
        TextView tv_msg, tv_timeStamp;
        FrameLayout fl_msg_txt, videoLayout;
        RelativeLayout drawableLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avator = itemView.findViewById(R.id.avatr_imgvw);
            iv_iconTag = itemView.findViewById(R.id.icon_tag);
            fl_msg_txt = itemView.findViewById(R.id.fl_msg_txt);
            tv_msg = itemView.findViewById(R.id.msg_txt);
            tv_timeStamp = itemView.findViewById(R.id.timestamp_txt);
            drawableLayout = itemView.findViewById(R.id.drawable_layout);
            videoThumbnail = itemView.findViewById(R.id.video_vw);
            videoLayout = itemView.findViewById(R.id.video_layout);
            playBtn = itemView.findViewById(R.id.play_button);
            picture = itemView.findViewById(R.id.msg_img);
            playBtn.setOnClickListener(this);
            picture.setOnClickListener(this);
            iv_avator.setOnClickListener(this);
            drawableLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so inserts or removals since binding do not
            // point the tap at a stale message.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.avatr_imgvw:
                case R.id.drawable_layout:
                    // Tapping your own avatar opens ChatPersonaSelectionActivity with the fixed
                    // contact id "2". Tapping someone else's opens that persona's profile, which
                    // is skipped when the message has no persona.
                    if (mChatMessages.get(position).isViewerChatMessage()) {
                        startChatPersonaSelectionActivity("2");
                    } else {
                        if (mChatMessages.get(position).getPersona() != null) {
                            startPersonaOtherActivity(mChatMessages.get(position).getPersona().getId());
                        }
                    }
                    break;
                case R.id.play_button:
                    String url = mChatMessages.get(position).getVideo().getUrl();
                    Uri fileUri = Uri.parse(url);
                    Intent videointent = new Intent();
                    videointent.setAction(Intent.ACTION_VIEW);
                    // The MIME type is guessed from the URL's file extension. For an unknown
                    // extension the guess can be null, and the intent then carries only the URI.
                    videointent.setDataAndType(fileUri, URLConnection.guessContentTypeFromName(fileUri.toString()));
                    mContext.startActivity(Intent.createChooser(videointent, "Complete action using"));
                    break;
                case R.id.msg_img:
                    // Needs mContext to be a ChatRoomActivity to get its support FragmentManager;
                    // any other Context throws ClassCastException here.
                    FragmentManager fm = ((ChatRoomActivity) mContext).getSupportFragmentManager();
                    ZoomImageDialogFragment zoomImageDialogFragment = ZoomImageDialogFragment.newInstance(mChatMessages.get(position).getImage().getUrl());
                    zoomImageDialogFragment.show(fm, "dialog");
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Passes the persona id under the extra key "personaId" for PersonaOthersActivity to read.
     */
    private void startPersonaOtherActivity(String personaId) {
        Intent personaDetailsIntent = new Intent(mContext, PersonaOthersActivity.class);
        personaDetailsIntent.putExtra("personaId", personaId);
        mContext.startActivity(personaDetailsIntent);
    }

    private void startChatPersonaSelectionActivity(String contactId) {
        Intent intent = new Intent(mContext, ChatPersonaSelectionActivity.class);
        intent.putExtra("contactId", contactId);
        mContext.startActivity(intent);
    }
}
