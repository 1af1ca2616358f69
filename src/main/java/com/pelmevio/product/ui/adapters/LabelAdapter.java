/*
 * Lists phone labels and shows a selector icon on the label whose name matches the given name,
 * ignoring case. Tapping a row returns that row's label name to the calling activity as the
 * "intent.extra.label.name" extra with RESULT_OK, then finishes the activity. The caller receives
 * the name only if it started this activity for a result.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.objects.PhoneLabel;

import java.util.ArrayList;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    Activity mContext;
    private final ArrayList<PhoneLabel> mLabelList;
    /**
     * The currently chosen label; it is compared case-insensitively during binding, so "Home" and
     * "home" both mark the row.
     */
    private final String mLabelName;

    public LabelAdapter(Activity context, ArrayList<PhoneLabel> labelList, String labelName) {
        this.mContext = context;
        this.mLabelList = labelList;
        this.mLabelName = labelName;
        this.mInflater = LayoutInflater.from(context);
    }

    //Return data to activity
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private final ImageView  ivSelected;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvTitle = (TextView) itemLayoutView.findViewById(R.id.txt);
            ivSelected = (ImageView) itemLayoutView.findViewById(R.id.iv_selector);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the returned label is the one the row shows
            // now, not the one it showed when it was created.
            int position = getAdapterPosition();
            String labelName = mLabelList.get(position).getLabelName();
            Intent intent = new Intent();
            intent.putExtra("intent.extra.label.name", labelName);
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View itemLayoutView = mInflater.inflate(R.layout.label_row, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.tvTitle.setText(mLabelList.get(position).getLabelName());

        // Each non-matching row hides the selector with GONE, which clears a recycled row's old
        // mark and removes the space it took.
        if (mLabelList.get(position).getLabelName().equalsIgnoreCase(mLabelName)) {
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelected.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mLabelList.size();
    }

}
