/*
 * Binds a list of personas to rows that show a circular avatar, a type icon and a name, and tints
 * each row's background from the mode string and the persona's flags. Each row is a SwappingHolder
 * tied to the shared MultiSelector. A long press starts the support action mode with the given
 * callback and selects the row, and later taps on the row go to tapSelection. A tap on the avatar
 * acts on that persona according to the mode: Chat opens ChatRoomActivity, and the other listed
 * modes call reportPersona on the host activity. The host must therefore be an AppCompatActivity,
 * and in the non-Chat modes also a PersonaOthersActivity.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.ui.minimvp.chat.ChatRoomActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class ChatReportAdapter extends RecyclerView.Adapter<ChatReportAdapter.ViewHolder> {

    private ArrayList<ListOfPersonas> personaList;
    private Activity mContext;
    /**
     * Mode compared case-insensitively with "Report", "Chat", "Favorite", "Follow" and "Unfollow"
     * in both binding and avatar clicks.
     */
    private String type;
    private MultiSelector mMultiSelector;
    private ModalMultiSelectorCallback mDeleteMode;
    private String contactId;
    /**
     * The viewer's persona id, looked for in each persona's messaged ids and sent as the
     * contactPersonaId extra.
     */
    private String ownPersonaId;

    public ChatReportAdapter(Activity context, ArrayList<ListOfPersonas> list, String type, MultiSelector mMultiSelector, ModalMultiSelectorCallback mDeleteMode, String ownPersonaId) {
        this.mContext = context;
        this.personaList = list;
        this.type = type;
        this.mMultiSelector = mMultiSelector;
        this.mDeleteMode = mDeleteMode;
        this.ownPersonaId = ownPersonaId;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_user_row, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;


    }

    /**
     * Replaces only the list reference and makes no notify call here, so redrawing is up to the
     * caller.
     */
    public void updateList(ArrayList<ListOfPersonas> list) {
        this.personaList = list;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // The first matching branch wins. For example, "Unfollow" greys every row whatever its
        // flags, while "Follow" greys a row only when isFollowingTargetPersona is true and
        // otherwise falls through to white.
        if (type.equalsIgnoreCase("Report") && personaList.get(position).isReportedTargetPersona()) {
            viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        } else if (type.equalsIgnoreCase("Chat") && personaList.get(position).getMessagedPersonaIds() != null && ownPersonaId != null) {
            // Scans the whole id list and sets white once for each id equal to ownPersonaId.
            for (int i = 0; i < personaList.get(position).getMessagedPersonaIds().size(); i++) {
                if (personaList.get(position).getMessagedPersonaIds().get(i).equals(ownPersonaId)) {
                    viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        } else if (type.equalsIgnoreCase("Favorite") && personaList.get(position).isFavoritedTargetPersona()) {
            viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        } else if (type.equalsIgnoreCase("Unfollow") || (type.equalsIgnoreCase("Follow") && personaList.get(position).isFollowingTargetPersona())) {
            viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        } else {
            viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // Stays null when the avatar or its URL is missing, so no missing avatar is dereferenced
        // and null goes to Glide.
        String imgurl = null;
        if (personaList.get(position).getAvatar() != null && personaList.get(position).getAvatar().getUrl() != null) {
            imgurl = personaList.get(position).getAvatar().getUrl();
        }
        Glide.with(mContext)
                .load(imgurl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_default_avtar_persona)
                .error(R.drawable.ic_default_avtar_persona)
                .animate(R.anim.fade_in)
                .into(new BitmapImageViewTarget(viewHolder.imgViewIcon) {
                    // Wraps the decoded bitmap in a RoundedBitmapDrawable made circular, so the
                    // centre-cropped avatar is drawn as a circle.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.imgViewIcon.setImageDrawable(circularBitmapDrawable);
                    }

                });

        // Picks the icon drawable from the persona's type through HibeUtil.
        viewHolder.iconType.setBackgroundResource(HibeUtil.personaColoredIconDrawable(personaList.get(position).getType()));


        viewHolder.txtViewTitle.setText(personaList.get(position).getName());
    }

    // Return the size of your personaslist (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Gives 0 for a null list, so an adapter built without data shows no rows.
        return (personaList != null && personaList.size() > 0) ? personaList.size() : 0;
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView txtViewTitle;
        public ImageView imgViewIcon;
        public ImageView iconType;
        public RelativeLayout imageLayout;

        /**
         * Passing mMultiSelector lets SwappingHolder change the row's look with its selection
         * state. The same listener serves the row and the avatar, and onClick tells them apart by
         * view id.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView, mMultiSelector);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.user_name);
            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.user_image);
            iconType = (ImageView) itemLayoutView.findViewById(R.id.icon_tag);
            imageLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.imageLayout);
            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setLongClickable(true);
            itemLayoutView.setOnLongClickListener(this);
            imgViewIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_image:
                    // A holder can be clicked after it is removed or before layout, and then it
                    // has no position to index the list with.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Report always passes false as the flag, while Favorite and Follow/Unfollow
                    // pass the persona's current favorited or following state.
                    if (type.equalsIgnoreCase("Chat")) {
                        Intent intent = new Intent(mContext, ChatRoomActivity.class);
                        intent.putExtra("personaId", personaList.get(getAdapterPosition()).getId());
                        intent.putExtra("contactPersonaId", ownPersonaId);
                        mContext.startActivity(intent);
                    } else if (type.equalsIgnoreCase("Report")) {
                        ((PersonaOthersActivity) mContext).reportPersona(personaList.get(getAdapterPosition()), personaList.get(getAdapterPosition()).getId(),
                                false, type);
                    } else if (type.equalsIgnoreCase("Favorite")) {
                        ((PersonaOthersActivity) mContext).reportPersona(personaList.get(getAdapterPosition()), personaList.get(getAdapterPosition()).getId(),
                                personaList.get(getAdapterPosition()).isFavoritedTargetPersona(), type);
                    } else if (type.equalsIgnoreCase("Unfollow") || type.equalsIgnoreCase("Follow")) {
                        ((PersonaOthersActivity) mContext).reportPersona(personaList.get(getAdapterPosition()), personaList.get(getAdapterPosition()).getId(),
                                personaList.get(getAdapterPosition()).isFollowingTargetPersona(), type);

                    }
                    break;
                // Every id other than the avatar, meaning the row itself, is treated as a
                // selection tap.
                default:
                    if (personaList == null) {
                        return;
                    }

                    // In the multiselector library this toggles the row only while selection mode
                    // is on, and its return value is ignored here.
                    mMultiSelector.tapSelection(this);
                    break;
            }

        }

        /**
         * The action mode starts before the row is selected, so the modal callback can switch
         * selection mode on first. Returning true consumes the long press so no click follows.
         */
        @Override
        public boolean onLongClick(View view) {
            ((AppCompatActivity) mContext).startSupportActionMode(mDeleteMode);
            mMultiSelector.setSelected(this, true);
            return true;
        }
    }
}
