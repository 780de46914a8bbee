package com.galbeza.chelipin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galbeza.chelipin.adapter.GridViewAdapter;
import com.galbeza.chelipin.util.Utils;

/**
 * Lays out adapter items as rows of fixed columns inside a vertical LinearLayout, a grid that does
 * not scroll by itself.
 */
public class GridViewInStance {

	
	private GridViewAdapter adapter;
	
	private Context context;
	private LinearLayout linearLayout;
	private LinearLayout.LayoutParams linearParams;
	private LinearLayout.LayoutParams itemParams;
	private int itemSize;
	private int width;
	private int columnWidth;
	
	public void setAdapter(GridViewAdapter<?> adapter) {
		this.adapter = adapter;
		linearLayout.removeAllViews();
		getGridView();
	}
	public GridViewInStance(Context context,LinearLayout linearLayout){
		this.context = context;
		this.linearLayout = linearLayout;
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
	}
	  
	/**
	 * Widths depend on the measured width, so rows are built on the first global layout and the
	 * listener removes itself to build only once.
	 */
	private void  getGridView(){
		final int itemCount = adapter.getDatas().size();
		this.itemSize = adapter.getColumnSize();
		ViewTreeObserver vto2 = linearLayout.getViewTreeObserver();   
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override
            public void onGlobalLayout() { 
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);    
                width  = linearLayout.getWidth(); // 获取宽度
                // Example: width 1000px, 3 columns, 10px spacing gives (1000-20)/3 = 326px per
                // column.
                columnWidth = (width-Utils.dip2px(context, adapter.getHorizonSpace())*(itemSize-1))/itemSize;
                int length  = adapter.getDatas().size()/itemSize;
                // Items left over after full rows form a shorter last row, e.g. 7 items in 3
                // columns gives 2 full rows and one of 1.
                int spareLength = itemCount%itemSize;
                boolean type =true;
                for(int j=0;j<length;j++){
                	// The vertical gap goes under every row but the last.
                	if(j==length-1&&spareLength==0){
                		type = false;
                	}
                	addViewLayout(itemSize,itemSize*j,type);
                }
                if(spareLength>0){
                	type = false;
                	addViewLayout(spareLength,itemSize*length,type);
                }
            } 
        });
	}
	private void addViewLayout(int size, int rectSize, boolean type){
		
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout mLayout = new  LinearLayout(context);
		linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(type){
			linearParams.setMargins(0, 0, 0, Utils.dip2px(context, adapter.getVerticalSpace()));
		}
		mLayout.setLayoutParams(linearParams);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setWeightSum(itemSize);
		for(int i=0;i<size;i++){
			 View view = inflater.inflate(adapter.getLayoutId(), null);
			 itemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			 // The last column takes the rounding remainder, e.g. 326 + (1000-978-20) = 328px, so
			 // the row fills the width.
			 if(i == itemSize-1){
				 int lastcColumnWidth = columnWidth + Math.round(width -(columnWidth*itemSize)-Utils.dip2px(context, adapter.getHorizonSpace())*(itemSize-1));
				  itemParams = new LinearLayout.LayoutParams(lastcColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			 }
			
			 if(i>0){
				 itemParams.setMargins(Utils.dip2px(context, adapter.getHorizonSpace()), 0, 0, 0);
			 }
			 view.setLayoutParams(itemParams); 
			 // rectSize is the index of the row's first item in the data list.
			 adapter.bindView(view,adapter.getDatas().get(rectSize+i)); 
			 mLayout.addView(view);
		}
		linearLayout.addView(mLayout);
	}
}
