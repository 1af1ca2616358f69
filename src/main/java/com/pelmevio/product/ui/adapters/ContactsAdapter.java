/*
 * Binds FavoriteContactItem rows into a RecyclerView and shapes each row by the host context: in
 * NewMessageActivity, contacts not yet messaged are dimmed, and in DashboardContactActivity a
 * Connect or Invite label is shown. Taps and long presses mostly report a position and a code to
 * ContactAdapterCallback.launchActivity (1000 block or unblock, 1002 delete, 1003 view, 1004 edit
 * or connect, 1007 invite). With a RefreshCallback, a long press opens a block/delete dialog.
 * After a choice, a local broadcast receiver is registered; it asks for a refresh on the matching
 * success broadcast and then unregisters itself. The owner calls onDestroy to drop a receiver that
 * is still registered.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatPersonaSelectionActivity;
import com.pelmevio.product.ui.minimvp.chat.NewMessageActivity;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    /**
     * Persona whose messaged contact ids are read once in the constructor, and only when the host
     * is a NewMessageActivity.
     */
    private final Persona mPer;
    /**
     * Backing list, read by index in every bind and click, so it must be non-null; updateList
     * replaces it wholesale.
     */
    private ArrayList<FavoriteContactItem> mContactList;
    private final LayoutInflater mInflater;
    /**
     * Ids of contacts already messaged. It is loaded only for NewMessageActivity hosts and stays
     * null otherwise, and onBindViewHolder reads it only for those hosts.
     */
    private ArrayList<String> messagedContactIds;
    /**
     * Non-null only when a RefreshCallback was given and until onDestroy runs; ViewHolders created
     * while it is null get no long-press menu.
     */
    private BroadcastReceiver mReceiver;
    private ContactAdapterCallback mAdapterCallback;
    /**
     * Host context. Its concrete class selects row behaviour, and in the chat flavor it is cast to
     * Activity so a row tap can finish it.
     */
    private final Context mContext;


    /**
     * The receiver is built only for a non-null callback. per must be non-null when the context is
     * a NewMessageActivity, because its messaged ids are taken here and never refreshed
     * afterwards.
     */
    public ContactsAdapter(final Context context, ArrayList<FavoriteContactItem> list, final Persona per,
                           RefreshCallback callback, ContactAdapterCallback adapterCallback) {
        this.mContext = context;
        this.mContactList = list;
        this.mPer = per;
        mInflater = LayoutInflater.from(context);
        if (callback != null) {
            mReceiver = new ContactListRefreshReceiver(callback);
        }
        if (mContext instanceof NewMessageActivity) {
            messagedContactIds = per.getMessagedContactIds();
        }
        mAdapterCallback = adapterCallback;

    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must call a
     * notify method for rows to redraw, and the new list must not be null.
     */
    public void updateList(ArrayList<FavoriteContactItem> list) {
        mContactList = list;
    }

    @Override
    public ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = mInflater.inflate(R.layout.contact_list_row, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ContactsAdapter.ViewHolder viewHolder, int position) {
        viewHolder.txtViewTitle.setText(mContactList.get(position).getName());
        viewHolder.initials.setText(mContactList.get(position).getInitials());
        // In the chat flavor every row gets the chat icon; otherwise the back icon is set, except
        // under DashboardContactActivity, which keeps the layout's own icon.
        if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
            viewHolder.rightIcon.setBackgroundResource(R.drawable.ic_contact_chat);
        }
        else if(!(mContext instanceof DashboardContactActivity)){
            viewHolder.rightIcon.setBackgroundResource(R.drawable.ic_icon_back);
        }

        if (mContactList.get(position).getIsFavorite()) {
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favIcon.setVisibility(View.GONE);
        }

        // Audience names are joined with commas, so audiences named A and B give "A,B" and an
        // empty list gives an empty string; a null list leaves the description text unchanged.
        ArrayList<Audience> audience = mContactList.get(position).getAudiences();
        if(audience != null) {
            ArrayList<String> name = new ArrayList<String>();
            if (audience.size() > 0) {
                for (int j = 0; j < audience.size(); j++) {
                    name.add(audience.get(j).getName());
                }
            }
            String names = TextUtils.join(",", name);
            viewHolder.description.setText(names);
        }

        // A row is drawn at full opacity only if its id is in messagedContactIds; with a null or
        // empty list, every row is drawn at 0.25 alpha.
        if (mContext instanceof NewMessageActivity) {
            if (messagedContactIds != null && messagedContactIds.size() > 0
                    && messagedContactIds.contains(mContactList.get(position).getId())) {
                viewHolder.itemView.setAlpha(1f);
            } else {
                viewHolder.itemView.setAlpha(0.25f);
            }
        }
        // The action label is matched ignoring case: "connect" shows Connect, "invite" shows
        // Invite, and anything else, including null, shows empty text. Either label is blue and
        // clickable only when actionState equals "enable" ignoring case; otherwise it is grey and
        // not clickable.
        if (mContext instanceof DashboardContactActivity) {
            viewHolder.txt_connect_invite.setVisibility(View.VISIBLE);
            if (mContactList.get(position).getActionLabel() != null &&
                    mContactList.get(position).getActionLabel().equalsIgnoreCase("connect")) {

                if (mContactList.get(position).getActionState() != null &&
                        mContactList.get(position).getActionState().equalsIgnoreCase("enable")) {
                    viewHolder.txt_connect_invite.setClickable(true);
                    viewHolder.txt_connect_invite.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else {
                    viewHolder.txt_connect_invite.setClickable(false);
                    viewHolder.txt_connect_invite.setTextColor(mContext.getResources().getColor(R.color.grey));
                }
                viewHolder.txt_connect_invite.setText("Connect");

            } else  if (mContactList.get(position).getActionLabel() != null &&
                    mContactList.get(position).getActionLabel().equalsIgnoreCase("invite")) {
                if (mContactList.get(position).getActionState() != null &&
                        mContactList.get(position).getActionState().equalsIgnoreCase("enable")) {
                    viewHolder.txt_connect_invite.setClickable(true);
                    viewHolder.txt_connect_invite.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else {
                    viewHolder.txt_connect_invite.setClickable(false);
                    viewHolder.txt_connect_invite.setTextColor(mContext.getResources().getColor(R.color.grey));
                }
                viewHolder.txt_connect_invite.setText("Invite");
            }
            else{
                // A tap on this empty label takes the same 1004 path as Connect, because onClick
                // only checks for the exact text "Invite".
                viewHolder.txt_connect_invite.setText("");
            }
        }
    }

    // return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // No null guard here, so mContactList must be non-null whenever the RecyclerView asks for
        // its size.
        return mContactList.size();
    }


    /**
     * Caches the row views. The row layout and the action label share one onClick, which branches
     * on the clicked view's id.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout rl_item_row;
        private TextView txtViewTitle;
        private TextView description;
        private RelativeLayout rl_avator;
        private final RelativeLayout rl_initials;
        private RelativeLayout action_layout;
        private TextView initials;
        private ImageView favIcon;
        private ImageView rightIcon;
        private RelativeLayout rl_item_view;
        private TextView txt_connect_invite;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rl_item_row = (RelativeLayout) itemLayoutView.findViewById(R.id.list_item_layout);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            description = (TextView) itemLayoutView.findViewById(R.id.bottomtxt);
            rl_avator = (RelativeLayout) itemLayoutView.findViewById(R.id.left_layout);
            rl_initials = (RelativeLayout) itemLayoutView.findViewById(R.id.drawable_ayout);
            action_layout = (RelativeLayout) itemLayoutView.findViewById(R.id.action_layout);
            initials = (TextView) itemLayoutView.findViewById(R.id.name_initials);
            favIcon = (ImageView) itemLayoutView.findViewById(R.id.fav);
            rightIcon = (ImageView) itemLayoutView.findViewById(R.id.right_arrow);
            txt_connect_invite = (TextView) itemLayoutView.findViewById(R.id.txt_invite_connect);

            rl_item_row.setOnClickListener(this);
            txt_connect_invite.setOnClickListener(this);

            // The long-press menu is attached once, at creation, so whether a holder has it
            // depends on mReceiver at that moment and not on a later onDestroy.
            if (mReceiver != null) {
                setLongClickListener(rl_item_row);
            }
        }

        private void setLongClickListener(View itemLayoutView) {
            itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Dialog dialog = new Dialog(mContext);
                    // Position captured when the menu opens. The block button uses this value,
                    // while the delete button reads the position again when it is tapped.
                    final int position = getAdapterPosition();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.block_delete_contact);
                    String s = "";
                    ((TextView) dialog.findViewById(R.id.block_user)).setVisibility(View.VISIBLE);
                    // The dialog offers Unblock for blocked contacts and Block otherwise.
                    // blockUnblock ("Unblock" or "BLOCK") goes to the callback so it knows which
                    // action was picked, and the delete code passes the same value unchanged.
                    if (mContactList.get(position).getIsBlocked()) {
                        s = "Unblock";
                        ((TextView) dialog.findViewById(R.id.block_user)).setText("Unblock Person");
                        ((TextView) dialog.findViewById(R.id.block_user)).setBackgroundColor(Color.parseColor("#0099FF"));
                    } else {
                        s = "BLOCK";
                        ((TextView) dialog.findViewById(R.id.block_user)).setText("Block Person");
                        ((TextView) dialog.findViewById(R.id.block_user)).setBackgroundColor(Color.parseColor("#800080"));
                    }
                    final String blockUnblock = s;
                    ((TextView) dialog.findViewById(R.id.block_user)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This size check skips the action if the list has shrunk below the
                            // captured position since the menu opened.
                            if (position < mContactList.size()) {
                                if (mAdapterCallback != null) {
                                    mAdapterCallback.launchActivity(position, 1000, blockUnblock);
                                }
                                // Registering only after the callback ties the receiver to this
                                // one action; it unregisters itself on the next broadcast it
                                // receives.
                                if (mReceiver != null) {
                                    LocalBroadcastManager.getInstance(mContext).
                                            registerReceiver(mReceiver, new IntentFilter("intent.action.block_unblock.success"));
                                }
                            }
                        }
                    });
                    ((TextView) dialog.findViewById(R.id.delete_user)).setBackgroundColor(Color.parseColor("#FF0000"));
                    ((TextView) dialog.findViewById(R.id.delete_user)).setText("Delete Person");
                    ((TextView) dialog.findViewById(R.id.delete_user)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Unlike the block button, delete reads the adapter position at tap
                            // time, so it follows any reordering that happened while the dialog
                            // was open.
                            int position = getAdapterPosition();
                            if (position < mContactList.size()) {
                                if (mAdapterCallback != null) {
                                    mAdapterCallback.launchActivity(position, 1002, blockUnblock);
                                }
                                if (mReceiver != null) {
                                    LocalBroadcastManager.getInstance(mContext).
                                            registerReceiver(mReceiver, new IntentFilter("intent.action.delete.success"));
                                }
                            }
                        }
                    });
                    dialog.show();

                    // Returning true consumes the long press, so the row click does not also fire.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.list_item_layout:
                    int position = getAdapterPosition();
                    // Reads the item again through getAdapterPosition(). During a pending layout
                    // this can be NO_POSITION (-1), and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FavoriteContactItem item = mContactList.get(getAdapterPosition());
                    switch (v.getId()) {
                        case R.id.left_layout:
                        case R.id.drawable_ayout:
                            if (mAdapterCallback != null) {
                                mAdapterCallback.launchActivity(position, 1003, "View Contact");
                            }
                            break;

                        default:
                            // The chat flavor passes the contact id to
                            // ChatPersonaSelectionActivity and finishes the host, so mContext must
                            // be an Activity there; other flavors report 1003 to the callback.
                            if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                                Intent intent = new Intent(mContext, ChatPersonaSelectionActivity.class);
                                intent.putExtra("contactId", item.getId());
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            }
                            else {
                                if (mAdapterCallback != null) {
                                    mAdapterCallback.launchActivity(position, 1003, "View Contact");
                                }
                            }
                            break;
                    }

                    break;
                case R.id.txt_invite_connect:
                    // On a dashboard host the label text set in onBindViewHolder picks the code:
                    // exactly "Invite" gives 1007 and any other text gives 1004. Outside the
                    // dashboard, a tap reports 1003.
                    int positions = getAdapterPosition();
                    if (mAdapterCallback != null && mContext instanceof DashboardContactActivity) {
                        if (txt_connect_invite.getText().equals("Invite"))
                            mAdapterCallback.launchActivity(positions, 1007, "Invite Contact");
                        // 1004 is Edit contact and it is used for both connect and edit contact.
                        else
                            mAdapterCallback.launchActivity(positions, 1004, "Edit Contact");
                    } else if (mAdapterCallback != null) {
                        mAdapterCallback.launchActivity(positions, 1003, "View Contact");
                    }

                    break;
            }

        }
    }


    /**
     * Refresh receiver created once per adapter and registered per dialog choice, with a filter
     * for just the success action of that choice.
     */
    private class ContactListRefreshReceiver extends BroadcastReceiver {
        private RefreshCallback mCallBack;

        public ContactListRefreshReceiver(RefreshCallback callback) {
            mCallBack = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast received ends the registration made in the dialog. Success actions
            // call refreshScreen, cancel only unregisters, and a new long-press choice has to
            // register again.
            switch (intent.getAction()) {
                case "intent.action.block_unblock.success":
                    if (mCallBack != null) {
                        mCallBack.refreshScreen();
                    }
                    break;
                case "intent.action.cancel":
                    break;
                case "intent.action.delete.success":
                    if (mCallBack != null) {
                        mCallBack.refreshScreen();
                    }
                    break;
            }
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Called after a block/unblock or delete success broadcast reaches the receiver.
     */
    public interface RefreshCallback {
        void refreshScreen();
    }

    /**
     * Receives the adapter position, an action code (1000, 1002, 1003, 1004 or 1007) and a text:
     * for 1000 and 1002 the blockUnblock value, otherwise a label such as "View Contact".
     */
    public interface ContactAdapterCallback {
        void launchActivity(int position, int code, String s);
    }

    /**
     * Unregisters a pending receiver and clears mReceiver. Holders created afterwards get no
     * long-press menu, and dialog buttons still open skip registration.
     */
    public void onDestroy() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
