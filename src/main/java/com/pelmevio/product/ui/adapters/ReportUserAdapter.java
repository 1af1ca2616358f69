/*
 * Shows report options as RecyclerView rows, each a label and a checkbox. onBindViewHolder copies
 * each option's text and selected flag into its row. A tap on the checkbox sends the option value
 * and its new checked state to the ReportUserPresenter, along with the ids and source string given
 * to the constructor.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserPresenter;

import java.util.ArrayList;

public class ReportUserAdapter extends RecyclerView.Adapter<ReportUserAdapter.ViewHolder> {

    private ArrayList<ReportOptions> options;
    private Activity mContext;
    private ReportUserPresenter presenter;
    /**
     * These ids and fromWhere are passed unchanged to the presenter on every checkbox tap.
     */
    private String ownPersonaId,mId;
    private String fromWhere;


    public ReportUserAdapter(Activity mContext, ArrayList<ReportOptions> options,String ownPersonaId,String id,ReportUserPresenter presenter,String fromWhere) {

        this.mContext = mContext;
        this.options = options;
        this.ownPersonaId = ownPersonaId;
        mId = id;
        this.presenter = presenter;
        this.fromWhere = fromWhere;

    }

    @Override
    public ReportUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_row, null);
        ReportUserAdapter.ViewHolder viewHolder = new ReportUserAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportUserAdapter.ViewHolder viewHolder, int position) {

            viewHolder.txtViewTitle.setText(options.get(position).getOption());
            // The checkbox is set from the model's selected flag on each bind, so a recycled row
            // shows the state of its current option.
            viewHolder.reportChk.setChecked(options.get(position).isSelected());

        }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return options!=null ? options.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtViewTitle;
        public CheckBox reportChk;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.report_txt);
            reportChk = (CheckBox) itemLayoutView.findViewById(R.id.report_selector);
            reportChk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read at click time rather than stored at bind time, so it follows
            // the row through recycling.
            int position = getAdapterPosition();
            CheckBox cb = (CheckBox) view;
            // The checkbox has already toggled when onClick runs, so isChecked is the new state.
            // The adapter does not write that state back to the option itself.
            presenter.sendCheckedReport(mContext,mId,ownPersonaId,options.get(position).getValue(),cb.isChecked(),fromWhere);
        }
    }


}
