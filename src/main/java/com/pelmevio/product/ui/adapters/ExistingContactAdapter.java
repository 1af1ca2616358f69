/*
 * Lists favourite contacts with a checkbox on each row so several can be picked, showing the name,
 * initials, a favourite marker and the contact's audience names. Selection is kept in two places
 * that checkbox clicks update together: the caller's SparseBooleanArray keyed by row position and
 * each item's own selected flag, which binding uses to set the checkbox. Tapping the avatar or
 * initials area opens ContactViewActivity with the contact and the owner's persona.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;

import java.util.ArrayList;

public class ExistingContactAdapter extends RecyclerView.Adapter<ExistingContactAdapter.ViewHolder> {
	private final Context mContext;
    private final LayoutInflater mInflater;
    private final Persona mPer;
    /**
     * Supplied by the caller and changed in place by checkbox clicks; getSelectedPositions returns
     * this same object.
     */
    private SparseBooleanArray mSelectedPositions;
    private ArrayList<FavoriteContactItem> mContactList;

    public ExistingContactAdapter(Context context, ArrayList<FavoriteContactItem> contactList, Persona per, SparseBooleanArray selectedPositions) {
        mContext = context;
        mContactList = contactList;
        mPer = per;
        mInflater = LayoutInflater.from(mContext);
        mSelectedPositions = selectedPositions;
    }

	/**
	 * Replaces both the list and the selection map, whose keys then refer to positions in the new
	 * list; no notify call is made here.
	 */
	public void updateList(ArrayList<FavoriteContactItem> list, SparseBooleanArray selectedPositions){
		this.mContactList = list;
		this.mSelectedPositions = selectedPositions;
	}

	public SparseBooleanArray getSelectedPositions()
    {
        return mSelectedPositions;
    }

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflated against the parent without attaching, so the row's XML layout params are
		// resolved correctly.
		View itemLayoutView = mInflater.inflate(R.layout.contact_list_row, parent, false);
		return new ViewHolder(itemLayoutView);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.txtViewTitle.setText(mContactList.get(position).getName());
        viewHolder.initials.setText(mContactList.get(position).getInitials());

        if(mContactList.get(position).getIsFavorite()){
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.favIcon.setVisibility(View.GONE);
        }
        // The checkbox carries its bind-time position so the click handler knows which item to
        // update.
        viewHolder.cbSelected.setTag(position);
        // Restores the tick from the item itself, because a recycled checkbox would otherwise keep
        // the previous row's state.
        viewHolder.cbSelected.setChecked(mContactList.get(position).isSelected());

		ArrayList<Audience> audience = mContactList.get(position).getAudiences();

		// With no audience list the description is not set; otherwise names are joined with a bare
		// comma, so audiences named Family and Work show as "Family,Work".
		if (audience != null) {
			ArrayList<String> name = new ArrayList<>();
			if (audience.size() > 0) {
				for (int j = 0; j < audience.size(); j++) {
					name.add(audience.get(j).getName());
				}
			}
			String names = TextUtils.join(",", name);
			viewHolder.description.setText(names);
		}
}

	@Override
	public int getItemCount() {
		// Reads the list with no null check, so the adapter must hold a non-null list.
		return mContactList.size();
	}


	protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private final TextView txtViewTitle;
		private final TextView description;
		private final RelativeLayout rl_avator;
		private final RelativeLayout rl_initials;
		private final TextView initials;
		private final ImageView favIcon;
		private final CheckBox cbSelected;


		public ViewHolder(View itemView) {
			super(itemView);

			txtViewTitle = (TextView) itemView.findViewById(R.id.tv_name);
			description = (TextView) itemView.findViewById(R.id.bottomtxt);
			rl_avator = (RelativeLayout) itemView.findViewById(R.id.left_layout);
			rl_initials = (RelativeLayout) itemView.findViewById(R.id.drawable_ayout);
			initials = (TextView) itemView.findViewById(R.id.name_initials);
			favIcon = (ImageView) itemView.findViewById(R.id.fav);
			cbSelected = (CheckBox) itemView.findViewById(R.id.checkbox);

            cbSelected.setVisibility(View.VISIBLE);
			// Every holder shows the checkbox and hides the navigation arrow, since these rows are
			// for picking contacts.
			itemView.findViewById(R.id.right_arrow).setVisibility(View.GONE);

			rl_avator.setOnClickListener(this);
			rl_initials.setOnClickListener(this);
			cbSelected.setOnClickListener(this);
		}

        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.checkbox:
                    // Uses the tag set at bind time rather than getAdapterPosition; the same index
                    // updates both the map and the item.
                    int postion = (int)(v.getTag());
                    boolean isChecked = ((CheckBox) v).isChecked();
                    mSelectedPositions.put(postion, isChecked);
                    mContactList.get(postion).setIsSelected(isChecked);
                    break;

                case R.id.left_layout:
                case R.id.drawable_ayout:
                    // Layout position is where the row is drawn now, which can differ from the
                    // adapter position while changes are pending.
                    int position = getLayoutPosition();

                    FavoriteContactItem contact = mContactList.get(position);
                    Intent n = new Intent();
                    n.setClass(mContext, ContactViewActivity.class);
                    n.putExtra("CONTACT_DETAIL", contact);
                    // The owner's persona given to the constructor is sent with every contact
                    // opened.
                    n.putExtra("OWN_PERSONA", mPer);
                    mContext.startActivity(n);

                    break;
            }
        }
	}
}
