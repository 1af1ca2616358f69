/*
 * Shows each Audience as a row with its name and a checkbox that mirrors isVerified, and keeps the
 * list in step with the boxes. Binding pushes the model state into the box and tags the box with
 * its position. Each change of a box writes back into the same list. When the host activity
 * implements CheckboxCheckedListener, the change is also reported to it with the row position and
 * the new state.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.ui.listeners.CheckboxCheckedListener;

import java.util.ArrayList;

public class AudienceRecyclerAdapter
        extends RecyclerView.Adapter<AudienceRecyclerAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<Audience> mAudienceList;
    public static CheckBox lastChecked = null;
    public static int lastCheckedPos = 0;

    /**
     * The list is kept as given, so checkbox changes are written into the caller's Audience
     * objects.
     */
    public AudienceRecyclerAdapter(Activity mContext, ArrayList<Audience> mAudienceList) {
        this.mContext = mContext;
        this.mAudienceList = mAudienceList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView attaches it.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_shared_list_row, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (mAudienceList != null) {
            viewHolder.tvTitle.setText(mAudienceList.get(position).getName());
            viewHolder.verfiedChxbx.setChecked(mAudienceList.get(position).isVerified());
            viewHolder.verfiedChxbx.setTag(new Integer(position));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mAudienceList != null ? mAudienceList.size() : 0;
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder {

        public CheckBox verfiedChxbx;
        public TextView tvTitle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            verfiedChxbx = (CheckBox) itemLayoutView.findViewById(R.id.profile_audience_verfied_chbx);
            tvTitle = (TextView) itemLayoutView.findViewById(R.id.profile_audience_name);
            // Fires on any change of the box, whether from a tap or from the setChecked in
            // onBindViewHolder, and stores the new state on the item at the holder's current
            // adapter position.
            verfiedChxbx.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int getPosition = getAdapterPosition();
                            mAudienceList.get(getPosition).setIsVerified(buttonView.isChecked());
                            // The second argument is always true here; the third is the new
                            // checked state.
                            if (mContext instanceof CheckboxCheckedListener) {
                                ((CheckboxCheckedListener) mContext).onCheckboxChecked(getPosition,true,isChecked);
                            }
                        }
                    });

        }
    }
}
