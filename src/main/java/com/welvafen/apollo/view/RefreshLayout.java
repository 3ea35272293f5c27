package com.welvafen.apollo.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh plus load-more: once setFooterView has given it the ListView, a user scroll
 * that reaches the list's last item while not loading sets loading (showing the footer) and calls
 * OnLoadListener.onLoad; setLoading(false) removes the footer again.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    /** Set by a user scroll, so layout passes alone never start a load. */
    private boolean isScrolling;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFooterView(Context context, ListView listView, int layoutId) {
        mListView = listView;
        mFooterView = LayoutInflater.from(context).inflate(layoutId, listView, false);
        mListView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null || mFooterView == null) {
            return;
        }
        mListView.removeFooterView(mFooterView);
        if (loading) {
            mListView.addFooterView(mFooterView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (isScrolling && atBottom && !isLoading && mOnLoadListener != null) {
            isScrolling = false;
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
