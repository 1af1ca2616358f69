/*
 * Holds the feed-type codes and key strings used across the app. It also keeps a lazily created
 * singleton that stores the current Persona and facet list in static fields. The singleton maps
 * persona type names to drawable resource ids. Because the setters write static fields, every
 * reference sees the same value.
 */
package com.pelmevio.product.constants;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public class ShareConstants {

	/**
	 * Distinct int codes 1 through 8, one for each kind of feed item.
	 */
	public static final int FEED_TYPE_LIKE = 1;
	public static final int FEED_TYPE_DISLIKE = 2;
	public static final int FEED_TYPE_COMMENT = 3;
	public static final int FEED_TYPE_AUDIENCE = 4;
	public static final int FEED_TYPE_CONVERSATION = 5;
	public static final int FEED_TYPE_CONTACT = 6;
	public static final int FEED_TYPE_COMMENT_VISIBLE = 7;
	public static final int FEED_TYPE_VISIBLE_ICON = 8;

	public static final String FEED_TYPE = "type";
	public static final String COUNT_KEY = "count";

	public static final String CONTAINER_ID = "container_id";
	public static final String VIEW_TYPE = "viewer_type";

	public static final String POST_ID_KEY = "postId";
	public static final String FROM_KEY = "from";
	public static final String SHARED_AUDIENCE_IDS_KEY = "sharedWithAudienceIds";

	public static final String REPLY_COMMENT_ID = "replyCommentId";
	public static final String REPLY_TO_COMMENT_ID = "replyToCommentId";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ShareConstants instance = null;
	private static Persona persona;
	private static ArrayList<FacetList> facetList;
	
	public ArrayList<FacetList> getFacetList() {
		return facetList;
	}

	public void setFacetList(ArrayList<FacetList> facetList) {
		this.facetList = facetList;
	}

	private ShareConstants() {

	}

	public void setPersona(Persona persona) {
		this.persona = persona;
	}

	public static ShareConstants getInstance() {
		if (instance == null) {
			instance = new ShareConstants();
		}
		return instance;
	}

	public Persona getPersona() {
		return persona;
	}

	/**
	 * Compares type case-insensitively with four persona names, so "Professional" gives
	 * home_icon2. Any other string returns 0, which is not a valid resource id. A null type throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	public int drawableType(String type){
		int id = 0;
		if(type.equalsIgnoreCase("personal")){
			id = R.drawable.home_icon1;
		}else if(type.equalsIgnoreCase("professional")){
			id = R.drawable.home_icon2;
		}else if(type.equalsIgnoreCase("academic")){
			id = R.drawable.home_icon3;
		}else if(type.equalsIgnoreCase("anonymous")){
			id = R.drawable.home_icon4;
		}
		return id;

	}

	/**
	 * Uses the same four-way match as drawableType but returns the feed header icons. Unknown
	 * names also return 0.
	 */
	public int personaIconDrawable(String type){
		int id = 0;
		if(type.equalsIgnoreCase("personal")){
			id = R.drawable.ic_feed_header_personal;
		}else if(type.equalsIgnoreCase("professional")){
			id = R.drawable.ic_feed_header_professional;
		}else if(type.equalsIgnoreCase("academic")){
			id = R.drawable.ic_feed_header_academic;
		}else if(type.equalsIgnoreCase("anonymous")){
			id = R.drawable.ic_feed_header_anonymous;
		}
		return id;

	}
}
