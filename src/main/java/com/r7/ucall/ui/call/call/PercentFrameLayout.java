/*
 * A view group that takes whatever size its parent allows and centres every visible child inside a
 * box. The box's top-left corner is shifted by the offset. Its size is a fixed pixel size, a
 * percentage of this layout, or the whole layout. setSize and setPercent exclude each other
 * because each resets the other pair to -1. None of the setters request a new layout, so changes
 * apply on the next measure and layout pass.
 */
package com.r7.ucall.ui.call.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup
{
	/**
	 * Position of the centring box's top-left corner, in this view's own coordinates.
	 */
	private int xOffset = 0;
	private int yOffset = 0;

	/**
	 * A value of -1 means "not set". With both the fixed size and the percentage unset, the box
	 * uses the full measured dimension.
	 */
	private int mWidth = -1;
	private int mHeight = -1;
	private int mWidthPercent = -1;
	private int mHeightPercent = -1;

	public PercentFrameLayout( Context context )
	{
		super(context);
	}

	public PercentFrameLayout( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public PercentFrameLayout( Context context, AttributeSet attrs, int defStyle )
	{
		super(context, attrs, defStyle);
	}

	public void clearData(){
		xOffset = 0;
		yOffset = 0;

		mWidth = -1;
		mHeight = -1;
		mWidthPercent = -1;
		mHeightPercent = -1;
	}

	public void setOffset(int xOffset, int yOffset)
	{
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public void setSize( int w, int h )
	{
		mWidth = w;
		mHeight = h;

		mWidthPercent = -1;
		mHeightPercent = -1;
	}

	public void setPercent( int wP, int hP )
	{
		mWidth = -1;
		mHeight = -1;

		mWidthPercent = wP;
		mHeightPercent = hP;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and Integer.MAX_VALUE
		// for UNSPECIFIED.
		int w = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
		int h = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
		setMeasuredDimension(View.MeasureSpec.makeMeasureSpec( w, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( h, View.MeasureSpec.EXACTLY ));

		int regW = (mWidth == -1) ? w : mWidth;
		// The percentage wins over the fixed size: with w = 1000 and mWidthPercent = 50, calW =
		// 500.
		int calW = (mWidthPercent != -1) ? (w * mWidthPercent / 100) : regW;

		int regH = (mHeight == -1) ? h : mHeight;
		int calH = (mHeightPercent != -1) ? (h * mHeightPercent / 100) : regH;

		// Children are capped at the box size with AT_MOST, so they can be smaller than the box
		// and are then centred in it.
		int childWidthMS = View.MeasureSpec.makeMeasureSpec( calW, View.MeasureSpec.AT_MOST );
		int childHeightMS = View.MeasureSpec.makeMeasureSpec( calH, View.MeasureSpec.AT_MOST );

		int count = getChildCount();
		for ( int i = 0; i < count; ++i )
		{
			View child = getChildAt(i);
			if ( child.getVisibility() == GONE )
				continue;

			child.measure( childWidthMS, childHeightMS );
		}
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		// The box is recomputed from the final bounds the same way as in onMeasure, so the two
		// passes agree.
		int w = (r - l);
		int h = (b - t);

		int regW = (mWidth == -1) ? w : mWidth;
		int calW = (mWidthPercent != -1) ? (w * mWidthPercent / 100) : regW;

		int regH = (mHeight == -1) ? h : mHeight;
		int calH = (mHeightPercent != -1) ? (h * mHeightPercent / 100) : regH;

		// l and t are reused as the box origin; child coordinates are relative to this view, not
		// to the parent.
		l = xOffset;
		t = yOffset;

		int count = getChildCount();
		for ( int i = 0; i < count; ++i )
		{
			View child = getChildAt(i);
			if ( child.getVisibility() == GONE )
				continue;

			int childW = child.getMeasuredWidth();
			int childH = child.getMeasuredHeight();
			// For example, xOffset = 20, calW = 500 and childW = 300 give chL = 20 + 100 = 120. A
			// child wider than the box overhangs equally on both sides.
			int chL = l + ((calW - childW) / 2);
			int chT = t + ((calH - childH) / 2);

			child.layout( chL, chT, chL + childW, chT + childH );
		}
	}

	@Override
	public boolean shouldDelayChildPressedState()
	{
		// Returning false makes children show their pressed state immediately instead of after the
		// scroll-detection delay.
		return false;
	}
}
