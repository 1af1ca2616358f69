package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Contact;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Using RecyclerView.Adapter<ViewHolder> - when there is only one type of view in
 * your list... it acts like ListView
 */
public class ImportContactAdapter extends RecyclerView.Adapter<ImportContactAdapter.ViewHolder> {

    /**
     * Tracks which contacts are checked, both in a position-to-flag map and on each Contact
     * object, so the two must be kept updated together.
     */
    private final Context mContext;
    private final SparseBooleanArray mSelectedPositions;
    private ArrayList<Contact> mContactList;
    private ImportContactCallback mCallback;
    private boolean mIsSeleceAll;

    public ImportContactAdapter(Context context, ArrayList<Contact> data, ImportContactCallback callback) {

        this.mContext = context;
        this.mContactList = data;
        this.mSelectedPositions = new SparseBooleanArray();
        this.mCallback = callback;

    }


    /**
     * Only swaps the list; mSelectedPositions is not cleared, so old positions stay marked against
     * the new data.
     */
    public void updateList(ArrayList<Contact> data) {
        this.mContactList = data;
    }

    public SparseBooleanArray getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Marks every position and contact, then rebinds all rows so the checkboxes follow.
     */
    public void selectAll(boolean isSelectAll) {
        this.mIsSeleceAll = isSelectAll;
        for (int i = 0; i < mContactList.size(); i++) {
            mSelectedPositions.put(i, isSelectAll);
            mContactList.get(i).setIsSelected(isSelectAll);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row root's layout params are not applied.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_contact_row, null);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item
     * at the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the
     *                 contents of the item at the given position in the dataset.
     * @param position The position of the item within the adapter's dataset.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(final ViewHolder viewHolder, final int position) {
        Contact item = mContactList.get(position);

        // Rows without a name show empty text rather than the recycled view's last values.
        viewHolder.txtViewTitle.setText("");
        viewHolder.initials.setText("");
        if (item != null && item.getName() != null && !TextUtils.isEmpty(item.getName())) {
            viewHolder.txtViewTitle.setText(item.getName());

            if (HibeUtil.getInitials(item.getName()) != null && HibeUtil.getInitials(item.getName()).length() > 0) {
                viewHolder.initials.setText(HibeUtil.getInitials(item.getName()));
            }
        }

        // The tag must be set before setChecked, since setChecked fires the listener, which reads
        // the tag to find the position. On a recycled row that fires with the new position and
        // re-stores the same value.
        viewHolder.imgViewIcon.setTag(position);
        viewHolder.imgViewIcon.setChecked(item.isSelected());
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtViewTitle;
        public CheckBox imgViewIcon;
        public TextView description;
        public RelativeLayout dummyImgvw;
        public TextView initials;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            imgViewIcon = (CheckBox) itemLayoutView.findViewById(R.id.right_arrow);
            dummyImgvw = (RelativeLayout) itemLayoutView.findViewById(R.id.left_layout);
            initials = (TextView) itemLayoutView.findViewById(R.id.name_initials);

            imgViewIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the position that bind stored on this checkbox, not
                    // getAdapterPosition().
                    int postion = (int) buttonView.getTag();
                    mSelectedPositions.put(postion, isChecked);
                    mContactList.get(postion).setIsSelected(isChecked);
                    // Unchecking any single contact while select-all is on turns select-all off
                    // and tells the host to reset its control; checking never turns it back on.
                    if (mIsSeleceAll && !isChecked) {
                        mIsSeleceAll = false;
                        mCallback.resetSelectAll();
                    }
                }
            });
        }
    }

    public interface ImportContactCallback {
        public abstract void resetSelectAll();
    }

}
