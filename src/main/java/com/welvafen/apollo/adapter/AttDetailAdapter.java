/*
 * Turns a list of AttentionData items into rows of the detail_item layout, one row per element.
 * getCount and getItem read the constructor's list directly, so the caller owns it and any change
 * to it shows only after the hosting list view is refreshed. getView inflates a row the first
 * time, caches its child views in a ViewHolder stored as the row's tag, and on reuse only rebinds
 * the title, cover image, name and lock icon for the requested position.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.MoreAttentionData;

import java.util.List;

public class AttDetailAdapter extends BaseAdapter{
    private Context mContext;
    private List<MoreAttentionData.AttentionData> list;

    public AttDetailAdapter(Context context, List<MoreAttentionData.AttentionData> ret){
        mContext = context;
        list = ret;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row: inflate and look up children once here, so later
        // binds of a recycled row skip findViewById and read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_item, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.living_content_tv = (TextView) convertView.findViewById(R.id.living_content_tv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_bg_iv);
            holder.lock_big_iv = (ImageView) convertView.findViewById(R.id.lock_big_iv);
            holder.detail_name_tv = (TextView) convertView.findViewById(R.id.detail_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreAttentionData.AttentionData attentionData = list.get(position);
        // Both branches set the lock's visibility because a recycled row keeps the previous item's
        // state; pwdcheck "1" shows the lock, any other string such as "0" hides it.
        if (attentionData.pwdcheck.equals("1")){
            holder.lock_big_iv.setVisibility(View.VISIBLE);
        }else {
            holder.lock_big_iv.setVisibility(View.GONE);
        }
        holder.living_content_tv.setText(attentionData.slivetitle);
        Uri uri = Uri.parse(attentionData.simageurl);
        holder.detail_bg_iv.setImageURI(uri);
        holder.detail_name_tv.setText(attentionData.sdname);
        return convertView;
    }
    class ViewHolder {
        TextView name_tv,isliving_tv,living_content_tv;
        SimpleDraweeView detail_bg_iv;
        TextView detail_name_tv;
        ImageView lock_big_iv;
    }
}
