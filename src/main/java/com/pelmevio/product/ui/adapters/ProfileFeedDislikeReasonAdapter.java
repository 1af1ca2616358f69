package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.objects.DislikeDAO;

import java.util.ArrayList;

/**
 * List adapter for the reasons a post can be disliked for; each row shows the reason's label and
 * a check mark for its selected flag. Toggling is left to the list's item click listener, which
 * flips the flag and notifies the adapter.
 */
public class ProfileFeedDislikeReasonAdapter extends BaseAdapter {

    private ArrayList<DislikeDAO> mList;
    private LayoutInflater inflater;

    public ProfileFeedDislikeReasonAdapter(Activity activity) {
        // The list stays null, and the count 0, until setData is called.
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the reasons shown and redraws the list.
     */
    public void setData(ArrayList<DislikeDAO> list) {
        // The list is held, not copied, so flags flipped on its items show after the next notify.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returns the DislikeDAO itself, which the item click listener reads and updates.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as id; it does not follow a reason when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_row, parent, false);
            holder = new ViewHolder();
            holder.reasonTxt = (TextView) convertView.findViewById(R.id.report_txt);
            holder.reasonChk = (CheckBox) convertView.findViewById(R.id.report_selector);
            // The check box only shows the state: were it focusable or clickable it would take
            // the tap and the list's item click listener would never fire.
            holder.reasonChk.setFocusable(false);
            holder.reasonChk.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DislikeDAO dao = mList.get(position);
        holder.reasonTxt.setText(dao.getOption());
        // Set on every bind, because a recycled row still shows the check state of the row it last
        // held.
        holder.reasonChk.setChecked(dao.isSelected());
        return convertView;
    }

    /**
     * Static so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView reasonTxt;
        CheckBox reasonChk;
    }
}
