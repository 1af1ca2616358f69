/*
 * Callbacks that the contributors presenter uses to push feed items, a new comment position and
 * the post filter list back to its view.
 */
package com.pelmevio.product.ui.minimvp.feed;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.FeedInteractionItem;
import com.pelmevio.product.response.BO.PostsFilters;

import java.util.ArrayList;

public interface IAllContributorView extends BaseView {
    void renderFeedList(ArrayList<? extends FeedInteractionItem> arrayList, int likeCount, boolean isLoadEarlier);

    void moveToAddComment();

    void updateCommentList(int position);
    void renderPostFilter(ArrayList<PostsFilters> arrayList);
}
