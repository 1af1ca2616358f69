/*
 * Shows the current persona's owned booklets in a paged list. onResume fetches a page and installs
 * the scroll listener only while update is false, so a resume that follows a reload started by
 * launchActivity or onActivityResult doesn't fetch as well. Responses from
 * BookletFragmentPresenter arrive through StopSharedProgressDialogAndRenderUI and are rendered on
 * the UI thread. A response received while update is set replaces the list and clears the flag,
 * and any other response is appended. Paging asks for more rows only when the network is active,
 * and the editor's result restores the scroll position it returns.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.BookletOwnerAdapter;
import com.pelmevio.product.ui.minimvp.booklet.EditBookletActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.util.ArrayList;

public class BookletOwnerFragment extends BaseFragment implements BookletFragmentView, BookletOwnerAdapter.BookletAdapterCallback {
    private RecyclerView bookletRecyclerview;
    private ArrayList<ListOfBooklets> list;
    /**
     * This field is public, so code outside the fragment can read or change the shown rows. It is
     * the same list object that the adapter was built with.
     */
    public ArrayList<ListOfBooklets> mBookletList;
    private BookletFragmentPresenter mBookletFragmentPresenter;
    private BookletOwnerAdapter bookletOwnerAdapter;
    private ArrayList<ListOfBooklets> paginationList;
    private TextView txt_no_record;
    private String persona_Id;
    private Context mContext;
    /**
     * Start index of the next request. It is the adapter's item count when paging and 0 for a full
     * reload.
     */
    private int offset=0;
    private int itemPos;
    /**
     * Page size. Each full reload raises it by offset so that one request covers every loaded row,
     * and it keeps the larger size afterwards.
     */
    private int maxLimit=20;
    private int totalBooklets;
    /**
     * Marks a pending full reload. While it is true, onResume neither fetches nor installs the
     * scroll listener.
     */
    private boolean update=false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getActivity();
        View view = inflater.inflate(R.layout.booklet_owner_layout,container,false);
        mBookletFragmentPresenter=new BookletFragmentPresenter(this,getActivity());
        // Passes the saved state to the presenter before it handles any request.
        mBookletFragmentPresenter.onCreate(savedInstanceState);
        mPresentor=mBookletFragmentPresenter;
        // The title view is looked up in the host activity, which must contain R.id.title.
        TextView titleText = (TextView)(getActivity().findViewById(R.id.title));
        titleText.setText("Booklets");
        bookletRecyclerview = (RecyclerView)view.findViewById(R.id.booklet_recycler);
        txt_no_record= (TextView) view.findViewById(R.id.noPosts);

        return view;
    }

    @Override
    public void launchActivity(int position,int requestCode,String id) {
        itemPos=position;
        hideLoader();
        // Code 1004 opens the editor for that row. Other codes reload all loaded rows from offset
        // 0; for example, offset 40 and maxLimit 20 become one request for 60 rows.
        if (requestCode==1004){
            startEditBookletActivity(position,requestCode,id);
        }else {
            update=true;
            maxLimit=(offset+maxLimit);
            offset=0;
            getBooklets(getActivity(),persona_Id,offset,maxLimit);
        }

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Persona per=ShareConstants.getInstance().getPersona();

        // Both the fetch and the listener setup are skipped while a reload is pending. Each fetch
        // here uses the current offset and maxLimit, which start at 0 and 20.
        if (!update) {
            if (per != null) {
                persona_Id = ShareConstants.getInstance().getPersona().getId();
                getBooklets(getActivity(), persona_Id, offset, maxLimit);
            }


            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            bookletRecyclerview.setLayoutManager(mLayoutManager);
            bookletRecyclerview.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Page 0 is ignored. Without a network connection, a toast is shown instead of
                    // sending a request.
                    if (page != 0) {
                        if (NetworkConnectionDetector.isActive(getActivity())) {
                            // Asks for more rows only while the server total exceeds the adapter's
                            // row count, and starts the request at that count.
                            if (totalBooklets > bookletOwnerAdapter.getItemCount()) {
                                offset = bookletOwnerAdapter.getItemCount();
                                getBooklets(getActivity(), persona_Id, offset, maxLimit);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });
        }


    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showErrorAlertDialog(String message, String title) {

    }

    /**
     * Requests owned booklets from the presenter. The answer comes back through
     * StopSharedProgressDialogAndRenderUI.
     */
    public void getBooklets(Activity act,String id,int offset,int maxLimit){
        mBookletFragmentPresenter.getOwnerBookletsPresenter(act,id,offset,maxLimit);
    }
    @Override
    public void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfBooklets> list,final Persona per,int totalBooklet ) {
        // The total is stored before the attachment check, so paging sees the latest total even
        // when rendering is skipped.
        totalBooklets=totalBooklet;
        if(isAdded()){
            hideLoader();
            // A null list or null activity skips rendering. Otherwise the render is posted to the
            // main thread.
            if (list!=null && activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderSharedContactList(list,per);
                    }
                });
            }
        }

    }

    private void renderSharedContactList(ArrayList<ListOfBooklets> listOfBooklets,Persona per){
        txt_no_record.setVisibility(View.GONE);
        bookletRecyclerview.setVisibility(View.VISIBLE);

        // The first response is kept as mBookletList and handed to the adapter. Later responses
        // refill or extend that same list.
        if (bookletOwnerAdapter==null){
            mBookletList = listOfBooklets;
            bookletOwnerAdapter=new BookletOwnerAdapter(getActivity(),mBookletList,per,"Owner",this);
            bookletRecyclerview.setAdapter(bookletOwnerAdapter);
        }else {
            // Clearing update here ends the reload, so later onResume calls fetch again and later
            // pages are appended.
            if (update && mBookletList!=null) {
                update=false;
                mBookletList.clear();
                mBookletList.addAll(listOfBooklets);
                bookletOwnerAdapter.updateData(mBookletList);
                bookletOwnerAdapter.notifyDataSetChanged();
            }else {
                mBookletList.addAll(listOfBooklets);
                bookletOwnerAdapter.updateData(mBookletList);
                bookletOwnerAdapter.notifyDataSetChanged();
            }
        }
        // Scrolls back to the recorded row when it is still in range, then resets itemPos so that
        // following renders don't scroll. Position 0 never scrolls.
        if (itemPos != 0) {
            if (mBookletList != null && itemPos < mBookletList.size()) {
                bookletRecyclerview.smoothScrollToPosition(itemPos);
            }
            itemPos = 0;
        }



        // No rows swaps the list for the no-record text.
        if (mBookletList==null || mBookletList.size()==0){
            txt_no_record.setVisibility(View.VISIBLE);
            bookletRecyclerview.setVisibility(View.GONE);
        }

    }
    /**
     * Puts the chosen booklet and its position into the extras, tagged as coming from the owned
     * list. itemPos must index into mBookletList, and the editor's result returns through
     * onActivityResult.
     */
    public void startEditBookletActivity(int itemPos,int requestCode,String id){

        Intent intent = new Intent(mContext,EditBookletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from","EditBooklet");
        bundle.putString("bookletId",id);
        bundle.putInt("pos",itemPos);
        bundle.putString("intent.extra.from.where","owned");
        bundle.putSerializable("booklet_info",mBookletList.get(itemPos));
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload is asked for here, since the next onResume skips fetching while update is true.
        if (data!=null){
            // The position comes from the editor's pos extra and defaults to 0, which means no
            // scroll.
            itemPos=data.getIntExtra("pos",0);
            update=true;
            maxLimit=(offset+maxLimit);
            offset=0;
            getBooklets(getActivity(),persona_Id,offset,maxLimit);
        }
    }
}
