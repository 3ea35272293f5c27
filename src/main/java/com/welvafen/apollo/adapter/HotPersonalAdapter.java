/*
 * Shows the DocLiveList entries of a popular person's page as rows of the hot_personal_item
 * layout, one per element of the list given to the constructor. New rows are inflated once, their
 * four child views cached in a ViewHolder set as the tag, and recycled rows bind through that
 * holder. Every bind fills in nickname, creation date, title and photo for the requested position.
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
import com.welvafen.apollo.api.model.PopularPersonalData;

import java.util.List;

public class HotPersonalAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Package-private, unlike the context field, so code in the same package can reach the list
     * directly.
     */
    List<PopularPersonalData.DocLiveList> docLiveList;

    public HotPersonalAdapter(Context context,List<PopularPersonalData.DocLiveList>docLiveList){
        mContext = context;
        this.docLiveList = docLiveList;
    }
    @Override
    public int getCount() {
        return docLiveList.size();
    }

    @Override
    public Object getItem(int position) {
        return docLiveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move when the list is reordered or resized.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Children are looked up only when a row is first inflated; later binds fetch them from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.hot_personal_item, null);
            holder.hot_personal_name_tv = (TextView) convertView.findViewById(R.id.hot_personal_name_tv);
            holder.hot_personal_time_tv = (TextView) convertView.findViewById(R.id.hot_personal_time_tv);
            holder.hot_personal_photo_iv = (SimpleDraweeView) convertView.findViewById(R.id.hot_personal_photo_iv);
            holder.hot_personal_content_iv = (TextView) convertView.findViewById(R.id.hot_personal_content_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This local shadows the field, which is why the list is read through this.
        PopularPersonalData.DocLiveList docLiveList = this.docLiveList.get(position);
        holder.hot_personal_name_tv.setText(docLiveList.nickname);
        holder.hot_personal_time_tv.setText(docLiveList.dcreatedate);
        holder.hot_personal_content_iv.setText(docLiveList.slivetitle);
        // The URL text is parsed and handed to the drawee view, which fetches the image itself.
        holder.hot_personal_photo_iv.setImageURI(Uri.parse(docLiveList.simageurl));

        return convertView;
    }
    class ViewHolder {
        TextView hot_personal_name_tv,hot_personal_time_tv,hot_personal_content_iv;
        SimpleDraweeView hot_personal_photo_iv;
    }
}
