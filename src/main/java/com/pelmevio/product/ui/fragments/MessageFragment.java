/*
 * Shows the chat message list for one persona and keeps the host activity's toolbar (title,
 * avatar, type icon, plus and home buttons) wired to it. onCreateView reads the persona id from
 * the arguments and, when a network is available, calls getMessages. getMessages fetches the list
 * on a background thread, parses it and passes the result to StopProgressDialogAndRenderUI, which
 * draws it on the UI thread. The persona held by the ChatConstant singleton is shared state: a
 * load fills it if it is empty, the avatar is drawn from it, and onResume reloads whenever its id
 * differs from this fragment's personaId.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.ChatResponse;
import com.pelmevio.product.response.BO.ChatResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.MessageAdapter;
import com.pelmevio.product.ui.minimvp.chat.NewMessageActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MessageFragment.class.getCanonicalName();
    private Context mContext;
    private ImageView iconTag;
    /**
     * Id of the persona whose messages were last requested: first taken from the arguments, then
     * replaced by renderMessageFragment when the shared persona's id differs.
     */
    private String personaId;
    private RecyclerView mRecyclerView;
    private MessageAdapter adapter;
    private ImageView avatarImage;

    /**
     * Stores the id under the "personaId" key that onCreateView reads back; fragment arguments are
     * kept when the system re-creates the fragment, unlike constructor parameters.
     */
    public static MessageFragment newInstance(String personaid) {
        Bundle bundle = new Bundle();
        bundle.putString("personaId", personaid);
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Most views here are looked up through getActivity(), not the inflated view, so the host
        // layout must supply title, the avatar image, icon_tag, plus_icon, zero_imgvw and
        // left_layout, or the following calls fail.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_messages_layout, container, false);
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(R.string.messages);
        avatarImage = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
        ImageView plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
        plusIcon.setBackgroundResource(R.drawable.ic_plus_icon);
        plusIcon.setVisibility(View.VISIBLE);
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewMessageActivity.class);
                startActivity(intent);
            }
        });

        // Home finishes the whole host activity, not just this fragment.
        ImageView homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        RelativeLayout left_layout = (RelativeLayout) getActivity().findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.msglist_recycler);
        // With no arguments, or no network at creation, nothing loads here; onResume can still
        // start a load if ChatConstant already holds a persona with a different id.
        if (getArguments() != null) {
            personaId = getArguments().getString("personaId");
            if (NetworkConnectionDetector.isActive(getActivity())) {
                getMessages(getActivity(), personaId);
                // Draws the avatar only if ChatConstant already holds a persona; otherwise it is
                // drawn later, when StopProgressDialogAndRenderUI stores the persona from the
                // response.
                renderPersonaAvatorView();
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        // Runs after onCreateView and on every return to this fragment, so a persona placed in
        // ChatConstant while another screen was in front triggers a reload here.
        super.onResume();
        renderMessageFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                Intent intent = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * The loader is shown on the calling thread and the request runs on a new thread. Each path
     * that ends normally or with an IOException reaches StopProgressDialogAndRenderUI, which hides
     * the loader again.
     */
    void getMessages(final Activity act, final String id) {
        showLoader();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    // Both headers are read from HibePreference through act, and the persona id is
                    // appended directly to the URL.
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_CHAT_MESSAGES + id)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", (ApplicationUrls.GET_CHAT_MESSAGES + id));
                    response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status becomes an IOException, so it takes the same catch path as
                    // a connection failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String responseInString = response.body().string();
                        // A blank body skips parsing and goes straight to the null render call
                        // after this block.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, ChatResponseBO.class);
                            // Error responses are acted on only when getResult() is non-null.
                            // "Unauthorized operation" (case ignored) sends the user to sign-in
                            // with CLEAR_TOP and finishes the host. Any other message is shown as
                            // a toast.
                            if (commonResponseBO.getErrorResponses() != null) {
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && (commonResponseBO.getErrorResponses().getResponse().getMessage()).equalsIgnoreCase("Unauthorized operation")) {
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        // Toasts must be shown from the UI thread
                                        final String message = commonResponseBO.getErrorResponses().getResponse().getMessage();
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                            } else {
                                // instanceof also rejects a null success response, so nothing is
                                // rendered from this branch in that case.
                                if (commonResponseBO.getSuccesResponse() instanceof ChatResponseBO) {
                                    ChatResponseBO chatResponseBO = (ChatResponseBO) commonResponseBO.getSuccesResponse();
                                    if (chatResponseBO != null) {
                                        ChatResponse chatResponse = chatResponseBO.getResponse();
                                        if (chatResponse != null) {
                                            ArrayList<ListOfChatMessages> listOfChatMessages = chatResponse.getListOfChatMessages();
                                            // The list can be null if the response carries none;
                                            // the render call then leaves the current adapter
                                            // untouched.
                                            StopProgressDialogAndRenderUI(act, chatResponse.getPersona(), listOfChatMessages);
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after every parsed or blank body, including straight after the call
                        // above. With both arguments null, its UI task changes neither the list
                        // nor the persona.
                        StopProgressDialogAndRenderUI(act, null, null);
                    }


                } catch (IOException e) {
                    StopProgressDialogAndRenderUI(act, null, null);
                }
            }
        });
        thread.start();
    }


    /**
     * Called from the worker thread. If the fragment is no longer added, the loader is left as it
     * is and nothing is drawn. hideLoader runs on the calling thread; the view work is posted to
     * the activity's UI thread.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final Persona persona, final ArrayList<ListOfChatMessages> list) {
        if (isAdded()) {
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null list leaves whatever adapter is already set in place, rather than
                    // clearing the screen. An empty list replaces it with an empty one.
                    if (list != null) {
                        renderMessageList(list);
                    }
                    // A persona from the response is stored only when none is held, so a load
                    // never replaces a persona already in ChatConstant; the avatar is then redrawn
                    // from it.
                    if (ChatConstant.getInstance().getPersona() == null && persona != null) {
                        ChatConstant.getInstance().setPersona(persona);
                        renderPersonaAvatorView();
                    }
                }
            });
        }
    }

    /**
     * Example: personaId "a" came from the arguments and ChatConstant holds persona "b". personaId
     * becomes "b", the avatar is redrawn and messages for "b" are fetched. Equal ids, or no shared
     * persona, do nothing. No network check comes before this fetch.
     */
    private void renderMessageFragment() {
        Persona per = ChatConstant.getInstance().getPersona();
        if (per != null && !TextUtils.equals(personaId, ChatConstant.getInstance().getPersona().getId())) {
            personaId = ChatConstant.getInstance().getPersona().getId();
            renderPersonaAvatorView();
            getMessages(getActivity(), personaId);
        }
    }

    private void renderPersonaAvatorView() {
        Persona per = ChatConstant.getInstance().getPersona();
        if (per != null) {
            // Stays empty when the persona has no avatar; ic_me serves as both the placeholder and
            // the error image.
            String avatarUrl = "";
            if (per.getAvatar() != null)
                avatarUrl = per.getAvatar().getUrl();
            Glide.with(mContext).load(avatarUrl).asBitmap()
                    .error(R.drawable.ic_me)
                    .placeholder(R.drawable.ic_me)
                    .centerCrop().into(new BitmapImageViewTarget(avatarImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    avatarImage.setImageDrawable(circularBitmapDrawable);
                }
            });
            // The badge drawable is chosen from the persona's type by HibeUtil.
            iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
        }
    }

    /**
     * A new layout manager and adapter are built on each call, so every reload starts again at the
     * top of the list. The adapter's third argument is always null here.
     */
    private void renderMessageList(ArrayList<ListOfChatMessages> listOfChatMessages) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new MessageAdapter(mContext, listOfChatMessages, null);
        mRecyclerView.setAdapter(adapter);
    }



}
