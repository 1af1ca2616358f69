/*
 * Lists booklets with checkboxes that act as a single choice, used to move a post into another
 * booklet. Binding marks the booklet matching the current bookletId as checked and records it as
 * the last checked box. A user check unchecks the previous box, updates the items' isVerified
 * flags, and starts a PUT request on a background thread. The isBinding flag separates checks made
 * by binding from a user's, so only a user's check sends the request. When the request ends, the
 * dialog is dismissed; on success the host activity is either finished or told to redraw.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BookletMoveAdapter
        extends RecyclerView.Adapter<BookletMoveAdapter.ViewHolder> {

    /**
     * Must be a BookletPostViewActivity when isBookletPost is true, since the success path casts
     * it.
     */
    private Activity mContext;
    private ArrayList<ListOfBooklets> mBookletList;
    private LayoutInflater mInflater;
    /**
     * Per adapter instance, so the last checked box and its position belong to this list only.
     */
    private CheckBox lastChecked = null;
    /**
     * Dismissed once the move request ends, whether it failed, returned errors or succeeded.
     */
    private Dialog dialog;
    /**
     * postId is the post being moved; bookletId is the booklet it is in now, whose row starts
     * checked.
     */
    private String postId,bookletId;
    private int lastCheckedPos = 0;
    /**
     * True only around the setChecked call in onBindViewHolder.
     */
    private boolean isBinding = false;
    private int count=0;
    /**
     * Chooses the success action: false finishes mContext, and true asks the
     * BookletPostViewActivity to renderUI.
     */
    private boolean isBookletPost = false;


    public BookletMoveAdapter(Activity mContext, ArrayList<ListOfBooklets> mBookletList, String postId, boolean isBookletPost, String bookletId, Dialog dialog) {
        this.mContext = mContext;
        this.mBookletList = mBookletList;
        this.dialog = dialog;
        this.postId = postId;
        this.bookletId =bookletId;
        this.isBookletPost = isBookletPost;
        this.mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View itemLayoutView = mInflater
                .inflate(R.layout.move_row, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (mBookletList != null) {
            viewHolder.tvTitle.setText(mBookletList.get(position).getName());

            // The current booklet's item is marked verified and its box becomes lastChecked, so a
            // later user check can uncheck it.
            if(bookletId != null && bookletId.equals(mBookletList.get(position).getId()))
            {
                mBookletList.get(position).setIsVerified(true);
                lastChecked = viewHolder.verfiedChxbx;
                lastCheckedPos = position;
            }

            // This setChecked triggers the listener, which counts it; isBinding keeps it from
            // moving the post.
            isBinding = true;
            viewHolder.verfiedChxbx.setChecked(mBookletList.get(position).isVerified());
            isBinding = false;

            // The tag is set after setChecked, so during a holder's first bind the listener sees
            // no tag and skips its bookkeeping.
            viewHolder.verfiedChxbx.setTag(new Integer(position));
        }

    }

    @Override
    public int getItemCount() {
        return mBookletList != null ? mBookletList.size() : 0;
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder {

        public CheckBox verfiedChxbx;
        public TextView tvTitle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            verfiedChxbx = (CheckBox) itemLayoutView.findViewById(R.id.profile_audience_verfied_chbx);
            tvTitle = (TextView) itemLayoutView.findViewById(R.id.profile_audience_name);


            verfiedChxbx.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int getPosition = getAdapterPosition();
                            CheckBox cb = (CheckBox) buttonView;
                            // A user check needs all three conditions: not inside a bind, the box
                            // now checked, and a tag holding a position. Unchecking never sends a
                            // request.
                            final boolean userChecked = !isBinding && cb.isChecked() && cb.getTag() != null;
                            final int checkedPos = userChecked ? (Integer) cb.getTag() : -1;
                                 if(cb.getTag()!=null) {
                                     int clickedPos = (Integer) cb.getTag();
                                if (cb.isChecked()) {
                                    if(lastChecked!=null)
                                    {
                                        // This re-enters the listener for the old box with
                                        // isChecked false, which clears lastChecked and the old
                                        // item's flag; the assignment below then sets lastChecked
                                        // to the new box. For example, with row 0 checked, tapping
                                        // row 2 unchecks row 0, then records row 2 and position 2.
                                        lastChecked.setChecked(false);
                                        mBookletList.get(lastCheckedPos).setIsVerified(false);
                                    }
                                    lastChecked =cb;
                                    lastCheckedPos = clickedPos;
                                } else
                                    lastChecked =null;
                                mBookletList.get(clickedPos).setIsVerified(cb.isChecked());
                                 count++;
                                         }

                                // The listener already runs on the UI thread, so runOnUiThread
                                // runs this block at once.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // checks made while binding are skipped, so only a user's check moves the post
                                        if(userChecked){
                                            // Uses the position tagged at binding, which is the
                                            // row the user checked.
                                            movePostToOtherBooklet(postId,mBookletList.get(checkedPos).getId());
                                        }


                                    }
                                });


                        }
                    });
        }
    }


    /**
     * Runs the network call on a new thread because OkHttp's execute() blocks until the response
     * arrives.
     */
    void movePostToOtherBooklet(final String postId, final String bookletId)
    {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Query parameters are appended to the URL as they are; personaId comes from
                    // the persona held by ShareConstants.
                    String url = ApplicationUrls.MOVE_BOOKLET_POST+"postId="+postId+"&bookletId="+bookletId+"&personaId="+ShareConstants.getInstance().getPersona().getId();
                    // OkHttp's put needs a non-null body, so an empty one is sent.
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"),"");
                    Request request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .put(body)
                            .build();

                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Non-success responses go to the catch below, which only dismisses the
                    // dialog.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    Log.i("resp",responseInString);
                    // An empty or blank body leaves the dialog open and does nothing else.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, SignupResponseBO.class);
                        // Any error list in the parsed response counts as failure: the dialog
                        // closes but the screen stays.
                        if( commonResponseBO.getErrorResponses()!=null ) {
                            dialog.dismiss();
                        }
                        else
                        {
                            dialog.dismiss();
                            // Outside a booklet post screen the whole activity is closed; inside
                            // one, its UI is redrawn on the UI thread.
                            if(!isBookletPost)
                            mContext.finish();
                            else {
                                ((BookletPostViewActivity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BookletPostViewActivity)mContext).renderUI();
                                    }
                                });
                            }

                        }
                    }
                } catch (IOException e) {
                    dialog.dismiss();
                }
            }
        });
        thread.start();

    }

}
