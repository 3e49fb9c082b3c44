/*
 * A ListView that can be inflated from layout XML, keeping the Context it was created with
 * alongside three private state fields.
 */
package com.x8k.framework.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BouncyListView extends ListView {
 

	private Context context;
	

	
	public BouncyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
 
	}
   
	private boolean outBound = false;
	private int firstOut;
	private int distance;
 
}
