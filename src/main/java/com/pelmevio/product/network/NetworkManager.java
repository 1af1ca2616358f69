/*
 * Describes one HTTP request through setters (url, method code, a field map or a prebuilt body,
 * event type) and sends it with fetchJsonData. The setters must be called first. fetchJsonData
 * builds an OkHttp request for the chosen method, adding api key and auth token headers read from
 * HibePreference. It then enqueues the request on the client from OKHttpManager. Results go to an
 * OkHttpResponse callback on an OkHttp background thread, and only while the given activity is
 * still reachable.
 */
package com.pelmevio.product.network;

import android.app.Activity;
import android.util.Log;

import com.pelmevio.product.store.preference.HibePreference;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Manager class of all network calls
 */

public class NetworkManager {
    /**
     * Method codes read by the switch in fetchJsonData. Any other value matches no case, so no
     * request is built.
     */
    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_PUT = 4;

    // url for the request
    private String url;
    // request body parameters
    private Map<String, String> requestBody;
    // type of request
    private int requestType;
    //formatted request body parameters
    private RequestBody formattedRequestBody;
    //type of events

    private int eventType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Map<String, String> requestBody) {
        this.requestBody = requestBody;
    }

    public RequestBody getFormattedRequestBody() {
        return formattedRequestBody;
    }

    /**
     * For POST and PUT this body takes precedence over the requestBody map. DELETE always uses the
     * map.
     */
    public void setFormattedRequestBody(RequestBody body) {
        this.formattedRequestBody = body;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * offSet is passed unchanged to onSuccess as its callBackId. Both callbacks read eventType
     * from this object when the response arrives, not when the call is made, so changing it in
     * between changes what the callback receives.
     */
    public void fetchJsonData(Activity activity, final OkHttpResponse callback, final int offSet){

        Request req = null;
        Log.i("url",url);
        // The activity is held weakly so a pending call does not keep a closed screen in memory.
        // If it has been collected, both results are dropped and no callback runs.
        final WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        OkHttpClient client = OKHttpManager.getOkHttpClientInstance();

        try {
            switch (this.requestType) {
                case NetworkManager.TYPE_GET:
                    req = get(url, activity);
                    break;
                case NetworkManager.TYPE_POST:
                    // When a prebuilt body is set, the field map is ignored.
                    if (this.formattedRequestBody != null) {
                        req = post(url, this.formattedRequestBody, activity);
                    } else {
                        req = post(url, requestBody, activity);
                    }
                    break;
                case NetworkManager.TYPE_DELETE:
                    req = delete(url, requestBody, activity);
                    break;
                case NetworkManager.TYPE_PUT:
                    if (this.formattedRequestBody != null){
                        req = put(url, this.formattedRequestBody, activity);
                    } else {
                        req = put(url, requestBody, activity);
                    }
                    break;
            }

            // enqueue returns at once. The call and both callbacks run on OkHttp's dispatcher
            // threads, not the UI thread.
            Call call = client.newCall(req);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Activity currentActivity = activityWeakReference.get();
                    if (currentActivity != null && callback != null) {
                        callback.onFailed(e, eventType);
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // OkHttp calls onResponse for every HTTP status, so a 404 or 500 body also
                    // reaches onSuccess as text. The body is read before the activity is checked.
                    final String jSonData = response.body().string();
                    Activity currentActivity = activityWeakReference.get();
                    if (currentActivity != null && callback != null) {
                        callback.onSuccess(jSonData, eventType, offSet);
                    }
                }
            });
        } catch (IOException e){

        }

    }

    /**
     * Any URL that contains the explainer-slides key query is sent without the api key and auth
     * token headers. Every other GET carries both.
     */
    public Request get(String url, Activity activity) throws IOException {

        if(!url.contains("explainer/slides/?explainerKey=")){
            return new Request.Builder()
                    .url(url)
                    .header("x-api-key", HibePreference.getApiKey(activity))
                    .header("x-auth-token", HibePreference.getAuthToken(activity))
                    .build();
        }else{
            return new Request.Builder()
                    .url(url)
                    .build();
        }

    }

    /**
     * Form-encodes the map in the map's iteration order.
     */
    private Request post(String url, Map<String,String> bodyParams, Activity activity) {
        RequestBody formBody = buildRequestBodyFormEncoding(bodyParams);
        return new Request.Builder()
                .url(url)
                .header("x-api-key", HibePreference.getApiKey(activity))
                .header("x-auth-token", HibePreference.getAuthToken(activity))
                .post(formBody)
                .build();
    }

    private Request post(String url, RequestBody formattedRequestBody, Activity activity) {
        return new Request.Builder()
                .url(url)
                .header("x-api-key", HibePreference.getApiKey(activity))
                .header("x-auth-token", HibePreference.getAuthToken(activity))
                .post(formattedRequestBody)
                .build();
    }

    private Request put(String url,  Map<String,String> bodyParams, Activity activity) {
        RequestBody formBody;
        if(bodyParams != null){
            formBody = buildRequestBodyFormEncoding(bodyParams);
        } else {
            formBody = RequestBody.create(MediaType.parse("*/*"), "");
        }
        return new Request.Builder()
                .url(url)
                .header("x-api-key", HibePreference.getApiKey(activity))
                .header("x-auth-token", HibePreference.getAuthToken(activity))
                .put(formBody)
                .build();
    }

    private Request put(String url, RequestBody formattedRequestBody, Activity activity) {
        return new Request.Builder()
                .url(url)
                .header("x-api-key", HibePreference.getApiKey(activity))
                .header("x-auth-token", HibePreference.getAuthToken(activity))
                .put(formattedRequestBody)
                .build();
    }

    private Request delete(String url,  Map<String,String> bodyParams, Activity activity) {
        RequestBody formBody;
        if(bodyParams != null){
            formBody = buildRequestBodyFormEncoding(bodyParams);
        } else {
            formBody = RequestBody.create(MediaType.parse("*/*"), "");
        }

        return new Request.Builder()
                .url(url)
                .header("x-api-key", HibePreference.getApiKey(activity))
                .header("x-auth-token", HibePreference.getAuthToken(activity))
                .delete(formBody)
                .build();
    }

    /**
     * Each entry becomes one form field in iteration order. For example, a map holding a=1 then
     * b=2 encodes as a=1&b=2.
     */
    private FormBody buildRequestBodyFormEncoding(Map<String, String> mapValues) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> singleEntry : mapValues.entrySet()) {
            formBodyBuilder.add(singleEntry.getKey(), singleEntry.getValue());
        }
        FormBody formBody = formBodyBuilder.build();
        return formBody;
    }
}
