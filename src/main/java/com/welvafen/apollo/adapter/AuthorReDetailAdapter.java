/*
 * Shows a list of MoreAuthorRec items as rows of the detail_item layout, one row per element of
 * the list passed in, which the adapter reads without copying. New rows are inflated once and
 * their children cached in a ViewHolder kept as the view tag; recycled rows reuse that holder.
 * Each bind sets only the live title and the cover image, read through the item's getters, so
 * other views in the layout keep their layout defaults.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.MoreAuthorRecData;

import java.util.List;

public class AuthorReDetailAdapter extends BaseAdapter{
    private Context mContext;
    private List<MoreAuthorRecData.MoreAuthorRec> list;

    public AuthorReDetailAdapter(Context context, List<MoreAuthorRecData.MoreAuthorRec> ret){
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
        // The position serves as the id, so ids shift when the list's order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and child lookup run only for a new row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_item, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.living_content_tv = (TextView) convertView.findViewById(R.id.living_content_tv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_bg_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreAuthorRecData.MoreAuthorRec moreAuthorRec = list.get(position);
        holder.living_content_tv.setText(moreAuthorRec.getSlivetitle());
        // The URL string is parsed into a Uri and handed to the drawee view, which loads the image
        // on its own.
        Uri uri = Uri.parse(moreAuthorRec.getSimageurl());
        holder.detail_bg_iv.setImageURI(uri);
        return convertView;
    }
    class ViewHolder {
        TextView name_tv,isliving_tv,living_content_tv;
        SimpleDraweeView detail_bg_iv;

    }
}
