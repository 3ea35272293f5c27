/*
 * Lists MorePopularData.PopularData entries in rows of the more_hot_item layout, each showing a
 * name, a title, a head portrait and a button. Rows are inflated once and their children cached in
 * a ViewHolder kept as the tag, then rebound for later positions. Pressing a row's button starts
 * HotPersonalActivity through the adapter's context, passing the item's docid as the "docid"
 * extra. The portrait is cleared when its URL is missing so recycled rows show no stale picture.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.HotPersonalActivity;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MorePopularData;
import com.welvafen.apollo.api.model.PopularPersonalData;

import java.util.List;

public class MoreHotAdapter extends BaseAdapter{
    /**
     * The same context inflates rows and starts the activity from the button listener.
     */
    private Context mContext;
    private List<MorePopularData.PopularData> list;
    public MoreHotAdapter(Context context, List<MorePopularData.PopularData> list){
        this.list = list;
        mContext = context;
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
        // The position is returned as the id, so it identifies a slot, not an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and lookups run for a new row only; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.more_hot_item, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.job_tv = (TextView) convertView.findViewById(R.id.job_tv);
            holder.more_hot_sdv = (SimpleDraweeView) convertView.findViewById(R.id.more_hot_sdv);
            holder.once_btn = (Button) convertView.findViewById(R.id.once_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous click listener can capture it.
        final MorePopularData.PopularData popularData = list.get(position);
        holder.job_tv.setText(popularData.sdtitle);
        holder.name_tv.setText(popularData.sdname);
        // A null or empty headportraiturl clears the image, so a recycled row keeps no earlier one.
        if (!TextUtils.isEmpty(popularData.headportraiturl)){
            Uri uri = Uri.parse(popularData.headportraiturl);
            holder.more_hot_sdv.setImageURI(uri);
        } else {
            holder.more_hot_sdv.setImageURI((Uri) null);
        }
        // A new listener is set on every bind, so a recycled row's button always opens the item
        // now shown in that row rather than the one bound earlier.
        holder.once_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotPersonalActivity.class);
                // The extra key "docid" must match the key the receiving activity reads, or the
                // docid will not reach it.
                intent.putExtra("docid",popularData.docid);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    private void enter(int position,String docid){
        APIService.appolo(mContext)
                .getHotPersonalList(docid,1,20)
                .enqueue(new MyCallBack<PopularPersonalData>() {
                    @Override
                    public void onSuccess(PopularPersonalData response) {
                        if (response.code ==0){
                            PopularPersonalData.DocInfo docInfo = response.ret.docInfo;
                            List<PopularPersonalData.DocLiveList>docLiveList = response.ret.docLiveList;
                        }
                    }

                    @Override
                    public void onError(ApolloError error) {

                    }
                });
    }
    /**
     * Holds the row's two text views, its image view and its button, looked up once per inflated
     * row.
     */
    class ViewHolder {
        TextView name_tv,job_tv;
        SimpleDraweeView more_hot_sdv;
        Button once_btn;
    }

}
