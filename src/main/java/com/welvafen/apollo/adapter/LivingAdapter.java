/*
 * Feeds the home grid of current lives: each LiveData in the list becomes a detail_item row. The
 * adapter keeps the caller's list by reference, so later changes to it appear once the caller
 * notifies the adapter, and item ids are just positions, which do not stay stable across changes.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LiveData;

import java.util.List;

/**
 * Home grid of the lives now: each detail_item row shows the "直播中" mark, the lock when pwdcheck
 * is "1", the title, the cover and the anchor.
 */
public class LivingAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveData> list;

    public LivingAdapter(Context context, List<LiveData> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty one gives an empty grid.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_item, null);
            holder.living_content_tv = (TextView) convertView.findViewById(R.id.living_content_tv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_bg_iv);
            holder.lock_big_iv = (ImageView) convertView.findViewById(R.id.lock_big_iv);
            holder.isliving_tv = (TextView) convertView.findViewById(R.id.isliving_tv);
            holder.detail_name_tv = (TextView) convertView.findViewById(R.id.detail_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveData data = list.get(position);
        // Every view is set on each call, so a recycled row keeps nothing of its previous item.
        holder.lock_big_iv.setVisibility("1".equals(data.getPwdcheck()) ? View.VISIBLE : View.GONE);
        // The live mark is made visible on every row, whatever the entry.
        holder.isliving_tv.setVisibility(View.VISIBLE);
        holder.living_content_tv.setText(data.getSlivetitle());
        // A missing cover passes null instead of parsing an empty string, which blanks the image.
        holder.detail_bg_iv.setImageURI(TextUtils.isEmpty(data.getSimageurl()) ? null : Uri.parse(data.getSimageurl()));
        holder.detail_name_tv.setText(data.getSdname());
        return convertView;
    }

    class ViewHolder {
        TextView living_content_tv, isliving_tv, detail_name_tv;
        SimpleDraweeView detail_bg_iv;
        ImageView lock_big_iv;
    }
}
