/*
 * Implements a bottom tab bar with a home tab, a my tab and a live button, all found by id once
 * the XML children are inflated. initBottomPanel must run after inflation: it resets both tabs to
 * their unselected icon and label and registers the panel as click listener on each direct child.
 * A click repeats that reset, then highlights the chosen tab or starts CreateLiveActivity, and
 * passes the matching Constant tab flag to the optional callback. During each layout pass the free
 * horizontal width is pushed into the my tab's left margin.
 */
package com.welvafen.apollo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.CreateLiveActivity;
import com.welvafen.apollo.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class BottomContrlPanel extends RelativeLayout implements View.OnClickListener {

    private ImageText mHomeBtn;
    private ImageText mMyBtn;
    private ImageView mLiveBtn;
    private BottomPanelCallback mBottomCallback;
    /**
     * Filled in onFinishInflate with home first and my second; layoutItems relies on index 1 being
     * the my tab.
     */
    private List<ImageText> mImageTextList = new ArrayList<>();
    private Context mContext;
    private Activity activity;
    
    public BottomContrlPanel(Context context) {
        super(context);
        this.mContext = context;
    }

    public BottomContrlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public void setActivity(Activity activity) {
    	this.activity = activity;
    }

    public void setBottomCallback(BottomPanelCallback bottomCallback) {
        this.mBottomCallback = bottomCallback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHomeBtn = (ImageText) findViewById(R.id.btn_home);
        mLiveBtn = (ImageView) findViewById(R.id.btn_live);
        mMyBtn = (ImageText) findViewById(R.id.btn_my);
        mImageTextList.add(mHomeBtn);
        mImageTextList.add(mMyBtn);
    }

    public void initBottomPanel() {
        if (mHomeBtn != null) {
            mHomeBtn.setImage(R.drawable.recommend_unselect);
            mHomeBtn.setText("推荐");
        }
        if (mMyBtn != null) {
            mMyBtn.setImage(R.drawable.my_unselect);
            mMyBtn.setText("我的");
        }
        setBtnListener();
    }

    /**
     * Only direct children get the listener, so the live button and both tabs must sit directly
     * under this layout for onClick to see their ids.
     */
    private void setBtnListener() {
        int num = this.getChildCount();
        for (int i = 0; i < num; i++) {
            View v = this.getChildAt(i);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clears both tabs first, so after a click only the clicked tab can show as selected, and
        // a live click leaves neither selected.
        initBottomPanel();
        // Stays -1 for a child with an unhandled id, and the callback still receives that -1.
        int index = -1;
        switch (v.getId()) {
            case R.id.btn_home:
                index = Constant.TAB_FLAG_HOME;
                mHomeBtn.setChecked(index);
                mHomeBtn.setImage(R.drawable.recommend_selected);
                myBtnUnCheck();
                break;
            case R.id.btn_live:
            	index = Constant.TAB_FLAG_RADIO;
            	Intent intent = new Intent(mContext, CreateLiveActivity.class);
            	mContext.startActivity(intent);
            	break;
            case R.id.btn_my:
                index = Constant.TAB_FLAG_MY;
                mMyBtn.setChecked(index);
                mMyBtn.setImage(R.drawable.my_selected);
                break;
            default:
                break;
        }
        if (mBottomCallback != null) {
            mBottomCallback.onBottomPanelClick(index);
        }
    }
    
    public void myBtnUnCheck() {
        if (mMyBtn != null) {
            mMyBtn.setImage(R.drawable.my_unselect);
            mMyBtn.setText("我的");
        }
	}
    
    /**
     * Highlights only the home tab; the my tab keeps whatever icon and color it had.
     */
    public void defalutBtnChecked() {
        if (mHomeBtn != null) {
            mHomeBtn.setChecked(Constant.TAB_FLAG_HOME);
            mHomeBtn.setImage(R.drawable.recommend_selected);
        }
    }
    
    public void MyBtnChecked() {
        if (mMyBtn != null) {
            mMyBtn.setChecked(Constant.TAB_FLAG_MY);
            mMyBtn.setImage(R.drawable.my_selected);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutItems(l , t, r, b);
    }

    // Spreads the free horizontal space as the left margin of the second tab
    private void layoutItems(int left, int top, int right, int bottom) {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = right - left;
        int height = bottom - top;
        int allViewWidth = 0;
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            allViewWidth = allViewWidth + v.getWidth();
        }
        // Example: width 1080, no padding and three children 200, 150 and 200 wide give (1080 -
        // 550) / 2 = 265; integer division drops any remainder.
        int blankWidth = (width - allViewWidth - paddingLeft -paddingRight )/ (n - 1);
        // Expects a second list entry whose params are RelativeLayout params, as for any child of
        // this layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageTextList.get(1).getLayoutParams();
        params.leftMargin = blankWidth;

    }


    /**
     * Receives TAB_FLAG_HOME, TAB_FLAG_RADIO or TAB_FLAG_MY from Constant, or -1 for an unhandled
     * id.
     */
    public interface BottomPanelCallback {
        void onBottomPanelClick(int btnNum);
    }


}
