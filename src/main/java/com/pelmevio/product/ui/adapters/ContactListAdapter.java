/*
 * Shows favourite contacts as rows of initials and a name, inflating grid_contact_list_row with
 * the parent given for layout params but not attached.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FavoriteContactItem;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder> {
    private Context mContext;
    private ArrayList<FavoriteContactItem> mListOfContact;
    private LayoutInflater mInflater;

    public ContactListAdapter (Context context, ArrayList<FavoriteContactItem> listOfContact){
        this.mContext = context;
        this.mListOfContact = listOfContact;
        // The inflater is built once from the constructor context and reused for every row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ContactListViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // Inflate the row layout
        View itemLayoutView = mInflater.inflate(R.layout.grid_contact_list_row, parent, false);
        return new ContactListViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder (ContactListViewHolder holder, int position){
        // A null initials or name skips the setText call for that field only.
        if(mListOfContact.get(position).getInitials() != null){
            holder.tvContactInitials.setText(mListOfContact.get(position).getInitials());
        }
        if(mListOfContact.get(position).getName() != null){
            holder.tvContactName.setText(mListOfContact.get(position).getName());
        }
    }

    /**
     * Swaps the list reference without notifying, like ChatReportAdapter.updateList.
     */
    public void updateList (ArrayList<FavoriteContactItem> list) {
        mListOfContact = list;
    }


    @Override
    public int getItemCount() {
        // Needs mListOfContact to be non-null, since unlike ChatReportAdapter there is no null
        // guard here.
        return mListOfContact.size();
    }

    /*View Holder Class*/
    protected class ContactListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContactName, tvContactInitials;


        public ContactListViewHolder(View itemView) {
            super(itemView);

            this.tvContactName = (TextView) itemView.findViewById(R.id.user_name);
            this.tvContactInitials = (TextView) itemView.findViewById(R.id.name_initials);
        }
    }
}
