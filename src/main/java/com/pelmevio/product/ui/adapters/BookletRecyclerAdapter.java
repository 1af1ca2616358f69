/*
 * Shows booklets as rows with a checkbox and keeps at most one of them verified. The row whose id
 * equals postId starts out checked. When the user checks a row, the previously checked row is
 * cleared in the data and rebound. Every checkbox change is reported to the host activity if it
 * implements CheckboxCheckedListener.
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
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.ui.listeners.CheckboxCheckedListener;

import java.util.ArrayList;

public class BookletRecyclerAdapter extends RecyclerView.Adapter<BookletRecyclerAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<ListOfBooklets> mBookletList;
    private String postId;
    /**
     * Used only as a non-null marker that some row is checked. lastCheckedPos is what locates that
     * row.
     */
    private CheckBox lastChecked = null;
    /**
     * Starts at 0 but is read only while lastChecked is non-null, so the default never unchecks
     * row 0 by mistake.
     */
    private int lastCheckedPos = 0;

    public BookletRecyclerAdapter(Activity context, ArrayList<ListOfBooklets> bookletList, String postId) {
        this.mContext = context;
        this.mBookletList = bookletList;
        this.postId = postId;
    }

    @Override
    public BookletRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_shared_list_row, null);

        // create ViewHolder
        BookletRecyclerAdapter.ViewHolder viewHolder = new BookletRecyclerAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookletRecyclerAdapter.ViewHolder viewHolder, final int position) {

        // When the list is null, the title, the checked state and the tag are not set, and the
        // listener below then skips its selection logic because the tag is null.
        if (mBookletList != null) {
            viewHolder.tvTitle.setText(mBookletList.get(position).getName());

            // The row whose id matches postId is forced to verified and becomes the remembered
            // checked row on every bind, until the user checks or unchecks a row.
            if (mBookletList.get(position).getId().equals(postId)) {
                mBookletList.get(position).setIsVerified(true);
                lastChecked = viewHolder.verfiedChxbx;
                lastCheckedPos = position;
            }

            //To reset event to avoid data inconsistency
            viewHolder.verfiedChxbx.setOnCheckedChangeListener(null);

            //Set checkbox value depending upon data/boolean
            viewHolder.verfiedChxbx.setChecked(mBookletList.get(position).isVerified());
            // The tag carries the row index to the listener, and a non-null tag is what lets the
            // selection logic run.
            viewHolder.verfiedChxbx.setTag(new Integer(position));
        }
        viewHolder.verfiedChxbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index is captured at bind time for the host callback; it matches the tag set
                // in the same bind.
                int getPosition = position;

                CheckBox cb = (CheckBox) buttonView;

                if (cb.getTag() != null) {
                    int clickedPos = (Integer) cb.getTag();
                    // Clearing postId stops later binds from forcing the preselected row back to
                    // verified.
                    postId = null;

                    // only one booklet can be checked at a time
                    if (cb.isChecked()) {
                        // lastChecked may be a recycled view now bound to another row, so the
                        // last checked row is rebound from its data instead of unchecking the view.
                        if (lastChecked != null) {
                            // Example: row 0 is checked and the user checks row 2. Row 0 is marked
                            // unverified and rebound, lastCheckedPos becomes 2, and row 2 is
                            // marked verified.
                            notifyItemChanged(lastCheckedPos);
                            mBookletList.get(lastCheckedPos).setIsVerified(false);
                        }
                        lastChecked = cb;
                        lastCheckedPos = clickedPos;
                    } else
                        lastChecked = null;

                    // When the box is unchecked, the row's flag is cleared but lastCheckedPos
                    // keeps its old value; it is not read again until a new check sets it.
                    mBookletList.get(clickedPos).setIsVerified(cb.isChecked());

                }

                // The host receives the bind-time position, a constant false and the new checked
                // state.
                if (mContext instanceof CheckboxCheckedListener) {
                    ((CheckboxCheckedListener) mContext).onCheckboxChecked(getPosition, false, isChecked);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mBookletList != null) ? mBookletList.size() : 0;
    }

    /**
     * Searches with ListOfBooklets.equals and returns -1 if the booklet is absent; the list must
     * not be null.
     */
    public int indexOf(ListOfBooklets t) {
        return mBookletList.indexOf(t);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox verfiedChxbx;
        public TextView tvTitle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            verfiedChxbx = (CheckBox) itemLayoutView.findViewById(R.id.profile_audience_verfied_chbx);
            tvTitle = (TextView) itemLayoutView.findViewById(R.id.profile_audience_name);
        }

    }
}
