/*
 * Shows the current persona's audiences in a RecyclerView. It loads them page by page from the
 * audiences endpoint on background threads and renders the results back on the UI thread. onResume
 * picks the persona by app flavor, draws its circular avatar into the host toolbar, wires an
 * endless-scroll listener and requests the first page. Scrolling near the end requests further
 * pages starting at the current item count. The scroll listener, network threads, onActivityResult
 * and the delete receiver all share offset, maxLimit and updateItem. After an edit, add or delete
 * they widen maxLimit and reset offset to 0, so one request reloads every row already shown.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.AudienceAdapter;
import com.pelmevio.product.ui.adapters.AudienceSharedAdapter;
import com.pelmevio.product.ui.minimvp.audience.AudienceViewActivity;
import com.pelmevio.product.ui.minimvp.audience.EditAudienceActivity;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.chat.NewMessageActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @description this Screen is used show Audiences List
 */

public class AudienceFragment extends BaseFragment implements View.OnClickListener, AudienceAdapter.AudienceAdapterCallback {
    public static final String TAG = AudienceFragment.class.getCanonicalName();

    private Context mContext;
    /**
     * Item taps index into this list. After a first-page load it is the same ArrayList object as
     * list and lists, so pages later appended to list also show up here.
     */
    private ArrayList<FavoriteContactItem> mList;
    /**
     * The network thread writes it for a first page, and later pages extend it in place on the UI
     * thread. During pagination the adapter is updated with this list.
     */
    private ArrayList<FavoriteContactItem> list;

    private RecyclerView mRecyclerView;

    /**
     * Rebuilt whenever a first page renders. The scroll listener reads its item count to choose
     * the next offset, so it has to exist before onLoadMore runs.
     */
    private AudienceAdapter mListAdapter;
    /**
     * Only getAudience sets it, and it replaces the audience adapter on the same RecyclerView.
     */
    private AudienceSharedAdapter mSharedListAdapter;
    private LinearLayoutManager mLayoutManager;

    private RelativeLayout profile_img_layout;
    private ImageView avatarImage;
    private TextView mNoContactsFound;
    private Persona mPer;

    /**
     * Total number of audiences reported by the server. Pagination stops once the adapter holds
     * this many rows.
     */
    private int totalContact;
    /**
     * Start index for the next page. A value of 0 means a full reload that replaces the list
     * instead of appending to it.
     */
    private int offset = 0;
    /**
     * Page size sent as max. It starts at 20 and grows by offset each time a reload is forced; for
     * example, offset 40 and maxLimit 20 become a single 60-row request from offset 0.
     */
    private int maxLimit = 20;
    /**
     * Holds the rows of the latest non-first page so the UI-thread runnable can append them.
     */
    private  ArrayList<FavoriteContactItem> paginationList;
    /**
     * The list most recently handed to the adapter by renderAudienceList.
     */
    private ArrayList<FavoriteContactItem> lists;
    /**
     * Set while a reload is pending after an edit, add or delete. onResume and renderAudienceList
     * read it to choose between first-time setup, a reload and an append.
     */
    private boolean updateItem = false;
    /**
     * Starts as the personaId argument. onResume replaces it with the flavor's current persona id
     * when one exists, and every request and the add screen use it.
     */
    private String persona_id;

    private ImageView iconTag;

    /**
     * Inflates the list layout and wires toolbar views looked up in the host activity. That
     * activity's layout must contain the title, avatar, tag, plus, home and left-layout ids; a
     * missing one throws when its text or listener is set.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);
        if (getArguments() != null){
            persona_id = getArguments().getString("personaId");
        }
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText("Relationships");
        profile_img_layout = (RelativeLayout) getActivity().findViewById(R.id.profile_image_rel_layout);
        avatarImage = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
        ImageView plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
        plusIcon.setVisibility(View.VISIBLE);
        plusIcon.setBackgroundResource(R.drawable.ic_plus_icon);
        plusIcon.setOnClickListener(this);
        ImageView homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
        homeIcon.setOnClickListener(this);
        RelativeLayout left_layout=(RelativeLayout)getActivity().findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);
        mNoContactsFound = (TextView) view.findViewById(R.id.tv_no_contacts_found);
        mNoContactsFound.setText(R.string.no_audience_found);

        // Registered on the activity here and unregistered in onDestroyView, so each view creation
        // has a matching removal. The receiver only flags a reload; the fetch itself happens on
        // the next resume.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("intent.action.delete.audience.success"));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the same activity the receiver was registered with in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Runs on every return to the screen. It refreshes the avatar and tag from the flavor's
     * persona, then either does first-time list setup or, if a reload is flagged while offset is
     * 0, refetches the list.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only the persona and share flavors supply a persona. For any other flavor per stays null
        // and persona_id keeps its argument value.
        Persona per = null;
        if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
            per = PersonaConstants.getInstance().getPersona();
        } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
            per = ShareConstants.getInstance().getPersona();
        }
        // Falls back to an empty string when the persona, its avatar or its URL is null, so no
        // null reaches load.
        String url = "";
        if (per!=null && per.getAvatar()!=null && per.getAvatar().getUrl()!=null)
            url = per.getAvatar().getUrl();

        // Loads the URL as a centre-cropped bitmap, with the default persona avatar as both
        // placeholder and error image.
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_avtar_persona)
                .error(R.drawable.ic_default_avtar_persona)
                .centerCrop()
                .into(new BitmapImageViewTarget(avatarImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        int radius = Math.min(h / 2, w / 2);
                        Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        Canvas c = new Canvas(output);
                        c.drawARGB(0, 0, 0, 0);
                        p.setStyle(Paint.Style.FILL);
                        c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        c.drawBitmap(resource, 4, 4, p);
                        p.setXfermode(null);
                        p.setStyle(Paint.Style.STROKE);
                        p.setColor(Color.WHITE);
                        p.setStrokeWidth(3);
                        c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                        avatarImage.setImageBitmap(output);
                    }
                });

        if (per != null) {
            // The tag icon follows the persona type; with no type the previous icon stays.
            if (per.getType() != null) {
                iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
            }


            if(per.getId()!=null)
            {
                persona_id=per.getId();
            }
        }
        // First-time path: installs a new layout manager and scroll listener, then loads the first
        // page from offset 0.
        if (updateItem == false) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Ignores page 0, then requests more only while the server total exceeds the
                    // rows shown. With 45 audiences and 20 shown, offset becomes 20, then 40, and
                    // at 45 no further request is made.
                    if (page != 0) {
                        if (totalContact > mListAdapter.getItemCount()) {
                            offset = mListAdapter.getItemCount();
                            getAudienceList(getActivity(), persona_id, offset, maxLimit);
                        }
                    }
                }
            });
            offset = 0;
            getAudienceList(getActivity(), persona_id, offset, maxLimit);
        } else {
            // Reload path after onActivityResult or the delete broadcast: clears the flag and
            // refetches from 0 with the widened maxLimit.
            if (offset == 0 && updateItem == true) {
                updateItem = false;
                getAudienceList(getActivity(), persona_id, offset, maxLimit);
            }
        }
    }

    /**
     * Both request codes reload from offset 0 with maxLimit widened by the current offset, so the
     * rows already shown come back in one request. The view screen (1053) reloads on any result;
     * the add screen (1003) reloads only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1053) {
            maxLimit = offset + maxLimit;
            updateItem = true;
            offset = 0;
            getAudienceList(getActivity(), persona_id, offset, maxLimit);
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            maxLimit = offset + maxLimit;
            updateItem = true;
            offset = 0;
            getAudienceList(getActivity(), persona_id, offset, maxLimit);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                Intent intentFacetChange = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                Bundle bundle = new Bundle();
                // The facet switcher always receives the ShareConstants persona, whatever the
                // flavor.
                bundle.putSerializable("persona",ShareConstants.getInstance().getPersona());
                bundle.putString("intent.extra.from.where","Audience");
                intentFacetChange.putExtras(bundle);
                startActivity(intentFacetChange);
                break;
            case R.id.zero_imgvw:
                // Opens the flavor's dashboard and finishes the host activity. For any flavor
                // other than these three, nothing happens.
                if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                    getActivity().startActivity(new Intent(mContext, PersonaDashboardActivity.class));
                    getActivity().finish();
                } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                    getActivity().startActivity(new Intent(mContext, ShareDashboardActivity.class));
                    getActivity().finish();
                } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    getActivity().startActivity(new Intent(mContext, ChatDashboardActivity.class));
                    getActivity().finish();
                }

                break;
            case R.id.plus_icon:
                // Opens the editor in add mode for the current persona. A RESULT_OK reply triggers
                // the reload in onActivityResult.
                Intent n = new Intent(mContext, EditAudienceActivity.class);
                n.putExtra("Type", "Add");
                n.putExtra("personaId", persona_id);
                startActivityForResult(n, 1003);
                break;
            default:
                break;
        }
    }

    /**
     * @param act
     * @param id
     * @purpose get Audiences details
     */
    void getAudienceList(final Activity act, final String id, final int offset, final int maxLimit) {

        // The offset and maxLimit parameters shadow the fields, so the request uses the values
        // passed in. renderAudienceList still reads the offset field. When offline, the loader is
        // hidden and a toast is shown.
        if (NetworkConnectionDetector.isActive(act)) {
            showLoader();
            // The blocking OkHttp call runs on a plain thread, and any view change is posted back
            // with runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonResponseBO obj;
                    try {
                        // The id is appended directly after the base URL, followed by the offset
                        // and max query parameters. Both auth headers come from stored
                        // preferences.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_AUDIENCES_API + id + "&offset=" + offset + "&max=" + maxLimit)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_AUDIENCES_API + id + "&offset=" + offset + "&max=20");
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        String responseInString = response.body().string();
                        // An empty or blank body leaves the list as it is and only hides the
                        // loader.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            obj = new CommonResponseBO();
                            obj.parses(responseInString, GetContactResponseBO.class);
                            if (obj.getErrorResponses() != null) {
                                if (obj.getErrorResponses().getResult() != null) {
                                    // The message "Unauthorized operation", compared ignoring
                                    // case, sends the user to sign in and finishes the host
                                    // activity. Any other message is shown in an error dialog.
                                    if (obj.getErrorResponses().getResponse().getMessage() != null && obj.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        showErrorAlertDialog(obj.getErrorResponses().getResponse().getMessage(),"Error");
                                    }
                                }

                            } else {
                                // A success payload of any other type is ignored, leaving the
                                // current list on screen.
                                if (obj.getSuccesResponse() instanceof GetContactResponseBO) {
                                    GetContactResponseBO rObj = (GetContactResponseBO) (GetContactResponseBO) obj.getSuccesResponse();
                                    Persona per = null;
                                    GetContantWithIdResponseBO mainResponse = null;
                                    if (rObj != null) {
                                        mainResponse = rObj.getResponse();
                                    }

                                    if (mainResponse != null) {
                                        per = mainResponse.getPersona();
                                        paginationList = new ArrayList<>();
                                        // The total is refreshed on every page so the scroll
                                        // listener's stop condition follows the server count.
                                        totalContact = mainResponse.getTotalAudiences();
                                        // Branches on the offset parameter: a first page replaces
                                        // the list and goes through the render path, while a later
                                        // page is appended in place.
                                        if (offset == 0) {
                                            list = mainResponse.getListOfAudiences();
                                            StopProgressDialogAndRenderUI(act, list, per);
                                        } else {
                                            paginationList = mainResponse.getListOfAudiences();
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Appends to the same ArrayList that mList and lists
                                                    // point to after the first page, so tap positions
                                                    // beyond the first page still index these rows.
                                                    AudienceFragment.this.list.addAll(paginationList);
                                                    AudienceFragment.this.mListAdapter.updateList(AudienceFragment.this.list);
                                                    AudienceFragment.this.mListAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                    }
                                }
                            }
                        }
                    } catch (IOException ie) {
                        // A failed request or a non-2xx status reaches this line and shows the
                        // empty-list view when it was the first page.
                        if (offset == 0)
                            StopProgressDialogAndRenderUI(act, null, null);
                    }
                    // Runs on the worker thread after the success, error and IOException paths.
                    hideLoader();
                }
            });
            thread.start();
        } else {
            hideLoader();
            Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches a fixed 20 audiences with no offset, parses them as FeedsBO and shows them through
     * the shared-audience adapter, replacing the list's current adapter. An IOException only leads
     * to the loader being hidden.
     */
    public void getAudience(final Activity act, final String id) {
        if (NetworkConnectionDetector.isActive(act)) {
            showLoader();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonResponseBO obj;
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_AUDIENCES_API + id + "&max=" + 20)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_AUDIENCES_API + id + "&max=20");
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        String responseInString = response.body().string();
                        Log.i("resp", responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            obj = new CommonResponseBO();
                            obj.parses(responseInString, FeedsBO.class);
                            if (obj.getErrorResponses() != null) {
                                // Called with a null list so the loader is hidden; a null list
                                // renders nothing.
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                                if (obj.getErrorResponses().getResult() != null) {
                                    showErrorAlertDialog(obj.getErrorResponses().getResponse().getMessage(),"Error");
                                }

                            } else {
                                // Hides the loader before the success payload is read; the second
                                // call below renders the rows.
                                StopSharedProgressDialogAndRenderUI(act, null, null);
                                if (obj.getSuccesResponse() instanceof FeedsBO) {
                                    Log.i("url", "success");
                                    FeedsBO rObj = (FeedsBO) (FeedsBO) obj.getSuccesResponse();
                                    Persona per = null;
                                    ArrayList<Audience> list = null;
                                    Feeds mainResponse = null;
                                    if (rObj != null) {
                                        mainResponse = rObj.getResponse();
                                    }

                                    if (mainResponse != null) {
                                        per = mainResponse.getPersona();
                                        list = mainResponse.getListOfAudiences();
                                        StopSharedProgressDialogAndRenderUI(act, list, per);
                                    }
                                }
                            }
                        }
                    } catch (IOException ie) {

                    }
                    hideLoader();
                }
            });
            thread.start();
        } else {
            // Unlike getAudienceList, the offline branch here does not call hideLoader.
            Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param listFavoriteContacts
     * @param per
     * @purpose this method will render contact list, it takes list of contacts as a parameter
     */
    private void renderAudienceList(ArrayList<FavoriteContactItem> listFavoriteContacts, Persona per) {
        // Only a non-empty list shows the RecyclerView; null or empty switches to the no-audience
        // text.
        if (listFavoriteContacts != null && listFavoriteContacts.size() > 0) {
            showListUI(true);
            // A new adapter is built when none exists or the offset field is 0, which covers the
            // first load and every reload. Otherwise, a pending reload swaps the rows and a plain
            // call appends them.
            if (mListAdapter == null || offset == 0) {
                lists = listFavoriteContacts;
                mListAdapter = new AudienceAdapter(mContext, lists, per, getContactAdapterRefreshCallback(), this);
                mRecyclerView.setAdapter(mListAdapter);
            } else {
                if (updateItem) {
                    if (lists != null)
                        lists.clear();
                    lists = listFavoriteContacts;
                    mListAdapter.updateList(lists);
                    mListAdapter.notifyDataSetChanged();
                    updateItem = false;
                } else {
                    lists.addAll(listFavoriteContacts);
                    mListAdapter.updateList(lists);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showListUI(false);
        }
    }

    /**
     * Replaces the RecyclerView adapter with a shared-audience adapter. Unlike renderAudienceList,
     * it leaves the empty-state views alone.
     */
    private void renderSharedContactList(ArrayList<Audience> listFavoriteContacts, Persona per) {

        mSharedListAdapter = new AudienceSharedAdapter(mContext, listFavoriteContacts, per);
        mRecyclerView.setAdapter(mSharedListAdapter);

    }

    /**
     * @param activity
     * @param list
     * @param per
     * @purpose this method is used to stop progress dialog and render contact list UI
     */
    void StopProgressDialogAndRenderUI(final Activity activity, final ArrayList<FavoriteContactItem> list, final Persona per) {
        // Renders only while the fragment is attached; otherwise the result is dropped, though the
        // network thread still hides the loader afterwards.
        if (isAdded()) {
            hideLoader();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mList and mPer are kept because item taps read them in
                    // startAudienceViewActivity.
                    if (list != null && list.size() > 0) {
                        mList = list;
                        mPer = per;
                        renderAudienceList(mList, mPer);
                    } else {
                        showListUI(false);
                    }
                }
            });
        }
    }

    /**
     * Hides the loader and, on the UI thread, installs the shared adapter only for a non-empty
     * list. A null or empty list changes nothing on screen.
     */
    void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<Audience> list, final Persona per) {
        if (isAdded()) {
            hideLoader();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        renderSharedContactList(list, per);
                    }
                }
            });
        }
    }

    /**
     * if list is empty or not this method will show/hide views according to it.
     *
     * @param isListAvailable
     */
    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoContactsFound.setVisibility(View.GONE);
        } else {
            mNoContactsFound.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to launch the particular activity
     *
     * @param position
     * @param requestCode
     */
    @Override
    public void launchActivity(int position, int requestCode) {
        // Only request code 1053 opens a screen; any other code from the adapter is ignored.
        if (requestCode == 1053) {
            startAudienceViewActivity(position, requestCode);
        }
    }

    /**
     * This method is used to start audience view activity
     *
     * @param position
     * @param requestCode
     */
    private void startAudienceViewActivity(int position, int requestCode) {
        Intent n = new Intent(getActivity(), AudienceViewActivity.class);
        // position indexes mList, which after pagination also holds the appended rows. The view
        // screen's result then reloads the list through onActivityResult.
        n.putExtra("AUDIENCE_DETAILS", mList.get(position));
        n.putExtra("persona", mPer);
        n.putExtra("intent.extra.from.where", "AudienceFragment");
        startActivityForResult(n, requestCode);
    }

    // Marks the list for a full reload on the next resume after an audience was deleted
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Widens maxLimit by the loaded offset so the reload in onResume fetches every row
            // shown so far in one request.
            maxLimit = offset + maxLimit;
            updateItem = true;
            offset = 0;
        }
    };

    /**
     * Posts the message to HibeDialogManager on the UI thread. The title argument is not passed
     * on, and nothing is shown when the fragment has no activity.
     */
    public void showErrorAlertDialog(final String errorMessage, final String title)
    {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialogAndFinish(activity, errorMessage);
            }
        });
    }

    /**
     * Returns null when the fragment's context is a NewMessageActivity. Otherwise the adapter gets
     * a callback that refetches with the current offset and maxLimit.
     */
    private AudienceAdapter.RefreshCallback getContactAdapterRefreshCallback()
    {
        AudienceAdapter.RefreshCallback mCallback = null;
        if (!(mContext instanceof NewMessageActivity)) {
            mCallback = new AudienceAdapter.RefreshCallback() {
                @Override
                public void refreshScreen() {
                    getAudienceList(getActivity(), persona_id, offset, maxLimit);
                }
            };
        }
        return mCallback;
    }
}
