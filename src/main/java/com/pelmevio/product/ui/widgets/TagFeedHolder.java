/*
 * Holds the views of one tag feed row and fills them from a booklet. It sets the name and
 * description, loads the banner through Glide, and shows either a plus icon or a follow button
 * depending on whether the booklet is the viewer's own. Taps on the avatar go to the fragment's
 * ClickResult callback.
 */
package com.pelmevio.product.ui.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.objects.FeedItem;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.ui.fragments.TagFeedFragment;

public class TagFeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	ImageView posterIV;
	ImageView avatarIV;
	TextView titleText;
	TextView descText;
	Button followIcon;
	ImageView plusIcon;
	TagFeedFragment.ClickResult mResult;
	private Context mContext;
	public TagFeedHolder(Context context, View itemView, TagFeedFragment.ClickResult result) {
		super(itemView);
		mContext = context;
		posterIV = (ImageView) itemView.findViewById(R.id.tir_posterIV);
		avatarIV = (ImageView) itemView.findViewById(R.id.tir_avatar);
		titleText = (TextView) itemView.findViewById(R.id.tir_title);
		followIcon = (Button) itemView.findViewById(R.id.tir_followIcon);
		descText = (TextView)itemView.findViewById(R.id.tir_description);
		mResult = result;
	}
	
	/**
	 * With a null booklet nothing is reset, so a recycled holder keeps showing the values from its
	 * previous bind.
	 */
	public void bindValues(ListOfBooklets booklet, FeedItem item){
		item.getTag();
		if(booklet != null){
			titleText.setText(booklet.getName());
			descText.setText(booklet.getDescription());
			// getBanner() must return non-null here, or the bind throws before the images and
			// icons are set.
			String url = booklet.getBanner().getUrl();
				Glide.with(mContext)
				.load(url)
				.error(R.drawable.default_feed_img)
				.placeholder(R.drawable.default_feed_img)
				.animate(R.anim.fade_in)
				.into(posterIV);
			avatarIV.setBackgroundResource(R.drawable.ic_back_blue);
			
			// The viewer's own booklet gets the plus icon. Any other booklet gets the follow
			// button, labelled from its current state, for example "UnFollow" when it is already
			// followed.
			if(booklet.isViewerBooklet()){
				plusIcon.setVisibility(View.VISIBLE);
				followIcon.setVisibility(View.GONE);
			}else{
				plusIcon.setVisibility(View.GONE);
				followIcon.setVisibility(View.VISIBLE);
				if(booklet.isFollowedByViewer())
					followIcon.setText("UnFollow");
				else
					followIcon.setText("Follow");
			}
			// Listeners are set again on every bind; each call replaces the previous listener on
			// that view.
			avatarIV.setOnClickListener(this);
			plusIcon.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the avatar id is handled. Taps from any other view, the plus icon included, reach
		// default and do nothing.
		switch (v.getId()) {
		case R.id.tir_avatar:
			mResult.onClickResult();
			break;
		default:
			break;
		}
	}
}
