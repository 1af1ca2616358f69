/*
 * Shows the current persona's received booklets in a paged list. onResume requests the first page
 * from BookletFragmentPresenter when the persona id changes, and a scroll listener requests later
 * pages starting at the adapter's row count. Responses come back through
 * StopSharedProgressDialogAndRenderUI and are rendered on the UI thread. Each response is appended
 * as a page or, while update is set, replaces the list. Every adapter callback reloads all loaded
 * rows from offset 0. An activity result that carries data prepares the same reload state but
 * sends no request.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.pelmevio.product.util.EndlessScrollRecyclListener;

import java.util.ArrayList;

public class BookletReceivedFragment extends BaseFragment implements BookletFragmentView, BookletOwnerAdapter.BookletAdapterCallback {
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
    private int offset=0;
    /**
     * Set before every full reload and cleared once that reload's response has replaced the
     * list.
     */
    private boolean update=false;
    /**
     * Row to scroll to after the next render. 0 means no scroll.
     */
    private int itemPos=0;
    /**
     * Server total from the last response, compared with the adapter's row count before paging.
     */
    private int totalBooklets;
    /**
     * Page size. Each reload adds offset to it, so it keeps growing from one reload to the next.
     */
    private int maxLimit=20;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getActivity();
        View view = inflater.inflate(R.layout.booklet_owner_layout,container,false);
        mBookletFragmentPresenter=new BookletFragmentPresenter(this,getActivity());
        mPresentor=mBookletFragmentPresenter;
        // The title TextView is found in the host activity's layout.
        TextView titleText = (TextView)(getActivity().findViewById(R.id.title));
        titleText.setText("Booklets");
        bookletRecyclerview = (RecyclerView)view.findViewById(R.id.booklet_recycler);
        txt_no_record= (TextView) view.findViewById(R.id.noPosts);

        return view;
    }




    @Override
    public void onResume() {
        super.onResume();
        Persona per=ShareConstants.getInstance().getPersona();

        if (per!=null) {
            // Fetches only when the stored id differs from the persona's id under !=. While
            // persona_Id is still null, the first resume loads offset 0 with up to maxLimit 20
            // rows.
            if (persona_Id!=ShareConstants.getInstance().getPersona().getId()){
                persona_Id=ShareConstants.getInstance().getPersona().getId();
                getBooklets(getActivity(),persona_Id,offset,maxLimit);
            }
        }

        // The layout manager and scroll listener are set up on every resume, even when no fetch is
        // made.
        mLayoutManager=new LinearLayoutManager(getActivity());
        bookletRecyclerview.setLayoutManager(mLayoutManager);
        bookletRecyclerview.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // For example, with 50 total and 20 shown, offset becomes 20 and up to maxLimit
                // more rows are requested.
                if (totalBooklets>bookletOwnerAdapter.getItemCount()){
                    offset=bookletOwnerAdapter.getItemCount();
                    getBooklets(getActivity(),persona_Id,offset,maxLimit);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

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
     * Asks the presenter for received booklets. The response arrives at
     * StopSharedProgressDialogAndRenderUI.
     */
    public void getBooklets(Activity act,String id,int offset,int maxLimit){
        mBookletFragmentPresenter.getReceivedBookletsPresenter(act,id,offset,maxLimit);
    }
    @Override
    public void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfBooklets> list, final Persona per,int totalBooklet) {

        // The total is kept even when the fragment is detached, so later paging checks use it.
        totalBooklets=totalBooklet;
        if(isAdded()){
            hideLoader();
            // Nothing is rendered for a null list. Otherwise the render runs on the main thread
            // through runOnUiThread.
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

        // The first response list becomes mBookletList and backs the new adapter, which is tagged
        // Receiver.
        if (bookletOwnerAdapter==null){
            mBookletList = listOfBooklets;
            bookletOwnerAdapter=new BookletOwnerAdapter(getActivity(),mBookletList,per,"Receiver",this);
            bookletRecyclerview.setAdapter(bookletOwnerAdapter);
        }else {
            // A pending reload refills the list and ends the reload. Any other response is
            // appended as the next page.
            if (update && mBookletList!=null){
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
        // Scrolls only when the stored row is still in range, then resets itemPos.
        if (itemPos != 0) {
            if (mBookletList != null && itemPos < mBookletList.size())
                bookletRecyclerview.smoothScrollToPosition(itemPos);
            itemPos = 0;
        }

        // An empty list shows the no-record text instead.
        if (mBookletList==null || mBookletList.size()==0){
            txt_no_record.setVisibility(View.VISIBLE);
            bookletRecyclerview.setVisibility(View.GONE);
        }

    }
    /**
     * Greys the row at adapter position 1, then asks the adapter to rebind that row. That row must
     * be laid out on screen, because findViewByPosition returns null otherwise and v is used
     * directly.
     */
    public void colorView(){
        View  v = bookletRecyclerview.getLayoutManager().findViewByPosition(1);
        v.setBackgroundColor(Color.parseColor("#d3d3d3"));
        bookletOwnerAdapter.notifyItemChanged(1);
    }

    @Override
    public void launchActivity(int position,int requestCode,String id) {
        // Every adapter callback reloads all rows loaded so far, whatever its code. For example,
        // offset 20 and maxLimit 20 become one request from 0 for 40 rows.
        update=true;
        maxLimit=(offset+maxLimit);
        offset=0;
        getBooklets(getActivity(),persona_Id,offset,maxLimit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sets up the reload state: the returned position, the update flag, a maxLimit
        // widened by offset, and offset 0. No request is sent here, so whichever response arrives
        // next replaces the list.
        if (data!=null){
            itemPos=data.getIntExtra("pos",0);
            update=true;
            maxLimit=offset+maxLimit;
            offset=0;

        }
    }
}
