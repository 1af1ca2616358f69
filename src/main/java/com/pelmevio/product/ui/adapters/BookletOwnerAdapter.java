/*
 * Shows booklets as rows with a title, a description, a banner image and two text actions, and
 * sends the actions the user taps to the server. The labels written onto the two actions during
 * binding are read back in the click handler, and those labels decide which request runs. Hide,
 * unhide, follow and unfollow each run a blocking OkHttp PUT on a new thread. The host activity's
 * progress indicator is shown and hidden around each request, and on success the host is told
 * through the callback with request code 1005. The host activity is cast to ProfileFeedsActivity
 * throughout, so it must be one.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Row lookups in binding, in clicks and in the network helpers all index into the same
 * listOfBooklets by adapter position.
 */
public class BookletOwnerAdapter extends RecyclerView.Adapter<BookletOwnerAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Used for Glide, for the progress calls and for startActivityForResult, which is why it must
     * be an Activity and, for the casts below, a ProfileFeedsActivity.
     */
    private Activity mContext;
    private ArrayList<ListOfBooklets> listOfBooklets;
    /**
     * Only checked for null in the image click: when it is null, tapping the image does nothing.
     * The network helpers take the persona id from ShareConstants instead.
     */
    private Persona persona;
    private BookletAdapterCallback mBookletAdapterCallback;
    /**
     * When this equals "Hidden" (any case), tapping Hide is ignored, while UnHide still works.
     */
    private String type;

    /**
     * The given list object is kept as is, so later changes the caller makes to it show up in this
     * adapter.
     */
    public BookletOwnerAdapter(final Activity context, ArrayList<ListOfBooklets> listOfBookletses, Persona persona, String type, final BookletAdapterCallback bookletAdapterCallback) {
        this.mContext = context;
        this.listOfBooklets = listOfBookletses;
        this.persona = persona;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        mBookletAdapterCallback = bookletAdapterCallback;
    }

    /**
     * Only swaps the reference; no notify call is made, so the rows refresh only once the caller
     * notifies the adapter.
     */
    public void updateData(ArrayList<ListOfBooklets> viewModels) {
        listOfBooklets = viewModels;
    }

    /**
     * The position must lie in 0..size, as ArrayList.add requires, and the inserted row is
     * animated in.
     */
    public void addItem(int position, ListOfBooklets viewModel) {
        listOfBooklets.add(position, viewModel);
        notifyItemInserted(position);
    }

    /**
     * The position must be a valid index. Later rows shift down by one, and their holders return
     * new values from getAdapterPosition.
     */
    public void removeItem(int position) {
        listOfBooklets.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BookletOwnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = mInflater.inflate(R.layout.booklets_row_layout, null);
        // create ViewHolder
        BookletOwnerAdapter.ViewHolder viewHolder = new BookletOwnerAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BookletOwnerAdapter.ViewHolder viewHolder, final int position) {
        // Bind is only called for positions below getItemCount, so this guard just skips the work
        // when the list is empty.
        if (listOfBooklets.size() > 0) {
            final ListOfBooklets booklet = listOfBooklets.get(position);
            viewHolder.txtViewTitle.setText(booklet.getName());
            viewHolder.description.setText(booklet.getDescription());
            // An empty string is passed to Glide when the booklet has no banner or the banner has
            // no URL.
            String url = "";
            if (booklet.getBanner() != null && booklet.getBanner().getUrl() != null)
                url = booklet.getBanner().getUrl();
            // The Glide 3 bitmap target lets the alpha be set again once the image arrives, after
            // onBindViewHolder has already returned.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.default_booklet_pic)
                    .error(R.drawable.default_booklet_pic)
                    .animate(R.anim.fade_in).into(new BitmapImageViewTarget(viewHolder.userImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        viewHolder.userImage.setImageBitmap(resource);
                        // This runs asynchronously after the alpha logic below, so for booklets
                        // that are not the viewer's own, follow state alone sets the final alpha.
                        // For example, a followed booklet that is hidden gets 0.25 at bind and
                        // then 1 once its image loads.
                        if (!booklet.isViewerBooklet()) {
                            if (!booklet.isFollowedByViewer())

                                viewHolder.userImage.setAlpha(0.25f);

                            else viewHolder.userImage.setAlpha(1f);

                        }

                    }
                });
            // These exact strings are compared in onClick and below, so any change to them must be
            // made in both places.
            if (booklet.isFollowedByViewer())
                viewHolder.action1.setText("UnFollow");
            else
                viewHolder.action1.setText("Follow");
            // The viewer's own booklet always shows Edit, which replaces Follow or UnFollow.
            if (booklet.isViewerBooklet()) {
                viewHolder.action1.setText("Edit");
                viewHolder.userImage.setAlpha(1f);
            }
            if (!booklet.isWasHiddenByViewer())
                viewHolder.action2.setText("Hide");
            else
                viewHolder.action2.setText("UnHide");
            // Alpha is derived from the labels just set. Follow (not followed, not own) dims to
            // 0.25. Otherwise UnHide (hidden by the viewer) dims to 0.25. All other cases give 1.
            if (viewHolder.action1.getText().equals("Follow")) {
                viewHolder.userImage.setAlpha(0.25f);
            } else if (viewHolder.action2.getText().equals("UnHide")) {
                viewHolder.userImage.setAlpha(0.25f);
            } else
                viewHolder.userImage.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        // Same as size(); the list must not be null.
        return (listOfBooklets.size() > 0) ? listOfBooklets.size() : 0;
    }

    /**
     * The third argument carries the booklet id for Edit (request code 1004) and is empty after a
     * successful network action (request code 1005).
     */
    public interface BookletAdapterCallback {
        void launchActivity(int position, int requestCode, String type);
    }

    /**
     * One click listener serves both action labels and the image, and it branches on the view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView txtViewTitle;
        public ImageView userImage;
        public TextView description;
        public TextView action1;
        public TextView action2;
        public RelativeLayout main_layout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.booklet_name_txtvw);
            description = (TextView) itemLayoutView.findViewById(R.id.booklet_description_txtvw);
            userImage = (ImageView) itemLayoutView.findViewById(R.id.booklet_img);
            action2 = (TextView) itemLayoutView.findViewById(R.id.tv_action2);
            action1 = (TextView) itemLayoutView.findViewById(R.id.tv_action1);
            main_layout = (RelativeLayout)itemLayoutView.findViewById(R.id.main_layout);
            action2.setOnClickListener(this);
            action1.setOnClickListener(this);
            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Resolved at click time, not at bind time, so the index stays correct after rows are
            // inserted or removed.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.tv_action2:
                    TextView txt = (TextView) view;
                    final String text = txt.getText().toString();
                    // Hide posts needToHide=true and UnHide posts false. Because both checks are
                    // plain ifs on exclusive labels, at most one request is sent per tap.
                    if(!type.equalsIgnoreCase("Hidden") && text.equalsIgnoreCase("Hide"))
                    hideBooklet(mContext, listOfBooklets.get(position).getId(), position, true);
                    if (text.equalsIgnoreCase("UnHide"))
                        hideBooklet(mContext, listOfBooklets.get(position).getId(), position, false);
                    break;

                case R.id.tv_action1:
                    TextView b = (TextView) view;
                    String buttonText = b.getText().toString();
                    if (buttonText.equalsIgnoreCase("Edit")) {
                        // Unlike the other actions, Edit sends no request here and leaves it to
                        // the host to open the editor.
                        mBookletAdapterCallback.launchActivity(position, 1004, listOfBooklets.get(position).getId());
                    }
                    // The label tells the current state: UnFollow means the booklet is followed,
                    // so needToUnfollow is true.
                    if (buttonText.equalsIgnoreCase("UnFollow"))
                        followUnfollowBooklet(mContext, listOfBooklets.get(position).getId(), position,true,b);
                    if (buttonText.equalsIgnoreCase("Follow"))
                        followUnfollowBooklet(mContext, listOfBooklets.get(position).getId(), position,false,b);
                    break;
                case R.id.booklet_img:
                    // The break sits inside the if, but this is the last case, so leaving the
                    // switch is the same either way.
                    if (persona != null) {
                        Intent i = new Intent(mContext, BookletPostViewActivity.class);
                        // The cast needs ListOfBooklets to implement Serializable; if it does not,
                        // the click throws ClassCastException.
                        i.putExtra("BOOKLET", (Serializable) listOfBooklets.get(position));
                        i.putExtra("personaId", persona.getId());
                        i.putExtra("pos", position);
                        mContext.startActivityForResult(i, 1005);
                        break;
                    }
            }
        }
    }

    /**
     * Shows progress on the caller's thread, then runs the PUT on a new thread. On a server error
     * or an IOException, progress is hidden through the UI-thread helper. On success, the callback
     * runs with code 1005 from the worker thread, so anything it does to views must be posted to
     * the UI thread.
     */
    private void hideBooklet(final Activity act, final String bookletId, final int position, final boolean needToHide) {
        ((ProfileFeedsActivity) act).showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The endpoint is picked by the flag. The query is appended directly to the
                    // constant, so the constant must already end ready for a parameter (for
                    // example with '?').
                    String url = needToHide ? ApplicationUrls.HIDE_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId() :
                            ApplicationUrls.UNHIDE_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId();
                    // OkHttp rejects a PUT without a body, so an empty one is sent.
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request = new Request.Builder().url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .put(body)
                            .build();
                    Log.i("url", ApplicationUrls.GET_BOOKLETS_PIC_API);
                    // execute() blocks, which is why this runs on the worker thread and not the
                    // main thread.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    String responseInString = "";
                    // Non-2xx codes are turned into an IOException so they end up in the same
                    // catch path, which hides progress.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        // string() reads the whole body and closes it, so it can be read only
                        // once.
                        responseInString = response.body().string();
                        Log.i("resp", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            ((ProfileFeedsActivity) act).hideProgress();
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The response is parsed into CommonResponseBO only to tell error from
                            // success; the success payload is not used.
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);

                            if (commonResponseBO.getErrorResponses() != null) {
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                            } else {
                                ((ProfileFeedsActivity) act).hideProgress();
                                mBookletAdapterCallback.launchActivity(position, 1005, "");

                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    StopSharedProgressDialogAndRenderUI(act, null, null);
                }
            }
        });

        thread.start();
    }

    /**
     * Same flow as hideBooklet, with the follow endpoints: progress is shown, a PUT runs on a new
     * thread, and the outcome follows the same error and success paths.
     */
    private void followUnfollowBooklet(final Activity act, final String bookletId, final int position, final boolean needToUnfollow, final TextView view) {
        ((ProfileFeedsActivity) act).showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // needToUnfollow=true targets the unfollow endpoint; the booklet id and the
                    // persona id from ShareConstants are appended the same way as in hideBooklet.
                    String url = needToUnfollow ? ApplicationUrls.UNFOLLOW_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId() :
                            ApplicationUrls.FOLLOW_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId();
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                    Request request = new Request.Builder().url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .put(body)
                            .build();
                    Log.i("url", ApplicationUrls.GET_BOOKLETS_PIC_API);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    String responseInString = "";
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        responseInString = response.body().string();
                        Log.i("resp", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);

                            // An error response hides progress on the UI thread. Success hides
                            // progress from this worker thread and then invokes the callback with
                            // 1005 so the host can reload.
                            if (commonResponseBO.getErrorResponses() != null){
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                            }else {
                                ((ProfileFeedsActivity) act).hideProgress();
                                mBookletAdapterCallback.launchActivity(position, 1005, "");

                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    StopSharedProgressDialogAndRenderUI(act, null, null);
                }
            }
        });

        thread.start();
    }

    /**
     * Public entry point that GETs the booklet list (a Builder with no method set sends GET). On
     * success it passes the parsed persona and booklets to StopSharedProgressDialogAndRenderUI.
     */
    public void getPicData(final Activity act) {
        ((ProfileFeedsActivity) act).showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(ApplicationUrls.GET_BOOKLETS_PIC_API)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.GET_BOOKLETS_PIC_API);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    String responseInString = "";
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        responseInString = response.body().string();
                        Log.i("resp", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, FeedsBO.class);

                            // Both branches hide progress first, so the indicator clears even if
                            // the success payload turns out to be empty.
                            if (commonResponseBO.getErrorResponses() != null) {
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                }
                            } else {
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                                // instanceof also handles a null payload, and the null checks
                                // below cover a missing response body object.
                                if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                    Log.i("url", "success");
                                    FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                                    Feeds mainResponse = null;
                                    if (obj != null)
                                        mainResponse = obj.getResponse();
                                    if (mainResponse != null) {
                                        Persona per = mainResponse.getPersona();
                                        ArrayList<ListOfBooklets> list = mainResponse.getListOfBooklets();
                                        StopSharedProgressDialogAndRenderUI(act, list, per);
                                    }

                                }

                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    StopSharedProgressDialogAndRenderUI(act, null, null);
                }
            }
        });

        thread.start();
    }

    /**
     * Every background path ends here, because hideProgress touches views and must run on the UI
     * thread. Only the progress call has an effect here; the list and persona are checked but not
     * used.
     */
    void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfBooklets> list, final Persona per) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (list != null && list.size() > 0) {

                }

                ((ProfileFeedsActivity) activity).hideProgress();
            }
        });
    }
}
