/*
 * Lists PopularList entries in rows of the hot_item layout, showing each entry's name, title and
 * head portrait. The constructor initializes the image library with the given context before any
 * row exists, so the drawee views inflated later in getView can load images. getView uses a
 * ViewHolder cached in the row's tag to avoid repeated view lookups on recycled rows.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.PopularList;

import java.util.List;

public class HotAdapter extends BaseAdapter{
    private Context mContext;
    private List<PopularList> popularList;
    public HotAdapter(Context context,List<PopularList> popularList){
        mContext = context;
        this.popularList = popularList;
        // This runs on every construction of the adapter, ahead of the first getView that inflates
        // a SimpleDraweeView.
        Fresco.initialize(mContext);
    }
    @Override
    public int getCount() {
        return popularList.size();
    }

    @Override
    public Object getItem(int position) {
        return popularList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and scanned for children; recycled rows reuse the holder
        // saved with setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.hot_item, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.backgroud_iv = (SimpleDraweeView) convertView.findViewById(R.id.backgroud_iv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The local variable shadows the field of the same name, so the list itself must be
        // reached through this.
        PopularList popularList = this.popularList.get(position);
        holder.name_tv.setText(popularList.getSdname());
        // A null or empty portrait URL clears the image, so a recycled row keeps no earlier one.
        if (!TextUtils.isEmpty(popularList.getHeadportraiturl())){
            Uri uri = Uri.parse(popularList.getHeadportraiturl());
            holder.backgroud_iv.setImageURI(uri);
        } else {
            holder.backgroud_iv.setImageURI((Uri) null);
        }
        holder.content_tv.setText(popularList.getSdtitle());
        return convertView;
    }
    class ViewHolder {
        TextView name_tv, content_tv;
        SimpleDraweeView backgroud_iv;
    }
}
