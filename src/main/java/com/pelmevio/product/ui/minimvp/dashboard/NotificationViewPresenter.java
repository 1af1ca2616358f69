/*
 * Drives a notification screen by building request descriptions for loading one notification and
 * for the user's replies to it, and handing each to the view's makeNetworkRequest with an event
 * code. onSuccess then parses the raw reply by that code: 8013 becomes a NotificationViewResponse
 * and is rendered, while 8014 through 8017 and 8019 become a SignupResponseBO and only report
 * which event succeeded. Help text takes a separate path: a worker thread makes its own
 * synchronous OkHttp call with the stored API key and auth token. In both paths an "Unauthorized
 * operation" error opens SignInActivity and finishes the current activity. Each request method
 * first checks connectivity and otherwise shows "Connection error".
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.NotificationViewResponse;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NotificationViewPresenter extends BasePresenter {
	
	
	/**
	 * Receives every UI callback; the constructor also casts the same object to Activity, so the
	 * view must be an Activity or construction throws ClassCastException.
	 */
	private final NotificationView mView; 
	private final OkHttpClient client;
	/**
	 * Set to 0 in the constructor and passed unchanged to every makeNetworkRequest call in this
	 * class.
	 */
	private int offset;
	private Activity mActivity;
	
	public NotificationViewPresenter(NotificationView view) {
		  this.offset=0;
		  client = OKHttpManager.getOkHttpClientInstance();
	      this.mView=view;
	      // mActivity is the same object as mView, kept as an Activity so the presenter can start
	      // SignInActivity and finish itself.
	      this.mActivity = (Activity) view;
	}
	

	@Override
	public void onSuccess(String mResult, int eventtype, int offset) {
		
		// The event code is the one the request method put on its NetworkManager, so each reply is
		// parsed with the response class that matches its request.
		switch (eventtype) {
		
		case 8013:
			// A null or whitespace-only reply skips parsing entirely, but the progress indicator
			// is still hidden below.
			if(mResult!=null && mResult.trim().length()>0){
				CommonResponseBO commonResponseBO=new CommonResponseBO();
				commonResponseBO.parses(mResult, NotificationViewResponse.class);
				// An error reply is acted on only when its result is non-null; otherwise nothing
				// is shown.
				if(commonResponseBO.getErrorResponses()!=null){
					if(commonResponseBO.getErrorResponses().getResult() != null){
						// The message is compared to that exact phrase, ignoring case;
						// FLAG_ACTIVITY_CLEAR_TOP makes an existing SignInActivity in the task
						// come to the front rather than a new one being stacked.
						if((commonResponseBO.getErrorResponses().getResponse().getMessage() != null) && (commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation"))){
							mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							mActivity.finish();
						}
						else{
							mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
						}
					}
				}
				else{
					// instanceof is also false for a null success response, so a missing payload
					// silently renders nothing.
					if (commonResponseBO.getSuccesResponse() instanceof NotificationViewResponse) {
						 NotificationViewResponse obj = (NotificationViewResponse)commonResponseBO.getSuccesResponse();
						 if(obj != null){	 
							 NotificationItem mainResponse = obj.getResponse();
					         if(mainResponse != null){
					        	 mView.renderUI(mainResponse);
	            			}
					      }
					}
				}
			}
			break;
			
		// Cases 8014, 8017, 8015 and 8016 have no statements of their own and fall through to
		// 8019, so all five share this parsing.
		case 8014:	
		case 8017:
		
		case 8015:
			
			case 8016:
		case 8019:
			if(mResult!=null && mResult.trim().length()>0){
				CommonResponseBO commonResponseBO=new CommonResponseBO();
				commonResponseBO.parses(mResult, SignupResponseBO.class);
				if(commonResponseBO.getErrorResponses()!=null){
					if(commonResponseBO.getErrorResponses().getResult() != null){
						if((commonResponseBO.getErrorResponses().getResponse().getMessage() != null) && (commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation"))){
							mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							mActivity.finish();
						}
						else{
							mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
						}
					}
				}
				else{
					if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
						// The event code is passed on so the view can tell which action succeeded,
						// for example 8016 for a liker thank.
						mView.renderSuccesResponse(eventtype);
	            	}
				}
			}
			break;
		default:
			break;
		}
		// Runs after every case, including default and empty replies, so progress is always
		// cleared on this path.
		mView.hideProgress();
	}

	@Override
	public void onFailed(IOException e, int eventype) {
	}

	/**
	 * Fetches one notification under event 8013, appending the id directly to the base URL with no
	 * encoding.
	 */
	public  void getNotificationItem(final Activity act,String id) {
		if(NetworkConnectionDetector.isActive(act)){
			String url=ApplicationUrls.PERSONA_GET_NOTIFICATION_ITEM + id;
			if (url != null) {
		    	 NetworkManager manager = new NetworkManager();
		    	 manager.setUrl(url);
		    	 manager.setEventType(8013);
		    	 manager.setRequestType(1);
		    	 mView.makeNetworkRequest(manager, offset, true);
		    }
		}
	    else {
	    	mView.showAlertDialog("Connection error");
	    }
	}
	
	/**
	 * Package-private, and unlike the other methods it shows progress itself and does not go
	 * through makeNetworkRequest.
	 */
	void getNotificationHelp(final Activity act, final String type){
		if (NetworkConnectionDetector.isActive(act)) {


			mView.showProgress();
			// The call blocks, so it runs on a new thread; every mView and mActivity call below
			// therefore happens on this worker thread, not the main thread.
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Request request = new Request.Builder()
								.url(ApplicationUrls.NOTIFICATION_HELP+type)
								.header("x-api-key", HibePreference.getApiKey(act))
								.header("x-auth-token", HibePreference.getAuthToken(act))
								.build();

						Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

						// A non-2xx status is turned into an IOException so it lands in the same
						// catch as transport failures, which only log and hide progress.
						if (! response.isSuccessful()) {
							throw new IOException("Unexpected code " + response);
						}

						// Reads the whole body into memory as one string before parsing.
						String responseInString = response.body().string();
						
						Log.i("responseInString",responseInString);
			        	if(responseInString!=null && responseInString.trim().length()>0){
			        		CommonResponseBO commonResponseBO=new CommonResponseBO();
			        		commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
			        		if(commonResponseBO.getErrorResponses()!=null){
			        			// Progress is hidden before any error dialog or sign-in redirect
			        			// so it does not stay visible over them.
			        			mView.hideProgress();
			            		if(commonResponseBO.getErrorResponses().getResult() != null){
			            			if((commonResponseBO.getErrorResponses().getResponse().getMessage() != null) && (commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation"))){
			            				mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			    						mActivity.finish();
			            			}
			            			else{
			            				mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
			            			}
			            		}
			            	}
			            	else{
				            	mView.hideProgress();
				            	if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
	        						 AboutUs mainResponse = null;
	        						 AboutUsResponseBO obj =(AboutUsResponseBO)commonResponseBO.getSuccesResponse();
	        						 if(obj != null){
	        							 mainResponse = obj.getResponse();
	        						 }
	        						 if(mainResponse != null){
	        							 // The view receives the Pages object from the AboutUs
	        							 // payload, not a plain string.
	        							 Pages page = mainResponse.getPage();
	        							 mView.getHelpText(page);
	            					 }
	            				}
				            }
			        	}
					} catch (IOException e) {
						Log.i("catch","error");
						 mView.hideProgress();
					}
				}
			});
			// The method returns straight away; results reach the view only through the callbacks
			// above.
			thread.start();
		} else {
			mView.showAlertDialog("Connection error");
		}
    
	}

	
	/**
	 * Sends a PUT (request type 4) with the notification id; the reply arrives as event 8019.
	 */
	public void rejectRelationShip(Activity act, String id){
		if(NetworkConnectionDetector.isActive(act)){
		   String url = ApplicationUrls.PERSONA_PUT_REJECT_RELATIONSHIP_NOTIFICATION;
		    if (url != null) {
		    	// The body carries a single notificationId entry; the same shape is used by every
		    	// action method below.
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("notificationId", id);
		    	NetworkManager manager = new NetworkManager();
		    	manager.setUrl(url);
		    	manager.setEventType(8019);
		    	manager.setRequestType(4);
		    	manager.setRequestBody(map);
		    	mView.makeNetworkRequest(manager, offset, true);
		    }
		}
	    else {
	    	mView.showAlertDialog("Connection error");
	    }
	}
	
	/**
	 * Same request shape as rejectRelationShip, but its reply is routed as event 8015.
	 */
	public void sendFollowerThankResponse(Activity act, String id){
		if(NetworkConnectionDetector.isActive(act)){
		   String url = ApplicationUrls.PERSONA_PUT_FOLLOWER_THANK;
		    if (url != null) {
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("notificationId", id);
		    	NetworkManager manager = new NetworkManager();
		    	manager.setUrl(url);
		    	manager.setEventType(8015);
		    	manager.setRequestType(4);
		    	manager.setRequestBody(map);
		    	mView.makeNetworkRequest(manager, offset, true);
		    }
		}
	    else {
	    	mView.showAlertDialog("Connection error");
	    }
	}
	
	/**
	 * Same as the follower thank except for the URL and event 8016, which lets
	 * renderSuccesResponse tell the two apart.
	 */
	public void sendLikerThankResponse(Activity act, String id){
		if(NetworkConnectionDetector.isActive(act)){
		   String url = ApplicationUrls.PERSONA_PUT_LIKER_THANK;
		    if (url != null) {
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("notificationId", id);
		    	NetworkManager manager = new NetworkManager();
		    	manager.setUrl(url);
		    	manager.setEventType(8016);
		    	manager.setRequestType(4);
		    	manager.setRequestBody(map);
		    	mView.makeNetworkRequest(manager, offset, true);
		    }
		}
	    else {
	    	mView.showAlertDialog("Connection error");
	    }
	}
	
	/**
	 * Uses request type 3 rather than 4, still with a body, and its reply arrives as event 8014.
	 */
	public void deleteReportedNotification(Activity act, String id){
		if(NetworkConnectionDetector.isActive(act)){
		    String url = ApplicationUrls.PERSONA_DELETE_REPORTED_NOTIFICATION;
		    if (url != null) {
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("notificationId", id);
		    	NetworkManager manager = new NetworkManager();
		    	manager.setUrl(url);
		    	manager.setEventType(8014);
		    	manager.setRequestType(3);
		    	manager.setRequestBody(map);
		    	mView.makeNetworkRequest(manager, offset, true);
		    }
		}
	    else {
	    	mView.showAlertDialog("Connection error");
	    }	
	}
	
    /**
     * Both choices reply under event 8017, so the view cannot tell agree from disagree by event
     * code alone.
     */
    public void agreeDisAgreeWithDislike(Activity act, String id,String type){
   	    if(NetworkConnectionDetector.isActive(act)){
   	    	String url;
   		   // Only "agree" in any case picks the agree URL; every other value, including
   		   // misspellings, picks disagree, and a null type throws NullPointerException.
   		   if(type.equalsIgnoreCase("agree")){
   		        url = ApplicationUrls.PERSONA_PUT_AGREE_WITH_DISLIKE;
   		   }
   		   else{
        	    url = ApplicationUrls.PERSONA_PUT_DISAGREE_WITH_DISLIKE;
   		   }
           if(url != null) {
        	    Map<String, String> map = new HashMap<String, String>();
        	    map.put("notificationId", id);
        	    NetworkManager manager = new NetworkManager();
        	    manager.setUrl(url);
        	    manager.setEventType(8017);
        	    manager.setRequestType(4);
        	    manager.setRequestBody(map);
        	    mView.makeNetworkRequest(manager, offset, true);
           }
        }
        else {
    	        mView.showAlertDialog("Connection error");
        }
     }

}
