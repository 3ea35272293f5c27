/*
 * Binds PersonalData entries into rows of the mylive_item layout, one row per element of the
 * caller's list. Rows are inflated once and their children cached in a ViewHolder set as the tag,
 * then reused for later positions. Each bind fills in the title, photo, creation date and a
 * display name, choosing the nickname when present and the sdname otherwise.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.ApolloResponse;

import java.util.List;

public class DetailAdapter extends BaseAdapter{
    private Context mContext;
    private List<ApolloResponse.PersonalLivingBean.PersonalData> list;

    public DetailAdapter(Context context, List<ApolloResponse.PersonalLivingBean.PersonalData> list){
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
        // The position is returned as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.mylive_item, null);
            // Holder fields map to ids of other names: name_tv to detail_name_tv,
            // living_content_tv to detail_content_iv, detail_bg_iv to detail_photo_iv; keep these
            // pairs in step with the layout.
            holder.name_tv = (TextView) convertView.findViewById(R.id.detail_name_tv);
            holder.living_content_tv = (TextView) convertView.findViewById(R.id.detail_content_iv);
            holder.detail_bg_iv = (SimpleDraweeView) convertView.findViewById(R.id.detail_photo_iv);
            holder.detail_time_tv = (TextView) convertView.findViewById(R.id.detail_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApolloResponse.PersonalLivingBean.PersonalData personalData = list.get(position);
        holder.living_content_tv.setText(personalData.slivetitle);
        Uri uri = Uri.parse(personalData.simageurl);
        holder.detail_bg_iv.setImageURI(uri);
        // The date string is shown exactly as received, with no formatting.
        holder.detail_time_tv.setText(personalData.dcreatedate);
        // TextUtils.isEmpty treats null and "" alike, so a nickname of "" falls back to sdname;
        // both branches set text, so a recycled row never keeps a former name.
        if (!TextUtils.isEmpty(personalData.nickname)){
            holder.name_tv.setText(personalData.nickname);
        }else {
            holder.name_tv.setText(personalData.sdname);
        }
        return convertView;
    }
    class ViewHolder {
        TextView name_tv,isliving_tv,living_content_tv,detail_time_tv;
        SimpleDraweeView detail_bg_iv;

    }
}
