/*
 * Lays out MoreLive items in detail_item rows, one per element of the caller's list, showing
 * title, cover image and name. The constructor initializes the image library with the context
 * before any drawee view is inflated. getView caches child views in a ViewHolder stored as the tag
 * and, from each item's pwdcheck value, shows or hides the lock icon and isliving_tv as a pair.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.MoreLiveData;

import java.util.List;

public class LivingDetailAdapter extends BaseAdapter{
    private Context mContext;
    List<MoreLiveData.MoreLive> list;
    public LivingDetailAdapter(Context context,List<MoreLiveData.MoreLive>list){
        mContext = context;
        this.list = list;
        // Initialization happens on each construction, before the first row with a
        // SimpleDraweeView is created in getView.
        Fresco.initialize(mContext);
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
        // Position is the id, so ids do not survive insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its six children looked up once; a recycled row gets them back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_item, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.living_content_tv = (TextView) convertView.findViewById(R.id.living_content_tv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_bg_iv);
            holder.lock_big_iv = (ImageView) convertView.findViewById(R.id.lock_big_iv);
            holder.detail_name_tv = (TextView) convertView.findViewById(R.id.detail_name_tv);
            // isliving_tv is cached here because its visibility follows the lock's for every item.
            holder.isliving_tv = (TextView) convertView.findViewById(R.id.isliving_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreLiveData.MoreLive moreLive = list.get(position);
        // Both views change together and both branches set them, so recycled rows reset; "1" shows
        // both, any other string such as "0" hides both.
        if (moreLive.getPwdcheck().equals("1")){
            holder.lock_big_iv.setVisibility(View.VISIBLE);
            holder.isliving_tv.setVisibility(View.VISIBLE);
        }else {
            holder.lock_big_iv.setVisibility(View.GONE);
            holder.isliving_tv.setVisibility(View.GONE);
        }
        holder.living_content_tv.setText(moreLive.getSlivetitle());
        Uri uri = Uri.parse(moreLive.getSimageurl());
        holder.detail_bg_iv.setImageURI(uri);
        holder.detail_name_tv.setText(moreLive.getSdname());
        return convertView;
    }
    class ViewHolder {
        TextView name_tv,isliving_tv,living_content_tv;
        SimpleDraweeView detail_bg_iv;
        TextView detail_name_tv;
        ImageView lock_big_iv;
    }
}
