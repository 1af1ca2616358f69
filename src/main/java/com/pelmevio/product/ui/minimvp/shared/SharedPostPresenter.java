/*
 * Presenter for sharing posts. It loads a persona's booklets and audiences, and it uploads a batch
 * of posts to a booklet. It reports back through a SharedPostView that must also be the Activity.
 * Each request runs on a new Thread with a blocking OkHttp call that carries the api key and auth
 * token from HibePreference. Replies are parsed by CommonResponseBO: an "Unauthorized operation"
 * error sends the user to SignInActivity, other errors go to the view's error dialog, and list
 * results reach the view on the UI thread via stopSharedProgressDialogAndRenderUI.
 */
package com.pelmevio.product.ui.minimvp.shared;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.Profile;
import com.pelmevio.product.objects.SharePostDAO;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class SharedPostPresenter extends BasePresenter {

    private SharedPostView mView;
    private ArrayList<Profile> myList;
    private Activity mActivity;

    public SharedPostPresenter(SharedPostView view) {
        this.mView = view;
        // Throws ClassCastException unless the view is an Activity; mActivity is used only for the
        // sign-in redirect.
        this.mActivity = (Activity) mView;
    }

    @Override
    public void onSuccess(String responseData, int eventType, int position) {
    }

    @Override
    public void onFailed(IOException ex, int eventType) {
    }

    /**
     * personaId is appended directly to the URL; persona "42", for example, requests
     * GET_SHARED_PLUS_ICON_API + "42".
     */
    public void plusIcon(final Activity act, final String personaId) {
        mView.showProgress();

        // Android does not allow the blocking execute() call on the main thread, so the request
        // runs on a new background thread and the results are posted back through
        // act.runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Request request = new Request.Builder().url(ApplicationUrls.GET_SHARED_PLUS_ICON_API + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act)).header("x-auth-token", HibePreference.getAuthToken(act)).build();


                    Log.i("url", ApplicationUrls.GET_SHARED_PLUS_ICON_API);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                    // A non-2xx status becomes an IOException and lands in the catch below, which
                    // renders the empty state.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    // A null or blank body skips both parsing and rendering.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonBO = new CommonResponseBO();
                        commonBO.parses(responseInString, FeedsBO.class);
                        // Error path: the view is first reset to zero counts and null lists, and
                        // then the message decides between re-login and an error dialog.
                        if (commonBO.getErrorResponses() != null) {
                            stopSharedProgressDialogAndRenderUI(act, 0, 0, null, null, null);
                            if (commonBO.getErrorResponses().getResult() != null) {
                                // The text "Unauthorized operation", matched ignoring case, starts
                                // SignInActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
                                // activity.
                                if (commonBO.getErrorResponses().getResponse().getMessage() != null && commonBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();
                                } else {
                                    mView.showErrorAlertDialog(commonBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }

                        } else {

                            // The view gets an empty render before the payload is unpacked, so a
                            // success body without a Feeds response stays at zero counts and null
                            // lists; a full payload is rendered a second time below.
                            stopSharedProgressDialogAndRenderUI(act, 0, 0, null, null, null);
                            if (commonBO.getSuccesResponse() instanceof FeedsBO) {
                                Log.i("url", "success");
                                FeedsBO obj = (FeedsBO) commonBO.getSuccesResponse();
                                Feeds mainResponse = null;
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    Persona per = mainResponse.getPersona();
                                    int totalAudience = mainResponse.getTotalAudiences();
                                    int totalBooklet = mainResponse.getTotalBooklets();


                                    ArrayList<ListOfBooklets> list = mainResponse.getListOfBooklets();
                                    ArrayList<Audience> audienceList = mainResponse.getListOfAudiences();


                                    // The booklet total goes first and the audience total second,
                                    // matching the parameter order of
                                    // stopSharedProgressDialogAndRenderUI.
                                    stopSharedProgressDialogAndRenderUI(act, totalBooklet, totalAudience, list, audienceList, per);
                                }

                            }
                        }
                    }
                } catch (IOException e) {
                    Log.i("catch", "error");
                    // Network and HTTP-status failures end in an empty render, with no error
                    // message shown.
                    stopSharedProgressDialogAndRenderUI(act, 0, 0, null, null, null);
                }


            }
        });
        thread.start();
    }

    /**
     * Uploads all posts as one multipart POST to SHARE_POST_API + personaId; fromWhere decides
     * where the user goes after a successful upload.
     */
    void sharePost(final Activity act, final String personaId, final ArrayList<SharePostDAO> postDAOArrayList, final String bookletId, final JSONArray audienceArray, final String fromWhere) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    // With audiences, the form carries audienceIds (the JSON array's toString),
                    // bookletId and totalPosts; without them, it carries only bookletId and
                    // totalPosts.
                    if (audienceArray != null) {
                        builder.setType(MultipartBody.FORM)
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"audienceIds\""),
                                        RequestBody.create(null, audienceArray.toString()))
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"bookletId\""),
                                        RequestBody.create(null, bookletId)
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"totalPosts\""),
                                        RequestBody.create(null, "" + postDAOArrayList.size())
                                );
                    } else {
                        builder.setType(MultipartBody.FORM)
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"bookletId\""),
                                        RequestBody.create(null, bookletId)
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"totalPosts\""),
                                        RequestBody.create(null, "" + postDAOArrayList.size())
                                );
                    }


                    // totalPosts counts every entry in the list, including entries that add no
                    // parts below.
                    if (postDAOArrayList != null) {

                        // Part names are 1-based. With two posts, where the first has an image and
                        // a message and the second only a message, the form gets post1.image,
                        // post1.message and post2.message, and totalPosts is 2.
                        for (int i = 0; i < postDAOArrayList.size(); i++) {

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();

                            if (postDAOArrayList.get(i).getMyImageList() != null) {
                                // The Bitmap is re-encoded as JPEG at quality 30 on the 0–100
                                // scale, which trades image detail for a smaller upload, and is
                                // sent as image/jpg.
                                postDAOArrayList.get(i).getMyImageList().compress(Bitmap.CompressFormat.JPEG, 30, stream);
                                byte[] byteArray = stream.toByteArray();
                                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"post" + (i + 1) + ".image\""), RequestBody.create(MEDIA_TYPE_JPG, byteArray));
                            }


                            // A null or empty message adds no part.
                            if (postDAOArrayList.get(i).getMessage() != null && postDAOArrayList.get(i).getMessage().length() > 0) {
                                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"post" + (i + 1) + ".message\""), RequestBody.create(null, postDAOArrayList.get(i).getMessage()));
                            }

                            Log.d("image", "image");
                        }


                    }
                    RequestBody requestBody = builder.build();
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_POST_API + personaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .post(requestBody)
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();

                    CommonResponseBO commonBO = new CommonResponseBO();
                    // The reply is parsed with SignupResponseBO only to tell an error from a
                    // success; on success the body is merely logged.
                    commonBO.parses(responseInString, SignupResponseBO.class);
                    if (commonBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        // Same unauthorized handling as in plusIcon, redirecting through
                        // mActivity.
                        if (commonBO.getErrorResponses().getResponse().getMessage() != null && commonBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.showErrorAlertDialog(commonBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    } else {
                        Log.d("post resp", responseInString);
                        mView.hideProgress();
                        // Only a caller passing "ShareFragment" (ignoring case) opens
                        // ProfileFeedsActivity with the from-where extra "Share". Every successful
                        // upload finishes act.
                        if (fromWhere.equalsIgnoreCase("ShareFragment"))
                            act.startActivity(new Intent(act, ProfileFeedsActivity.class).putExtra("intent.extra.from.where", "Share"));
                        act.finish();
                    }
                } catch (Exception e) {
                    // Any exception, including one from a null fromWhere or a null
                    // postDAOArrayList, only hides progress: no message is shown and act stays
                    // open.
                    Log.i("catch", "error");
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }


    /**
     * Hides progress on the calling thread, which is the request thread here, then posts the list
     * render to act's UI thread.
     */
    void stopSharedProgressDialogAndRenderUI(Activity act, final int totalBookletCount, final int audiencecount, final ArrayList<ListOfBooklets> list, final ArrayList<Audience> audienceList, final Persona per) {
        mView.hideProgress();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The booklet total travels in the view's position slot and the audience total in
                // its eventType slot.
                mView.renderAudienceAndBookletList(totalBookletCount, audiencecount, list, audienceList);
            }
        });
    }


}
