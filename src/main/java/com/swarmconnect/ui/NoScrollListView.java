package com.swarmconnect.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context) {
		super(context);
	}
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an unspecified height, ListView measures one row plus list padding and both fading
		// edges.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
		int h = 0;
		// Recovers one row height: a measured 70 with padding 4+4 and fading edges of 6 each gives
		// 50.
		int itemsHeight = getMeasuredHeight() - (this.getListPaddingTop()+this.getListPaddingBottom() + 2 * getVerticalFadingEdgeLength());
		
		// Take the number of items adapter has times the item height
		h = getListPaddingTop()+ getListPaddingBottom() + (itemsHeight * getCount());
		
		// Add up the heights of all the current children
		int actualHeight = 0;
		for (int i=0; i<getChildCount(); i++) {
			View child = getChildAt(i);
			if(child != null){
				actualHeight += child.getHeight();
			}
		}

		// If the children heights exist yet, add the padding
		if (actualHeight != 0) {
			h = getListPaddingTop() + getListPaddingBottom() + actualHeight;
		}
		setMeasuredDimension(getMeasuredWidth(), h);
	}

}
