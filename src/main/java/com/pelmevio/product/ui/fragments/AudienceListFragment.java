/*
 * Shows a horizontal list of audience entries passed in through the fragment arguments, and marks
 * one of four connecting lines chosen by an index argument. onCreateView reads the parcelable list
 * and the index from the arguments, builds an AudienceListAdapter over the list and sets it on the
 * RecyclerView. The adapter creates AudienceHolder rows. Each row shows either a picture drawable
 * or an initial on a shaped background, and opens ContactViewActivity when tapped. The adapter and
 * holders use the fragment's mContext, which is set in onCreateView and cleared in onDestroyView.
 */
package com.pelmevio.product.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.objects.AudienceListItem;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.widgets.WCLinearLayoutManager;

import java.util.ArrayList;

public class AudienceListFragment extends Fragment {

    public static final String TAG = AudienceListFragment.class.getCanonicalName();
    /**
     * Argument keys: the parcelable ArrayList of AudienceListItem, and the int index that picks
     * which connecting line is visible.
     */
    public static final String EXTRA_AUDIENCE_ARRAY_LIST = "audience";
    public static final String EXTRA_INDEX = "Index";
    private RecyclerView mRecyclerView;
    /**
     * Host activity, shared with the adapter and holders for inflating rows, loading drawables and
     * starting activities; it is null once the view is destroyed.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        // Arguments are required here; a fragment created without them fails on the next line.
        Bundle bundle = getArguments();
        ArrayList<AudienceListItem> audienceDummyList = bundle
                .getParcelableArrayList(EXTRA_AUDIENCE_ARRAY_LIST);

        View view = inflater.inflate(R.layout.fragment_audience_list, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fau_list_recycler_view);

        // 0 = horizontal orientation
        WCLinearLayoutManager layoutManager = new WCLinearLayoutManager(getActivity(),
                0, false);
        mRecyclerView.setLayoutManager(layoutManager);

        AudienceListAdapter listAdapter = new AudienceListAdapter(audienceDummyList);


        // getInt returns 0 for a missing key, so a missing index shows connecting_line1; values
        // outside 0 to 3 show no line.
        int posIndex = bundle.getInt(EXTRA_INDEX);
        switch (posIndex) {
            case 0:
                view.findViewById(R.id.connecting_line1)
                        .setVisibility(View.VISIBLE);
                break;
            case 1:
                view.findViewById(R.id.connecting_line2)
                        .setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.connecting_line3)
                        .setVisibility(View.VISIBLE);
                break;
            case 3:
                view.findViewById(R.id.connecting_line4)
                        .setVisibility(View.VISIBLE);
                break;
        }

        mRecyclerView.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext = null;
    }

    class AudienceListAdapter extends RecyclerView.Adapter<AudienceHolder> {

        ArrayList<AudienceListItem> audienceList;

        public AudienceListAdapter(ArrayList<AudienceListItem> audienceList) {
            this.audienceList = audienceList;
        }

        @Override
        public AudienceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.audience_list_row, viewGroup, false);
            return new AudienceHolder(view);
        }

        @Override
        public void onBindViewHolder(AudienceHolder audienceHolder, int position) {
            audienceHolder.bindView(audienceList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list from the arguments yields an empty list rather than a crash.
            return audienceList != null ? audienceList.size() : 0;
        }
    }

    class AudienceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView profilePicIB;
        TextView titleTV;

        public AudienceHolder(View itemView) {
            super(itemView);
            profilePicIB = (TextView) itemView.findViewById(R.id.audience_list_pic_ib);
            titleTV = (TextView) itemView.findViewById(R.id.audience_list_name_tv);

            itemView.setOnClickListener(this);
        }

        public void bindView(AudienceListItem listItemData) {

            // With a picture, the text is cleared so that a recycled row that showed an initial
            // does not keep it over the image.
            if (listItemData.isPicAvailable()) {
                profilePicIB.setBackground(ContextCompat
                        .getDrawable
                                (mContext, listItemData.getAudiencePicDrawableResource()));
                profilePicIB.setText("");
            } else {
                profilePicIB.setBackground(ContextCompat
                        .getDrawable
                                (mContext, R.drawable.shape_profile_initial_bg));
                profilePicIB.setText(listItemData.getInitial());
            }

            titleTV.setText(listItemData.getName());

        }

        /**
         * Every row starts the contact screen with the same fixed display-name extra, whatever
         * item is bound to it.
         */
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, ContactViewActivity.class);
            intent.putExtra("display name", "Sam Placeholder");
            mContext.startActivity(intent);
        }
    }
}
