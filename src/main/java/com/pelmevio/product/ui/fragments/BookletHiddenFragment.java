/*
 * Shows the current persona's hidden booklets in a paged list. onResume asks
 * BookletFragmentPresenter for the first page when the persona id changes, and a scroll listener
 * asks for further pages. The presenter answers through StopSharedProgressDialogAndRenderUI, which
 * renders on the UI thread. offset, maxLimit, update and itemPos are shared between these paths. A
 * full reload folds every loaded page into one request from offset 0 and sets update, so the
 * response replaces the list instead of being appended. Adapter callbacks either open
 * EditBookletActivity for request code 1004 or trigger that reload, and any activity result that
 * carries data also triggers it.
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

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.BookletOwnerAdapter;
import com.pelmevio.product.ui.minimvp.booklet.EditBookletActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;

import java.util.ArrayList;

public class BookletHiddenFragment extends BaseFragment implements BookletFragmentView, BookletOwnerAdapter.BookletAdapterCallback {
    private RecyclerView bookletRecyclerview;
    private ArrayList<ListOfBooklets> list;
    private ArrayList<ListOfBooklets> mBookletList;
    private BookletFragmentPresenter mBookletFragmentPresenter;
    private BookletOwnerAdapter bookletOwnerAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<ListOfBooklets> paginationList;
    private TextView txt_no_record;
    private String persona_Id;
    private Context mContext;
    /**
     * Start index of the next request. Paging sets it from the adapter's item count, and a full
     * reload resets it to 0.
     */
    private int offset=0;
    /**
     * Row to scroll to after the next render. 0 means no scroll, so the first row is never
     * scrolled to.
     */
    private int itemPos=0;
    /**
     * Page size sent with each request. Each full reload raises it by offset, and it keeps that
     * larger size afterwards.
     */
    private int maxLimit=20;
    /**
     * Total count reported with the last response. Paging stops once the adapter holds this many
     * rows.
     */
    private int totalBooklets;
    /**
     * While true, a render refills the list instead of appending the response to it.
     */
    private boolean update=false;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getActivity();
        View view = inflater.inflate(R.layout.booklet_owner_layout,container,false);
        mBookletFragmentPresenter=new BookletFragmentPresenter(this,getActivity());
        // The presenter is also handed to BaseFragment through mPresentor.
        mPresentor=mBookletFragmentPresenter;
        // The title view is looked up in the host activity's layout, not in this fragment's view,
        // so the activity must contain an R.id.title TextView.
        TextView titleText = (TextView)(getActivity().findViewById(R.id.title));
        titleText.setText("Booklets");

        bookletRecyclerview = (RecyclerView)view.findViewById(R.id.booklet_recycler);
        txt_no_record= (TextView) view.findViewById(R.id.noPosts);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Persona per=ShareConstants.getInstance().getPersona();

        if (per!=null) {
            // Fetches only when the stored id differs from the persona's id under !=. On the first
            // resume persona_Id is null, so any non-null id loads offset 0 with maxLimit 20.
            if (persona_Id!=ShareConstants.getInstance().getPersona().getId()){
                persona_Id=ShareConstants.getInstance().getPersona().getId();
                getBooklets(getActivity(),persona_Id,offset,maxLimit);
            }
        }


        // A new layout manager and scroll listener are installed on every resume, whether or not a
        // fetch was made.
        mLayoutManager=new LinearLayoutManager(getActivity());
        bookletRecyclerview.setLayoutManager(mLayoutManager);
        bookletRecyclerview.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads the next page only while the server total exceeds the rows shown. For
                // example, with 45 total and 20 shown, offset becomes 20 and up to maxLimit more
                // rows are requested.
                if (totalBooklets>bookletOwnerAdapter.getItemCount()){
                    offset=bookletOwnerAdapter.getItemCount();
                    getBooklets(getActivity(),persona_Id,offset,maxLimit);
                }
            }
        });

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
     * Delegates to the presenter's hidden-booklet request. The response comes back through
     * StopSharedProgressDialogAndRenderUI.
     */
    public void getBooklets(Activity act,String id,int offset,int maxLimit){
        mBookletFragmentPresenter.getHiddenBookletsPresenter(act,id,offset,maxLimit);


    }
    @Override
    public void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfBooklets> list, final Persona per,int totalBooklet) {
        // The total is stored even when the fragment is detached, so later paging checks use the
        // newest count.
        totalBooklets=totalBooklet;
        // Rendering is skipped when the fragment is not attached or the list is null. Otherwise it
        // is posted with runOnUiThread so that views are touched on the main thread.
        if(isAdded()){
            hideLoader();
            if (list!=null) {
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



        // mBookletList holds the first response's list object, and later responses extend or
        // refill that same object.
        if (bookletOwnerAdapter==null){
            mBookletList = listOfBooklets;
            bookletOwnerAdapter=new BookletOwnerAdapter(getActivity(),mBookletList,per,"Hidden",this);
            bookletRecyclerview.setAdapter(bookletOwnerAdapter);
        }else {

            // A pending full reload refills the list from offset 0. Any other response is treated
            // as the following page and is appended.
            if (update && mBookletList!=null) {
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
        // Scrolls to the row recorded by launchActivity only if that row still exists in the list.
        // itemPos is then cleared so that later pages don't scroll.
        if (itemPos != 0) {
            if (mBookletList != null && itemPos < mBookletList.size())
                bookletRecyclerview.smoothScrollToPosition(itemPos);
            itemPos = 0;
        }

        // An empty result swaps the list for the no-record text.
        if (mBookletList==null || mBookletList.size()==0){
            txt_no_record.setVisibility(View.VISIBLE);
            bookletRecyclerview.setVisibility(View.GONE);
        }

    }

    @Override
    public void launchActivity(int position,int requestCode,String id) {
        // The clicked position is kept so the list can scroll back to it after a reload.
        itemPos=position;
        hideLoader();
        // Code 1004 opens the editor, and any other code reloads all loaded rows in one request.
        // For example, offset 20 and maxLimit 20 become maxLimit 40 and offset 0.
        if (requestCode==1004){
            startEditBookletActivity(position,requestCode,id);
        }else {
            update=true;
            maxLimit=(offset+maxLimit);
            offset=0;
            getBooklets(getActivity(),persona_Id,offset,maxLimit);
        }
    }

    /**
     * Sends the selected booklet to EditBookletActivity, tagged as coming from the hidden list.
     * itemPos must be a valid index into mBookletList. The result returns to onActivityResult
     * under requestCode.
     */
    public void startEditBookletActivity(int itemPos,int requestCode,String id){

        Intent intent = new Intent(mContext,EditBookletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from","EditBooklet");
        bundle.putString("bookletId",id);
        bundle.putInt("pos",itemPos);
        bundle.putString("intent.extra.from.where","hidden");
        bundle.putSerializable("booklet_info",mBookletList.get(itemPos));
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data triggers a full reload, whatever the request or result code. A null
        // intent leaves the list unchanged.
        if (data!=null){
            update=true;
            maxLimit=(offset+maxLimit);
            offset=0;
            getBooklets(getActivity(),persona_Id,offset,maxLimit);

        }
    }
}
