/*
 * Serializable feed entry holding a post list, a tag and a feedType int that starts as
 * FEED_TYPE_NORMAL; setFeedType accepts any int, not just the two constants.
 */
package com.pelmevio.product.objects;

import com.pelmevio.product.response.BO.ListOfPosts;

import java.io.Serializable;

public class FeedItem implements Serializable {

	public static final int FEED_TYPE_NORMAL = 1;
	public static final int FEED_TYPE_TAG = 2;

	private int feedType = FEED_TYPE_NORMAL;

	public int getFeedType() {
		return feedType;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	private ListOfPosts generalFeed;
	private Tag tag;

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	/**
	 * Fixed so serialized instances keep loading while the class shape stays compatible.
	 */
	private static final long serialVersionUID = 9207806284849858653L;

	public FeedItem() {
	}

	public ListOfPosts getGeneralFeed() {
		return generalFeed;
	}

	public void setGeneralFeed(ListOfPosts generalFeed) {
		this.generalFeed = generalFeed;
	}

}
