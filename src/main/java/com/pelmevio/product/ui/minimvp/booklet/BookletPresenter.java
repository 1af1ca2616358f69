/*
 * Sends booklet and post requests to the server for a BookletView screen and turns the replies
 * into view callbacks. Reads and deletes go through a NetworkManager that carries a numeric event
 * type and a URL, handed to mView.makeNetworkRequest. Their replies come back to onSuccess or
 * onFailed, which switch on that event type and parse the JSON into the matching response class.
 * An "Unauthorized operation" error sends the user to SignInActivity, other errors are shown, and
 * a good reply goes to a render method. Creating, editing and following a booklet instead build an
 * OkHttp request directly, run it synchronously on a new Thread with the api key and auth token
 * from HibePreference, and post the outcome back to the UI thread. The view must also be an
 * Activity, because the constructor casts it to one.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.EditBookletBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.PostResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BookletPresenter extends BasePresenter implements OkHttpResponse {


    /**
     * The screen that receives every callback; it is the same object as mActivity.
     */
    private BookletView mView;
    /**
     * Never changed in this class, so every request is sent with offset 0; the offset parameter of
     * onSuccess hides this field.
     */
    private int offset = 0;
    /**
     * Used to open SignInActivity and finish the screen when a reply reports an unauthorized
     * operation.
     */
    private Activity mActivity;

    /**
     * Throws ClassCastException unless the view is also an Activity.
     */
    public BookletPresenter(BookletView view) {
        mView = view;
        mActivity = (Activity) view;
    }

    /**
     * Requests help content. onSuccess parses the reply, event type 148, as AboutUsResponseBO and
     * passes its page to getHelpText.
     */
    void getHelp() {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(148);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.CHAT_HELP_POST);
        mView.makeNetworkRequest(networkManager, offset,true);

    }

    /**
     * Same flow as getHelp but with event type 147 and a different URL; onSuccess treats 147 and
     * 148 in one branch.
     */
    void getCreatedBookletHelp() {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(147);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.SHARE_BOOKLET_CREATE_HELP_POST);
        mView.makeNetworkRequest(networkManager, offset,true);

    }

    /**
     * Requests deletion of a booklet for the persona that ShareConstants holds when this is
     * called. onSuccess handles event type 5022 by calling onDeleteSuccesfull, or else shows the
     * error or the sign-in screen.
     */
    void deleteBooklet(String bookletId) {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(5022);
        networkManager.setRequestType(3);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.SHARE_DELETE_BOOKLET + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId());
        mView.makeNetworkRequest(networkManager, offset,true);

    }

    /**
     * The argument is sent as the postId query parameter. The reply, event type 6012, is handled
     * exactly like a booklet delete and also ends in onDeleteSuccesfull.
     */
    void deletePost(String bookletId) {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(6012);
        networkManager.setRequestType(3);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.SHARE_DELETE_POST + "postId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId());
        mView.makeNetworkRequest(networkManager, offset,true);
    }


    /**
     * onSuccess parses the reply, event type 5023, as FeedsBO and passes its posts and persona to
     * renderBookletFeedLIst.
     */
    void getBookletFromFeed(String bookletId) {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(5023);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        // Asks for at most 10 items.
        networkManager.setUrl(ApplicationUrls.SHARE_BOOKLET_FROM_FEED + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId() + "&max=10");
        mView.makeNetworkRequest(networkManager, offset,true);

    }

    /**
     * Sends nothing, and so triggers no callback, when NetworkConnectionDetector reports no active
     * connection. postId is appended straight after GET_SHARED_PIC_API with no key of its own,
     * unlike the other URLs here. The reply, event type 6008, is rendered through
     * renderView(ListOfPosts).
     */
    void getBookletPostDetails(final String personaId, final String postId, Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(6008);
            networkManager.setRequestType(1);
            networkManager.setUrl(ApplicationUrls.GET_SHARED_PIC_API + postId + "&personaId=" + personaId);
            mView.makeNetworkRequest(networkManager, offset,true);
        }
    }

    /**
     * Creates a booklet with a multipart POST to NEW_BOOKLET_POST plus the persona id. The call
     * blocks, so it runs on a new thread, and showProgress runs first on the caller's thread. In
     * every outcome the screen is replaced by NewBookletCreatedActivity. success is true only for
     * a 2xx reply with a non-blank body, and false for a blank body, a non-2xx status or any
     * IOException.
     */
    void sharePost(final Activity act, final String personaId, final String name, final String description, final Bitmap avatarBitmap,final String bookletType) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // name and description are plain form fields created with no media type.
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addPart(Headers.of("Content-Disposition", "form-data; name=\"name\""),
                                    RequestBody.create(null, name))
                            .addPart(Headers.of("Content-Disposition", "form-data; name=\"description\""),
                                    RequestBody.create(null, description));

                    // The banner part is optional; without a bitmap the request carries only name
                    // and description.
                    if (avatarBitmap != null) {
                        MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 30 trades image detail for a smaller upload.
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] byteArrayImages = baos.toByteArray();

                        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"banner\""),
                                RequestBody.create(MEDIA_TYPE_JPG, byteArrayImages));
                    }


                    RequestBody requestBody = multipartBuilder.build();
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.NEW_BOOKLET_POST + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .post(requestBody)
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Turns any non-2xx status into the IOException path below, so it ends in
                    // renderView with success false.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    // Only a non-blank body counts as success; its content is logged but not
                    // parsed.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        mView.hideProgress();
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView(act, true, name, description,bookletType);
                            }
                        });
                    } else {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView(act, false, name, description,bookletType);
                            }
                        });
                    }

                } catch (IOException e) {
                    // Runs on the worker thread. renderView does its work through runOnUiThread,
                    // so calling it from here is allowed.
                    renderView(act, false, name, description,bookletType);
                }
            }
        });
        thread.start();
    }

    /**
     * Opens NewBookletCreatedActivity with the outcome, the name, the description and bookletType
     * under "intent.extra.from.where". It then finishes the current screen, so back does not
     * return to the form. Posting through runOnUiThread lets the worker threads above call this
     * directly; on the UI thread, runOnUiThread runs the action at once.
     */
    void renderView(final Activity act, final boolean isSucces, final String name, final String description, final String bookletType) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent n = new Intent(act, NewBookletCreatedActivity.class);
                n.putExtra("success", isSucces);
                n.putExtra("name", name);
                n.putExtra("description", description);
                n.putExtra("intent.extra.from.where",bookletType);
                act.startActivity(n);
                act.finish();
            }
        });
    }

    /**
     * Updates a booklet with a multipart PUT to EDIT_BOOKLET_POST for the given booklet and
     * persona, on a new thread because the call blocks. On a 2xx reply with a non-blank body the
     * screen finishes with RESULT_OK and the list position pos, so the caller can tell which item
     * changed. An IOException, which includes a non-2xx status, only hides the progress and leaves
     * the screen open.
     */
    void editPost(final Activity act, final String bookletId, final String personaId, final String name, final String description, final Bitmap avatarBitmap, final int pos) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    RequestBody requestBody;
                    // The two branches differ only in the optional JPEG banner part, compressed at
                    // quality 30 as in sharePost.
                    if (avatarBitmap != null) {
                        MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        byte[] byteArrayImages = baos.toByteArray();
                        requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addPart(Headers.of("Content-Disposition", "form-data; name=\"name\""),
                                        RequestBody.create(null, name))
                                .addPart(Headers.of("Content-Disposition", "form-data; name=\"description\""),
                                        RequestBody.create(null, description))
                                .addPart(Headers.of("Content-Disposition", "form-data; name=\"banner\""),
                                        RequestBody.create(MEDIA_TYPE_JPG, byteArrayImages))
                                .build();
                    } else {
                        requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addPart(Headers.of("Content-Disposition", "form-data; name=\"name\""),
                                        RequestBody.create(null, name))
                                .addPart(Headers.of("Content-Disposition", "form-data; name=\"description\""),
                                        RequestBody.create(null, description))
                                .build();
                    }
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.EDIT_BOOKLET_POST + "bookletId=" + bookletId + "&personaId=" + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .put(requestBody)
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    // Only a non-blank body completes the edit; a blank one sets no result and
                    // does not finish the screen.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        mView.hideProgress();
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent();
                                i.putExtra("pos", pos);
                                act.setResult(Activity.RESULT_OK, i);
                                act.finish();
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }

    /**
     * Loads one booklet for editing. onSuccess parses the reply, event type 5017, as EditBookletBO
     * and passes its booklet to renderEditBooklet.
     */
    void getEditBooklet(String bookletId, String personaId) {
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(5017);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.GET_BOOKLETS_FOR_PERSONA + "bookletId=" + bookletId + "&personaId=" + personaId);
        mView.makeNetworkRequest(networkManager, offset,true);
    }

    /**
     * Only hides the progress. No message is shown and the event type is not used, so every failed
     * request ends the same way.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        mView.hideProgress();
    }

    /**
     * Parses t into the response class chosen by the event type, and each branch follows one
     * pattern. If the parse yields an error response whose message equals "Unauthorized operation"
     * ignoring case, the user goes to SignInActivity with FLAG_ACTIVITY_CLEAR_TOP and this screen
     * finishes. Any other error message goes to showErrorAlertDialog with the title "Error".
     * Otherwise the success object is unwrapped and handed to the view, and unknown event types
     * are ignored.
     */
    @Override
    public void onSuccess(String t, int eventype, int offset) {
        // A fresh parser for each reply, so no result carries over from one reply to the next.
        CommonResponseBO mCommonResponseBO = new CommonResponseBO();
        switch (eventype) {
            case 148:
            case 147:
                mCommonResponseBO.parses(t, AboutUsResponseBO.class);
                // Acts on an error only when it has a result, and progress is hidden inside that
                // check.
                if (mCommonResponseBO.getErrorResponses() != null) {
                    if (mCommonResponseBO.getErrorResponses().getResult() != null) {
                        mView.hideProgress();
                        if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null && mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    // instanceof is false for null, so this also guards against a missing success
                    // object.
                    if (mCommonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                        AboutUsResponseBO aboutUsResponseBO = (AboutUsResponseBO) mCommonResponseBO.getSuccesResponse();
                        AboutUs aboutUs = null;
                        if (aboutUsResponseBO != null)
                            aboutUs = aboutUsResponseBO.getResponse();
                        if (aboutUs != null) {
                            Pages pages = aboutUs.getPage();
                            mView.getHelpText(pages);
                        }
                    }
                }
                break;
            case 6008:
                mCommonResponseBO.parses(t, PostResponseBO.class);
                if (mCommonResponseBO.getErrorResponses() != null) {
                    // Unlike 148 and 147, progress is hidden before the result check, so any error
                    // response clears it.
                    mView.hideProgress();
                    if (mCommonResponseBO.getErrorResponses().getResult() != null) {
                        if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null && mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    if (mCommonResponseBO.getSuccesResponse() instanceof PostResponseBO) {
                        Log.i("url", "success");
                        PostResponseBO postResponseBO = (PostResponseBO) mCommonResponseBO.getSuccesResponse();
                        ListOfPosts listOfPosts = null;
                        if (postResponseBO != null)
                            listOfPosts = postResponseBO.getResponse();
                        if (listOfPosts != null) {
                            mView.renderView(listOfPosts);
                        }
                    }
                }
                break;
            case 5017:
                mCommonResponseBO.parses(t, EditBookletBO.class);
                // This branch has no getResult() check, so any error response leads straight to
                // sign-in or an alert.
                if (mCommonResponseBO.getErrorResponses() != null) {
                    mView.hideProgress();
                    if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null&& mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        mActivity.finish();
                    } else {
                        mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                    }
                } else {
                    mView.hideProgress();
                    // Cast without an instanceof test; a null success object skips rendering
                    // through the null check below.
                    EditBookletBO editBookletBO = (EditBookletBO) mCommonResponseBO.getSuccesResponse();
                    ListOfBooklets listOfBooklets = null;
                    if (editBookletBO != null)
                        listOfBooklets = editBookletBO.getResponse();
                    if (listOfBooklets != null) {
                        mView.renderEditBooklet(listOfBooklets);
                    }
                }
                break;
            case 5022:
                // A delete reply needs no content: it is parsed with AboutUsResponseBO only to
                // detect an error, and any non-error reply counts as a completed delete.
                mCommonResponseBO.parses(t, AboutUsResponseBO.class);
                if (mCommonResponseBO.getErrorResponses() != null) {
                    if (mCommonResponseBO.getErrorResponses().getResult() != null) {
                        mView.hideProgress();
                        if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null && mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    mView.onDeleteSuccesfull();
                }
                break;
            case 5023:
                mCommonResponseBO.parses(t, FeedsBO.class);
                if (mCommonResponseBO.getErrorResponses() != null) {
                    mView.hideProgress();
                    if (mCommonResponseBO.getErrorResponses().getResult() != null) {
                        if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null && mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    if (mCommonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                        // The posts and the persona from the same reply go to the view together.
                        Feeds feeds = ((FeedsBO) mCommonResponseBO.getSuccesResponse()).getResponse();
                        if (feeds != null) {
                            mView.renderBookletFeedLIst(feeds.getListOfPosts(), feeds.getPersona());
                        }
                    }
                }
                break;
            case 6012:
                // Same handling as 5022, so a post delete also ends in onDeleteSuccesfull.
                mCommonResponseBO.parses(t, AboutUsResponseBO.class);
                if (mCommonResponseBO.getErrorResponses() != null) {
                    if (mCommonResponseBO.getErrorResponses().getResult() != null) {
                        mView.hideProgress();
                        if (mCommonResponseBO.getErrorResponses().getResponse().getMessage() != null && mCommonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(mCommonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    mView.onDeleteSuccesfull();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Follows the booklet when needToUnfollow is false and unfollows it when true, using the
     * current ShareConstants persona. The request is a blocking PUT, so it runs on a new thread,
     * and no progress is shown. A non-error reply calls updateUI with the same flag. An
     * IOException, including a non-2xx status, is only logged and the view is not told.
     */
    public void followUnfollowBooklet(final Activity act, final String bookletId, final boolean needToUnfollow) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url;
                    if (!needToUnfollow)
                        url = ApplicationUrls.FOLLOW_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId();
                    else
                        url = ApplicationUrls.UNFOLLOW_BOOKLETS + "bookletId=" + bookletId + "&personaId=" + ShareConstants.getInstance().getPersona().getId();


                    // OkHttp requires a body for PUT, so an empty one is sent.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), "");

                    Request request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .put(requestBody)

                            .build();

                    Log.i("url", ApplicationUrls.GET_BOOKLETS_PIC_API);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // Parsed as SignupResponseBO only to find out whether the reply is an
                        // error.
                        commonResponseBO.parses(responseInString, SignupResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            // Called from the worker thread, so the view's showErrorAlertDialog
                            // and updateUI must switch to the UI thread themselves, as
                            // DeleteBookletActivity's showErrorAlertDialog does.
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {
                            mView.updateUI(needToUnfollow);
                        }
                    }

                } catch (IOException e) {
                    Log.i("catch", "error");
                }
            }
        });

        thread.start();

    }
}
