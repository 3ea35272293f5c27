/*
 * Compound tab button: a LinearLayout holding an icon and a label that the XML constructor
 * inflates from imagetext_layout. Each setter checks for missing child views, so an instance built
 * with only a Context accepts calls but shows nothing.
 */
package com.welvafen.apollo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.apollo.R;
import com.welvafen.apollo.util.Constant;

public class ImageText extends LinearLayout {
	private ImageView mImageView;
	private TextView  mTextView;
	private Context mContext;
	private final int UNCHECKED_COLOR = Color.GRAY;
	private final int CHECKED_COLOR = Color.rgb(112, 199, 235);
	
	public ImageText(Context context) {
		super(context);
		this.mContext = context;
	}
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this view, then
	 * looks up the icon and the label among them.
	 */
	public ImageText(Context context,AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.imagetext_layout, this, true);
		mImageView = (ImageView) view.findViewById(R.id.image_imagetext);
		mTextView = (TextView)view.findViewById(R.id.text_imagetext);
	}
	
	public void setImage(int resId){
		if(mImageView != null){
			mImageView.setImageResource(resId);
		}
	}
	
	/**
	 * Also resets the label to gray, so setting text undoes the checked color that setChecked
	 * applies.
	 */
	public void setText(String text){
		if(mTextView != null){
			mTextView.setText(text);
			mTextView.setTextColor(UNCHECKED_COLOR);
		}
	}
	
	private void setImageSize(int width,int height){
		if(mImageView != null){
			ViewGroup.LayoutParams params = mImageView.getLayoutParams();
			params.width = width;
			params.height = height;
			mImageView.setLayoutParams(params);
		}
	}
	
	/**
	 * Colors the label with CHECKED_COLOR and picks the selected icon from the tab flag:
	 * TAB_FLAG_HOME gives the home icon and TAB_FLAG_MY the my icon.
	 */
	public void setChecked(int itemid){
		if(mTextView != null){
			mTextView.setTextColor(CHECKED_COLOR);
		}
		int resId = -1;
		switch(itemid){
		case Constant.TAB_FLAG_HOME:
			resId = R.drawable.recommend_selected;
			break;
		case Constant.TAB_FLAG_MY:
			resId = R.drawable.my_selected;
			break;
		default:
			break;
		}
		if(mImageView != null){
			mImageView.setImageResource(resId);	
		}
	}

}
