/*
 * Binds a list of chat conversations into RecyclerView rows, each showing the other persona's
 * name, a circular avatar loaded by Glide, a persona-type icon, the last message text, its date
 * and a new-message marker. onCreateViewHolder inflates a row, and its ViewHolder looks up the
 * child views once and registers itself as click listener on both the whole row and its left part.
 * onBindViewHolder then fills those views from the list entry at that position. A click reads the
 * entry at the holder's current adapter position and starts either the persona profile screen or
 * the chat room.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatRoomActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list, stored as passed in, so the adapter shows its contents as they are at bind
     * time; item count, binding and click handling all index into it.
     */
    private ArrayList<ListOfChatMessages> mList;
    Fragment currentFragment;
    Persona per;

    public MessageAdapter(Context context, ArrayList<ListOfChatMessages> listOfChatMessages, Persona persona) {
        mContext = context;
        mList = listOfChatMessages;
        per=persona;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_row, null);
        MessageAdapter.ViewHolder viewHolder = new MessageAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder viewHolder, int position) {
        // Both the row and its left part carry the bound position as a tag, while the click
        // handler itself works from getAdapterPosition.
        viewHolder.itemView.setTag(position);
        viewHolder.leftLayout.setTag(position);

        bindFavoriteItem(viewHolder, mList.get(position));
    }

    /**
     * Puts the row back into its placeholder state first, because RecyclerView reuses rows whose
     * views may still show a previous entry, then fills the texts and starts the avatar load.
     */
    private void bindFavoriteItem(final ViewHolder viewHolder, ListOfChatMessages listRowItem) {
        // Shown again on every bind; it is hidden only once this row's avatar bitmap arrives in
        // setResource below.
        viewHolder.drawableLayout.setVisibility(View.VISIBLE);

        viewHolder.txtViewTitle.setText(listRowItem.getPersona().getName());

        //load drawable for the avatar
        String url = listRowItem.getPersona().getAvatar().getUrl();
        // Glide loads the URL as a center-cropped bitmap asynchronously; setResource runs when the
        // bitmap is delivered, so until then the row keeps the layout made visible above.
        Glide.with(mContext).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.avatrImgvw) {

            @Override
            protected void setResource(Bitmap resource) {
                // Wrapping the bitmap in a circular drawable draws the avatar as a circle instead
                // of the cropped square.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                viewHolder.avatrImgvw.setImageDrawable(circularBitmapDrawable);

                //for hiding initials text and drawable
                viewHolder.drawableLayout.setVisibility(View.GONE);

                //show avatar image view
                viewHolder.avatrImgvw.setVisibility(View.VISIBLE);
            }
        });

        //load the drawable for the persona icon tag
        int resId;
        // The icon tag resource is picked from the persona type by HibeUtil and set as the view's
        // background.
        resId = HibeUtil.personaColoredIconDrawable(listRowItem.getPersona().getType());
        viewHolder.iconTag.setBackgroundResource(resId);

        viewHolder.description.setText(listRowItem.getMessage());
        viewHolder.timeStamp.setText(listRowItem.getDate());


        // Both branches are needed: a recycled row would otherwise keep the marker state of the
        // entry it showed before.
        if (listRowItem.isNewMessage()) {
            viewHolder.newMessage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views and routes clicks on the row and on its left layout to a single
     * onClick that tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public TextView description;

        //Initials
        public TextView name_initials;

        public ImageView avatrImgvw;
        public TextView timeStamp;
        public ImageView newMessage;
        public RelativeLayout leftLayout;
        public RelativeLayout drawableLayout;
        public ImageView iconTag;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            description = (TextView) itemLayoutView.findViewById(R.id.bottomtxt);

            //Initials
            name_initials = (TextView) itemLayoutView.findViewById(R.id.name_initials);

            avatrImgvw = (ImageView) itemLayoutView.findViewById(R.id.avatr_imgvw);
            timeStamp = (TextView) itemLayoutView.findViewById(R.id.msg_timestamp);
            newMessage = (ImageView) itemLayoutView.findViewById(R.id.new_msg_available_iv);

            leftLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.left_layout);

            drawableLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.drawable_layout);
            iconTag = (ImageView) itemLayoutView.findViewById(R.id.icon_tag);

            // A click on the clickable left layout is taken by that view and not by the row, which
            // is why the id check in onClick can choose the screen.
            leftLayout.setOnClickListener(this);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent selectedIntent;
            // getAdapterPosition gives the entry's current place in the adapter, which can differ
            // from the position tagged at bind time if the data changed since.
            int position = getAdapterPosition();
            ListOfChatMessages chatMessages=mList.get(position);

            // The avatar side opens the persona profile with the whole Persona object; any other
            // click opens the chat room of the shown persona with the row's persona.
            if (v.getId() == R.id.left_layout) {
                //left layout clicked
                selectedIntent = new Intent(mContext, PersonaOthersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("persona", mList.get(position).getPersona());
                selectedIntent.putExtras(bundle);

            } else {
                //container clicked
                selectedIntent = new Intent(mContext, ChatRoomActivity.class);
                // The chat room receives two ids: the current persona held by the ChatConstant
                // singleton and the persona of the clicked row.
                selectedIntent.putExtra("personaId", ChatConstant.getInstance().getPersona().getId());
                selectedIntent.putExtra("contactPersonaId", mList.get(position).getPersona().getId());

            }
            // Starts the activity from the context passed to the constructor.
            mContext.startActivity(selectedIntent);
        }
    }

}
