/*
 * Loads and sends messages for a chat room and passes the results to a ChatRoomView. The two
 * loaders each run a blocking OkHttp call on a new thread, parse the body into ChatResponseBO and
 * end in StopProgressDialogAndRenderUI, which hides progress and renders only a non-empty list
 * that comes with a persona. Sending a message and fetching a contact's shared personas instead
 * hand a NetworkManager to the view's makeNetworkRequest, tagged with event types 7001 and 4041.
 * Their replies come back through onSuccess, which dispatches on that tag. The loaders must be
 * called with a ChatRoomActivity, because it is cast and asked to show progress first.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.ChatResponse;
import com.pelmevio.product.response.BO.ChatResponseBO;
import com.pelmevio.product.response.BO.ChatSelectPersonaResponse;
import com.pelmevio.product.response.BO.ChatSelectPersonaResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChatRoomPresenter extends BasePresenter {

    private final ChatRoomView mView;
    /**
     * Only read in this class, so every request made through the view carries offset 0.
     */
    private int offset = 0;

    public ChatRoomPresenter(final ChatRoomView view) {
        mView = view;
    }

    /**
     * Entry point for the screen; it loads the latest messages for the contact and persona pair.
     */
    public void showChatMessageScreen(AppCompatActivity activity, String contactId, String personaId) {
        getchatmessages(activity, contactId, personaId);
    }

    /**
     * Sends one form part. A non-empty file goes as an "image" part typed image/jpg and chatText
     * is ignored; otherwise chatText goes as a "message" part with no media type. For example, a
     * zero-length byte array takes the text path.
     */
    public void sendChatMessage(String chatText, byte[] file, String contactId, String personId) {
        String content = "form-data; name=\"message\"";
        RequestBody messageBody;
        if (file != null && file.length > 0) {
            messageBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            content = "form-data; name=\"image\"";
        } else {
            messageBody = RequestBody.create(null, chatText);
        }

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(
                        Headers.of("Content-Disposition", content),
                        messageBody)
                .build();

        NetworkManager networkManager = new NetworkManager();
        networkManager.setFormattedRequestBody(body);
        // Request type 2 and event 7001 tie this call to the 7001 branch of onSuccess, where the
        // reply is parsed as FeedsBO.
        networkManager.setRequestType(2);
        networkManager.setEventType(7001);
        // The base URL is joined directly with the contact id, so it has to end exactly where that
        // id belongs; personaId follows as a separate query parameter.
        networkManager.setUrl(ApplicationUrls.CHAT_MESSAGE_POST_API + contactId + "&personaId=" + personId);
        mView.makeNetworkRequest(networkManager, offset, true);
    }

    public void getchatmessages(final Activity activity, final String contactId,
                                final String personaId) {
        // The activity must be a ChatRoomActivity. showProgress runs on the calling thread before
        // the worker starts, and each path in the worker hides progress again.
        final ChatRoomActivity mChatRoomActivity = (ChatRoomActivity) activity;
        mChatRoomActivity.showProgress();

        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {

                    // Asks for at most 20 messages of this contact for the given persona.
                    String urlStr = ApplicationUrls.GET_CHAT_ROOM_MESSAGE_API + contactId + "&personaId="
                            + personaId + "&max=20";

                    // Both headers are read from HibePreference on the worker thread for each
                    // request, with the activity as context.
                    Request request = new Request.Builder()
                            .url(urlStr)
                            .header("x-api-key", HibePreference.getApiKey(activity))
                            .header("x-auth-token", HibePreference.getAuthToken(activity))
                            .build();

                    Log.i("url", urlStr);
                    Call mcall = OKHttpManager.getOkHttpClientInstance().newCall(request);
                    // execute() blocks, which is why this runs on its own thread. A non-2xx status
                    // is turned into an IOException so that it joins the catch path below.
                    Response response = mcall.execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String resp = response.body().string();
                    Log.i("resp", resp);
                    // An empty body skips the parsing below, and progress is hidden without
                    // rendering.
                    if (resp != null && resp.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(resp, ChatResponseBO.class);
                        // An error payload hides progress and returns before the success branch is
                        // tried.
                        if (commonResponseBO.getErrorResponse() != null) {
                            StopProgressDialogAndRenderUI(null, null, null);
                            if (commonResponseBO.getErrorResponse().getResult() != null) {
                                commonResponseBO.getErrorResponse().getmErrorResponse();
                            }
                            return;
                        } else {
                            // The instanceof check also rejects a null success payload, so only a
                            // parsed ChatResponseBO reaches the render call.
                            if (commonResponseBO.getSuccesResponse() instanceof ChatResponseBO) {
                                ChatResponseBO obj = (ChatResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    ChatResponse mainResponse = obj.getResponse();
                                    // If the success payload or its response is null, progress is
                                    // hidden below without rendering.
                                    if (mainResponse != null) {
                                        Persona per = mainResponse.getPersona();
                                        FavoriteContactItem contact = mainResponse.getContact();
                                        ArrayList<ListOfChatMessages> listOfChatMessages = mainResponse.getListOfChatMessages();
                                        // Persona, contact and list are forwarded as parsed; the
                                        // early return keeps the fallback call below from hiding
                                        // progress a second time.
                                        StopProgressDialogAndRenderUI(per, contact, listOfChatMessages);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    StopProgressDialogAndRenderUI(null, null, null);
                } catch (IOException e) {
                    // Network failures, non-2xx statuses and body read errors all end here, with
                    // progress hidden and nothing rendered.
                    StopProgressDialogAndRenderUI(null, null, null);
                }
            }
        });

        thread.start();
    }

    /**
     * Same flow as getchatmessages, but it requests every message for the contact, with no persona
     * or count in the URL, and renders through the same callback.
     */
    public void getAllchatmessages(final Activity activity, final String contactId) {
        final ChatRoomActivity mChatRoomActivity = (ChatRoomActivity) activity;
        mChatRoomActivity.showProgress();

        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {

                    String urlStr = ApplicationUrls.GET_CHAT_ROOM_ALL_MESSAGE_API + contactId;

                    Request request = new Request.Builder()
                            .url(urlStr)
                            .header("x-api-key", HibePreference.getApiKey(activity))
                            .header("x-auth-token", HibePreference.getAuthToken(activity))
                            .build();

                    Log.i("url", urlStr);
                    Call mcall = OKHttpManager.getOkHttpClientInstance().newCall(request);
                    Response response = mcall.execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String resp = response.body().string();
                    Log.i("resp", resp);
                    if (resp != null && resp.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(resp, ChatResponseBO.class);
                        if (commonResponseBO.getErrorResponse() != null) {
                            StopProgressDialogAndRenderUI(null, null, null);
                            if (commonResponseBO.getErrorResponse().getResult() != null) {
                                commonResponseBO.getErrorResponse().getmErrorResponse();
                            }
                            return;
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof ChatResponseBO) {
                                ChatResponseBO obj = (ChatResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    ChatResponse mainResponse = obj.getResponse();
                                    if (mainResponse != null) {
                                        Persona per = mainResponse.getPersona();
                                        FavoriteContactItem contact = mainResponse.getContact();
                                        ArrayList<ListOfChatMessages> listOfChatMessages = mainResponse.getListOfChatMessages();
                                        StopProgressDialogAndRenderUI(per, contact, listOfChatMessages);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    StopProgressDialogAndRenderUI(null, null, null);
                } catch (IOException e) {
                    StopProgressDialogAndRenderUI(null, null, null);
                }
            }
        });

        thread.start();
    }

    /**
     * When called from the loaders this runs on the worker thread, so the view's hideProgress and
     * renderUI have to move to the main thread themselves. Rendering needs a persona and at least
     * one message: for example, a valid reply with an empty message list only hides progress. The
     * contact may still be null when rendered.
     */
    void StopProgressDialogAndRenderUI(Persona persona, FavoriteContactItem contact, ArrayList<ListOfChatMessages> chatList) {
        mView.hideProgress();
        if (persona != null && chatList != null && chatList.size() > 0) {
            mView.renderUI(persona, contact, chatList);
        }
    }

    @Override
    public void onSuccess(String resp, int eventtype, int offeset) {
        // An empty or blank body skips both branches; progress is still hidden at the end.
        if (resp != null && resp.trim().length() > 0) {
            CommonResponseBO commonResponseBO = new CommonResponseBO();
            switch (eventtype) {
                // Reply to sendChatMessage. An error payload shows the "Message Sending Error"
                // alert; otherwise the messages in the FeedsBO response go to rendSendMessageInUI,
                // which receives null if the response carries no list.
                case 7001:
                    commonResponseBO.parses(resp, FeedsBO.class);
                    if (commonResponseBO.getErrorResponse() != null) {
                        mView.showAlertDialog("Message Sending Error");
                        if (commonResponseBO.getErrorResponses().getResult() != null) {

                            commonResponseBO.getErrorResponse().getmErrorResponse();
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                Feeds mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    ArrayList<ListOfChatMessages> listOfChatMessages = mainResponse.getListOfChatMessages();
                                    mView.rendSendMessageInUI(listOfChatMessages);
                                }
                            }
                        }
                    }
                    break;
                // Reply to getContactPersonaList. The contact's shared personas are passed to
                // setContactPersonaList, and an error payload shows a plain "Error" alert.
                case 4041:
                    commonResponseBO.parses(resp, ChatSelectPersonaResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.showAlertDialog("Error");
                    } else {
                        ChatSelectPersonaResponseBO obj = (ChatSelectPersonaResponseBO) commonResponseBO.getSuccesResponse();
                        if (obj != null) {
                            ChatSelectPersonaResponse mainResponse = obj.getResponse();
                            if (mainResponse != null) {
                                ArrayList<Persona> listOfSharedPersonas = mainResponse.getListOfSharedPersonas();
                                mView.setContactPersonaList(listOfSharedPersonas);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for every event type, including unknown ones and blank bodies, so each reply
        // ends with progress hidden.
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException iOException, int eventtype) {
        mView.hideProgress();
    }

    /**
     * Request type 1 and event 4041 route the reply to the 4041 branch of onSuccess.
     */
    public void getContactPersonaList(final String contactId) {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(4041);
        networkManager.setRequestType(1);
        networkManager.setUrl(ApplicationUrls.CHAT_GET_CONTACT_PERSONA_LIST + contactId);
        mView.makeNetworkRequest(networkManager, offset, true);
    }
}
