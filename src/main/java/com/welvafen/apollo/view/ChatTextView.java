/*
 * Shows chat messages as a scrolling list of styled text rows kept in memory. showMsg appends a
 * message, trims the list to the newest MAX_LINES entries, refreshes the inner adapter and scrolls
 * to the last row. The adapter reads mMessages directly, so the view and adapter share one list.
 */
package com.welvafen.apollo.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvafen.apollo.R;

import java.util.ArrayList;

public class ChatTextView extends ListView {

	ArrayList<Spannable> mMessages;
	private static final int MAX_LINES = 100;
	private final CustomAdapter mAdapter;
	
	public ChatTextView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  mMessages = new ArrayList<Spannable>();
	  mAdapter = new CustomAdapter();
	  setAdapter(mAdapter);
	}
	
	public void showMsg(Spannable msg) {
		mMessages.add(msg);
		// Example: the 101st message raises the size to 101, so index 0 is dropped and 100 remain,
		// oldest first.
		if (mMessages.size() > MAX_LINES) {
			mMessages.remove(0);
		}
		
		mAdapter.notifyDataSetChanged();
		smoothScrollToPosition(mAdapter.getCount() - 1);
	}
	
	private class Message {
		public String sender;
		public String msg;
		public Message(String sender, String msg) {
			this.msg = msg;
			this.sender = sender;
		}
	}
	
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
	      return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
	      return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
	      return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
	      if (convertView == null) {
	        // The row layout's root must be a TextView, since getView casts the view to one and
	        // reuses it for later rows.
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.char_msg_view, null);
	      }
	      
	      TextView tv = (TextView) convertView;
	      tv.setText((Spannable)getItem(position));
	      return convertView;
		}
	}
}
