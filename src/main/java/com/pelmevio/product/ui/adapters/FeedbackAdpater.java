package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FeedbackOptions;

import java.util.ArrayList;

/**
 * List adapter for the feedback topics of the contact-us screen; each row shows one option's text.
 */
public class FeedbackAdpater extends BaseAdapter {

    private ArrayList<FeedbackOptions> options;
    private LayoutInflater inflater;

    public FeedbackAdpater(Activity activity, ArrayList<FeedbackOptions> options) {
        // The list is held, not copied, so later changes to it show after the adapter is notified.
        this.options = options;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before options arrive.
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as id, so ids do not follow an option when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_row, parent, false);
            // Topics are picked by tapping the row, so the row's check box is not shown.
            convertView.findViewById(R.id.report_selector).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.report_txt)).setText(options.get(position).getOption());
        return convertView;
    }
}
