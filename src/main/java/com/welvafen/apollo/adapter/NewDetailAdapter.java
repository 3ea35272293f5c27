/*
 * Shows MoreLatestLive items as rows of the detail_item layout, one row per element of the list
 * handed in. Rows are inflated once and their children cached in a ViewHolder set as the tag, then
 * rebound for other positions. Each bind sets the live title, cover image and name, and shows the
 * lock icon only for items whose pwdcheck is "1".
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
import com.welvafen.apollo.api.model.MoreLatestLiveData;

import java.util.List;

public class NewDetailAdapter extends BaseAdapter{
    private Context mContext;
    private List<MoreLatestLiveData.MoreLatestLive> list;

    public NewDetailAdapter(Context context,List<MoreLatestLiveData.MoreLatestLive>list){
        mContext = context;
        this.list = list;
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
        // The position serves as the id, so ids change with the list's order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and searched for children; a recycled row recovers them with
        // getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_item, null);
            // The holder's content_tv is mapped to the layout's living_content_tv id; keep this
            // pairing when editing the layout.
            holder.content_tv = (TextView) convertView.findViewById(R.id.living_content_tv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_bg_iv);
            holder.lock_big_iv = (ImageView) convertView.findViewById(R.id.lock_big_iv);
            holder.detail_name_tv = (TextView) convertView.findViewById(R.id.detail_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreLatestLiveData.MoreLatestLive moreLatestLive = list.get(position);
        // Visibility is set in both branches so a recycled row drops the previous item's lock; "1"
        // shows it, any other string hides it.
        if (moreLatestLive.pwdcheck.equals("1")){
            holder.lock_big_iv.setVisibility(View.VISIBLE);
        }else {
            holder.lock_big_iv.setVisibility(View.GONE);
        }
        holder.content_tv.setText(moreLatestLive.slivetitle);
        Uri uri = Uri.parse(moreLatestLive.simageurl);
        holder.detail_bg_iv.setImageURI(uri);
        holder.detail_name_tv.setText(moreLatestLive.sdname);
        return convertView;
    }
    /**
     * Caches the row's title, image, name and lock views so each bind avoids findViewById.
     */
    class ViewHolder {
        TextView pname,content_tv;
        SimpleDraweeView detail_bg_iv;
        TextView detail_name_tv;
        ImageView lock_big_iv;
    }
}
