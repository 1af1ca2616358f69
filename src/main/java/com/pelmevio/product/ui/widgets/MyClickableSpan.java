/*
 * Makes a range of text clickable and styles it: the span paints its text in a color resource,
 * underlines it when asked, and forwards taps to a callback given at construction.
 */
package com.pelmevio.product.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {
	private final Context mContext;
	/**
	 * Holds a color resource id, not a color value; updateDrawState resolves it through mContext.
	 */
	private int mSpanTextColor;
	private final boolean mIsUnderLine;
	private ISpanClickableCallback mCallback;

	
	public interface ISpanClickableCallback   
	{
		void spanClicked();
		// Callback that the span is clicked.
	}
	
	public MyClickableSpan(Context context,int spanTextColor,
	final boolean isUnderLine,ISpanClickableCallback callback)
	{
		mSpanTextColor =spanTextColor;
		mContext= context;
		mIsUnderLine = isUnderLine;
		mCallback = callback;
	}


	public  void onClick(View widget)
	{
		// With a null callback the span is still styled but does nothing on tap.
		if(null != mCallback)
		{
			mCallback.spanClicked();
		}
	}

	
	public  void updateDrawState(TextPaint ds) 
	{
		ds.setColor(ContextCompat.getColor(mContext, mSpanTextColor));
		// When the flag is false the paint's existing underline setting is left as it is, not
		// turned off.
		if(mIsUnderLine)
		{
			ds.setUnderlineText(true);
		}
		
	}
	
 }
