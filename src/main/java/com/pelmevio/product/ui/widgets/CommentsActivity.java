/*
 * Runs a comments screen for one post and routes taps on three of its views. The close button
 * hides the comments layout and notifies a listener, the plus button opens the comment-adding
 * screen, and the header opens the contributors list. onCreate copies the container id, post id
 * and persona id from the launching intent into fields, and onClick forwards those values as
 * extras, so the extra keys must match on both sides.
 */
package com.pelmevio.product.ui.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.comment.CommentsAddActivity;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;

import java.util.ArrayList;

public class CommentsActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG= CommentsActivity.class.getCanonicalName();
	
	private ArrayList<CommentItem> list;
	private int containerId;
	private TextView commentsDoneBtn;
	private FragmentsOpenAndCloseListeners fragmentsOpenAndCloseListeners;
	private RelativeLayout commentsLayout;
	public static final String COMMENT_COUNT_KEY="COMMENT_COUNT_KEY";
	private String mPostId, mPersonaId;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		ListView view = (ListView)findViewById(R.id.comments_lstvw);
		ImageView commentsPlusBtn = (ImageView)findViewById(R.id.comments_plus_button);
		commentsLayout = (RelativeLayout) findViewById(R.id.comments_layout);
		ImageView commentsCloseBtn = (ImageView) findViewById(R.id.comments_close_btn);
		TextView commentsHeader = (TextView) findViewById(R.id.comments_header);
		commentsCloseBtn.setOnClickListener(this);
		commentsPlusBtn.setOnClickListener(this);
		commentsHeader.setOnClickListener(this);
		// A missing CONTAINER_ID falls back to 0. A missing postId or personaId is stored as null
		// and forwarded as null.
		containerId = getIntent().getIntExtra("CONTAINER_ID", 0);
		mPostId = getIntent().getStringExtra("postId");
		mPersonaId = getIntent().getStringExtra("personaId");
		if(fragmentsOpenAndCloseListeners!=null)
		{
			fragmentsOpenAndCloseListeners.onCommentsFragmentCreated();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.comments_close_btn:
		{
			// Only the layout is hidden; the activity itself keeps running and stays on the back
			// stack.
			commentsLayout.setVisibility(View.GONE);
			if(fragmentsOpenAndCloseListeners!=null)
			{
				fragmentsOpenAndCloseListeners.onCommentsFragmentCloseButtonPressed();
				// Clearing the reference means a second press hides the layout again but sends no
				// second close callback.
				fragmentsOpenAndCloseListeners= null;
			}
			
		}
			break;
		case R.id.comments_plus_button:
			// The extras use the same keys that onCreate read, so the add screen works on the same
			// post and persona.
			Intent commentAddIntent = new Intent(CommentsActivity.this, CommentsAddActivity.class);
			commentAddIntent.putExtra("CONTAINER_ID", containerId);
			commentAddIntent.putExtra("personaId", mPersonaId);
			commentAddIntent.putExtra("postId", mPostId);
			startActivity(commentAddIntent);
			break;
		case R.id.comments_header:
			seeAllContributors();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes type 3 with ids read again from the launching intent; these hold the same values as
	 * mPostId and mPersonaId.
	 */
	private void seeAllContributors(){
		if(getIntent() != null){
			Intent intent = new Intent(this, AllContributorsActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("postId", getIntent().getStringExtra("postId"));
			intent.putExtra("personaId", getIntent().getStringExtra("personaId"));
			startActivity(intent);
		}
	}
}
