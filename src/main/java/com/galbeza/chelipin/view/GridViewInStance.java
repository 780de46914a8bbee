/*
 * Lays out adapter items as a grid of horizontal LinearLayout rows inside a vertical LinearLayout,
 * sizing each cell from the container's measured width. setAdapter clears the container and builds
 * the grid again. The width is known only after layout, so buildGridView defers the work to a
 * one-shot global layout listener. That listener adds one row for each full set of columns, then a
 * shorter last row for any remainder.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galbeza.chelipin.adapter.GridViewAdapter;
import com.galbeza.chelipin.util.Utils;

public class GridViewInStance {

	
	private GridViewAdapter adapter;
	
	private Context context;
	private LinearLayout linearLayout;
	private LinearLayout.LayoutParams linearParams;
	private LinearLayout.LayoutParams itemParams;
	private int columnSize;
	private int width;
	private int columnWidth;
	
	public void setAdapter(GridViewAdapter<?> adapter) {
		this.adapter = adapter;
		linearLayout.removeAllViews();
		buildGridView();
	}
	public GridViewInStance(Context context,LinearLayout linearLayout){
		this.context = context;
		this.linearLayout = linearLayout;
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
	}
	  
	/**
	 * For 7 items in 3 columns, full rows start at indexes 0 and 3 and keep the bottom margin,
	 * then a 1-item row at index 6 gets none. With 6 items, the second full row is the last and
	 * has no margin. columnSize must be above zero, since it divides.
	 */
	private void  buildGridView(){
		final int itemCount = adapter.getDatas().size();
		this.columnSize = adapter.getColumnSize();
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override
            public void onGlobalLayout() { 
                // Removed first, so the grid is built once per setAdapter rather than on every
                // later layout pass.
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);    
                width  = linearLayout.getWidth(); // 获取宽度
                // Uses integer division. For example, a width of 1000px, spacing of 10px and 3
                // columns give (1000-20)/3 = 326.
                columnWidth = (width-Utils.dip2px(context, adapter.getHorizonSpace())*(columnSize-1))/columnSize;
                int length  = adapter.getDatas().size()/columnSize;
                int spareLength = itemCount%columnSize;
                boolean hasBottomMargin =true;
                for(int j=0;j<length;j++){
                	if(j==length-1&&spareLength==0){
                		hasBottomMargin = false;
                	}
                	addViewLayout(columnSize,columnSize*j,hasBottomMargin);
                }
                if(spareLength>0){
                	hasBottomMargin = false;
                	addViewLayout(spareLength,columnSize*length,hasBottomMargin);
                }
            } 
        });
	}
	private void addViewLayout(int size, int startIndex, boolean hasBottomMargin){
		
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout mLayout = new  LinearLayout(context);
		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(hasBottomMargin){
			linearParams.setMargins(0, 0, 0, Utils.dip2px(context, adapter.getVerticalSpace()));
		}
		mLayout.setLayoutParams(linearParams);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setWeightSum(columnSize);
		for(int i=0;i<size;i++){
			 View view = inflater.inflate(adapter.getLayoutId(), null);
			 itemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			 // Only a full row reaches the last column, which takes the rounding remainder: 326 +
			 // (1000-978-20) = 328, so 326+10+326+10+328 fills exactly 1000px.
			 if(i == columnSize-1){
				 int lastColumnWidth = columnWidth + Math.round(width -(columnWidth*columnSize)-Utils.dip2px(context, adapter.getHorizonSpace())*(columnSize-1));
				  itemParams = new LinearLayout.LayoutParams(lastColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			 }
			
			 // Horizontal spacing goes on the left of every cell except the first in its row.
			 if(i>0){
				 itemParams.setMargins(Utils.dip2px(context, adapter.getHorizonSpace()), 0, 0, 0);
			 }
			 view.setLayoutParams(itemParams); 
			 // startIndex is the index of the row's first item in the data list.
			 adapter.bindView(view,adapter.getDatas().get(startIndex+i)); 
			 mLayout.addView(view);
		}
		linearLayout.addView(mLayout);
	}
}
