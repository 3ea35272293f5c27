/*
 * PopupWindow whose content view is inflated from item_popupwindows when it is constructed; this
 * class sets no size, so callers must set it.
 */
package com.welvafen.apollo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.welvafen.apollo.R;

public class MyPopupWindow extends PopupWindow{
	Context mContext;
	private LayoutInflater mInflater;
	private View mView;
	public MyPopupWindow(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.item_popupwindows, null);
		
		this.setContentView(mView);
	}
}
