/*
 * Shows contacts or audiences in a RecyclerView, changing row look and tap behavior by the
 * concrete type of the hosting Context and, for two feed activities, by the fragment in their
 * fragment_container. The constructor captures that fragment once; binding and clicks then branch
 * on it and on the activity type. When a RefreshCallback is given, rows also get a long-press
 * delete dialog that starts DeleteAudienceActivity and registers a local broadcast receiver, which
 * calls refreshScreen on success and unregisters itself after any broadcast it receives. Hosts
 * call onDestroy to unregister a receiver still waiting.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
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
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.fragments.AudienceFragment;
import com.pelmevio.product.ui.fragments.FavoriteFragment;
import com.pelmevio.product.ui.minimvp.audience.AudienceViewActivity;
import com.pelmevio.product.ui.minimvp.audience.DeleteAudienceActivity;
import com.pelmevio.product.ui.minimvp.chat.ChatActivity;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;

import java.util.ArrayList;

/**
 * This class is responsible for creating the adapter and its View Holder elements for showing the
 * contacts and audiences list.
 */

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.ViewHolder> {

    /**
     * Rows are read by position; updateList replaces it without notifying the RecyclerView, so the
     * caller must call a notify method afterwards.
     */
    private ArrayList<FavoriteContactItem> mList;
    private Context mContext;
    /**
     * The user's own persona, sent as OWN_PERSONA with opened contacts and as an id extra with
     * delete requests.
     */
    private Persona per;
    /**
     * Null unless a RefreshCallback was given; whether it is set decides if new rows get the
     * long-press delete dialog.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Looked up once in the constructor, so a fragment swapped into the container later is not
     * seen by binding or clicks.
     */
    private Fragment currentFragment;
    private AudienceAdapterCallback mAdapterCallback;

    /**
     * Constructor with a delegate method to be called when a particular audience is deleted
     * @param callback - notified to refresh the screen after a delete, may be null
     */

    public AudienceAdapter(Context mContext, ArrayList<FavoriteContactItem> list,Persona per,
                           RefreshCallback callback, AudienceAdapterCallback adapterCallback) {

        this.mContext = mContext;
        this.mList = list;
        this.per=per;
        // Only these two hosts have their fragment_container read; for other hosts currentFragment
        // stays null and the fragment-based branches never match.
        if (mContext instanceof PersonaAppFeedActivity) {
            currentFragment = (Fragment) ((PersonaAppFeedActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else if (mContext instanceof ProfileFeedsActivity) {
            currentFragment = (Fragment) ((ProfileFeedsActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        // With no callback there is no receiver, and ViewHolder then skips the long-press
        // listener.
        if( callback != null)
            mReceiver = new AudienceListRefreshReceiver(callback);
        mAdapterCallback = adapterCallback;
    }


    public void updateList(ArrayList<FavoriteContactItem> list) {
        this.mList = list;
    }

    @Override
    public AudienceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null parent drops the row root's layout params, so RecyclerView applies its defaults.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The position is stored on the row so onClick can read it back from the clicked view; it
        // is rewritten on every bind.
        viewHolder.itemView.setTag(position);
        // The host type picks the binding: AudienceViewActivity binds inline here, the other three
        // hosts go through bindItem with their own right icon, and any other host leaves the row
        // as inflated or as last bound.
        if(mContext instanceof AudienceViewActivity)
        {
            // Audience-view rows show the initials layout and the favorite star, never the avatar.
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.avatrImgvw.setVisibility(View.GONE);
            viewHolder.txtViewTitle.setText(mList.get(position).getName());
            viewHolder.name_initials.setText(mList.get(position).getInitials());
            viewHolder.rightArrow.setImageResource(R.drawable.ic_icon_back);
            if( mList.get(position).getIsFavorite())
            viewHolder.fav.setVisibility(View.VISIBLE);
            else
                viewHolder.fav.setVisibility(View.GONE);

        }else if(mContext instanceof PersonaAppFeedActivity)  //Displays the contacts and favorites
        {
            viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_icon_back);
            FavoriteContactItem favorite = mList.get(position);
            bindItem(viewHolder, favorite, position);

        } else if (mContext instanceof ChatActivity) {


            viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_contact_chat);
            FavoriteContactItem favorite = mList.get(position);
            bindItem(viewHolder, favorite, position);

        } else if(mContext instanceof ProfileFeedsActivity)
        {
            viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_icon_back);
            FavoriteContactItem favorite = mList.get(position);
            bindItem(viewHolder, favorite, position);
        }
    }

    private void bindItem(final ViewHolder viewHolder, FavoriteContactItem favorites, int position) {
        viewHolder.txtViewTitle.setText(favorites.getName());
        viewHolder.name_initials.setText(favorites.getInitials());
        // AudienceFragment rows show avatar, description and contact count; other rows show either
        // the chat icon or initials, favorite star and a list of audience names.
        if(currentFragment instanceof AudienceFragment ) //Bind  for the audience case
        {

           viewHolder.fav.setVisibility(View.GONE);
            viewHolder.description.setText(favorites.getDescription());
            viewHolder.avatrImgvw.setVisibility(View.VISIBLE);
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.count.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the value into its string form before setText.
            viewHolder.count.setText("" + favorites.getTotalContactsText());
            viewHolder.txtViewTitle.setText(favorites.getName());
        }
        else
        {
            // Chat rows only hide the count and set the chat icon here; description, favorite star
            // and left layout are left as they were.
            if(mContext instanceof ChatActivity)
            {
                viewHolder.count.setVisibility(View.GONE);
                viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_contact_chat);

            }
            else {      //Bind for contacts list case
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.avatrImgvw.setVisibility(View.GONE);
                viewHolder.count.setVisibility(View.GONE);

                if (favorites.getIsFavorite()) {

                    viewHolder.fav.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fav.setVisibility(View.GONE);

                }

                // Audience names are joined with commas, for example audiences "Work" and "Family"
                // give "Work,Family"; an empty list gives an empty string.
                ArrayList<Audience> audience = favorites.getAudiences();
                ArrayList<String> name = new ArrayList<>();
                // A null audiences list leaves the description text unchanged.
                if (audience != null) {
                    if (audience.size() > 0) {

                        for (int j = 0; j < audience.size(); j++) {
                            name.add(audience.get(j).getName());
                        }
                    }

                    String names = TextUtils.join(",", name);
                    viewHolder.description.setText(names);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equivalent to mList.size(), since a list size is never negative.
        return mList.size() > 0 ? mList.size() : 0;
    }


    /**
     * Finds the row's views once and attaches the tap listener, plus the long-press delete dialog
     * when a receiver exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtViewTitle;
        public TextView description;
        public TextView name_initials;
        public TextView count;
        public ImageView avatrImgvw;
        public ImageView rightArrow;
        public ImageView fav;
        public RelativeLayout leftLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            description = (TextView) itemLayoutView.findViewById(R.id.bottomtxt);
            name_initials = (TextView) itemLayoutView.findViewById(R.id.name_initials);
            count = (TextView) itemLayoutView.findViewById(R.id.fav_count);
            avatrImgvw = (ImageView) itemLayoutView.findViewById(R.id.avatr_imgvw);
            rightArrow = (ImageView) itemLayoutView.findViewById(R.id.right_arrow);
            fav = (ImageView) itemLayoutView.findViewById(R.id.fav);
            leftLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.drawable_ayout);
            itemLayoutView.setOnClickListener(this);
            // Checked when each holder is created, so holders made before onDestroy cleared the
            // receiver keep their long-press listener.
            if( mReceiver != null )
                setLongClickListener(itemLayoutView);
          
        }

        private void setLongClickListener(final View itemLayoutView) {
            itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The dialog reuses a block/delete layout with the block option hidden and a
                    // red delete option shown.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.block_delete_contact);

                    RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.block_delete_contact_rl);
                    relativeLayout.setBackgroundResource(R.color.Red);

                    TextView block_ror_user = (TextView) dialog.findViewById(R.id.block_user);
                    block_ror_user.setVisibility(View.GONE);

                    TextView deleteUsertv = (TextView) dialog.findViewById(R.id.delete_user);
                    deleteUsertv.setBackgroundResource(R.color.Red);
                    deleteUsertv.setText("DELETE");

                    ((TextView) dialog.findViewById(R.id.delete_user)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The position is read at tap time, not bind time, and the delete is
                            // skipped when the row is gone or past the list end.
                            int position = getAdapterPosition();
                            if(position != RecyclerView.NO_POSITION &&  position < mList.size() ) {
                                FavoriteContactItem contact = mList.get(position);
                                Intent intent = new Intent(mContext, DeleteAudienceActivity.class);
                                intent.putExtra("AUDIENCE_ID", contact.getId());
                                intent.putExtra("AUDIENCE_NAME",contact.getName());
                                // The extra key is the literal "&personaId=", so the receiving
                                // activity must read that exact key.
                                intent.putExtra("&personaId=",per.getId());
                                intent.putExtra("intent.extra.from.where", "AudienceAdapter");
                                // The receiver is registered only just before the delete screen
                                // starts and unregisters itself after its first broadcast;
                                // mContext must be an Activity for the cast that follows.
                                if( mReceiver != null)
                                LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
                                        new IntentFilter("intent.action.delete.audience.success"));
                                ((Activity)mContext).startActivityForResult(intent, 1053);
                            }
                        }
                    });
                    dialog.show();
                    // Returns true, so the long press is reported as consumed.
                    return true;
                }
            });
        }

        /**
         * This method is called when a particular row is clicked:
         *    a. Audience Fragment: delegates to the adapter callback
         *    b. Audience View activity: opens the contact with the own persona
         *    c. Favorites Fragment: opens the contact with the own persona
         *    d. Dashboard contact activity: opens the contact
         * */
        @Override
        public void onClick(View view) {
            // Reads back the Integer position saved in onBindViewHolder; branches are tried in
            // order, so in a feed activity showing AudienceFragment the callback path wins.
            int position = (int) view.getTag();
            // Audience rows are handed to the host through launchActivity with request code 1053,
            // the same code the delete flow uses.
            if (currentFragment instanceof AudienceFragment) {
                if (mAdapterCallback != null)
                    mAdapterCallback.launchActivity(position, 1053);
            } else if (mContext instanceof AudienceViewActivity) {

                // Opens the contact screen with the row item and the own persona as extras.
                FavoriteContactItem obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL", obj);
                n.putExtra("OWN_PERSONA", per);
                mContext.startActivity(n);
            } else if (currentFragment instanceof FavoriteFragment) {

                FavoriteContactItem obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL", obj);
                n.putExtra("OWN_PERSONA", per);
                mContext.startActivity(n);
            } else if (mContext instanceof DashboardContactActivity) {

                // Dashboard rows open the contact without an OWN_PERSONA extra.
                FavoriteContactItem obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL", obj);
                mContext.startActivity(n);
            }
        }
    }

    /**
     * This class is responsible to receive the broadcast and take a call on the events
     */

    private class AudienceListRefreshReceiver extends BroadcastReceiver {

        private RefreshCallback mCallBack;
        public AudienceListRefreshReceiver( RefreshCallback callback) {
            super();
            mCallBack = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the success action triggers a refresh; the cancel and default cases fall
            // through to unregistering.
            switch(intent.getAction())
            {
                case "intent.action.delete.audience.success":
                    if(mCallBack != null)
                        mCallBack.refreshScreen();
                    break;
                case "intent.action.cancel":
                    break;
                default:
                    break;
            }
            // Unregisters after any broadcast, so each long-press delete registers again;
            // mReceiver is this same instance.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Call from the host's teardown: unregistering and nulling the receiver stops later refreshes,
     * and holders created afterwards skip the long-press listener.
     */
    public void onDestroy() {
        if( mReceiver != null ) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Implemented by the host to open the screen for an audience row, given the row index and
     * request code 1053.
     */
    public interface AudienceAdapterCallback {
        public void launchActivity(int position, int requestCode);
    }


    /*
    Implemented by the caller to refresh its screen after an audience is deleted
    */
    public interface RefreshCallback {
        public void refreshScreen();
    }
}
