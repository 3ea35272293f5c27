/*
 * Feeds a list view with search results: each row shows a title with every literal occurrence of
 * the search keyword coloured red, a date, a name, a background image loaded through Fresco, and a
 * lock and a live marker chosen from string flags. The list and keyword come from the constructor
 * and are read on every getView call. Rows reuse inflated views through a ViewHolder kept in the
 * view tag, so each getView has to set every visible field again.
 */
package com.welvafen.apollo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.SearchListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseAdapter {
    /**
     * Backing list held by reference, not copied; getCount, getItem and getView all index into it,
     * so changes made to it elsewhere show up once the adapter is notified.
     */
    private List<SearchListData.SearchList> ret;
    private Context mContext;
    private  String keyword;

    public SearchAdapter(Context context,List<SearchListData.SearchList> list,String keyword) {
        this.ret = list;
        this.mContext = context;
        // Fresco has to be initialized before any SimpleDraweeView is inflated, so this runs
        // before the adapter's first getView.
        Fresco.initialize(mContext);
        this.keyword=keyword;
    }

    @Override
    public int getCount() {
        return ret.size();
    }

    @Override
    public Object getItem(int position) {
        return ret.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row; a recycled row carries its
        // holder in the tag set below.
        if (view == null) {
            view = View.inflate(mContext, R.layout.search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hot_personal_content_tv = (TextView) view.findViewById(R.id.hot_personal_content_tv);
            viewHolder.hot_personal_time_tv = (TextView) view.findViewById(R.id.hot_personal_time_tv);
            viewHolder.hot_personal_name_tv = (TextView) view.findViewById(R.id.hot_personal_name_tv);
            viewHolder.backgroud_sdv=(SimpleDraweeView)view.findViewById(R.id.backgroud_sdv);
            viewHolder.search_live_iv=(TextView)view.findViewById(R.id.search_live_iv);
            viewHolder.search_lock_iv=(ImageView)view.findViewById(R.id.search_lock_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SearchListData.SearchList data=ret.get(position);
       String str="";
       String slivetitle=data.slivetitle;
        HashMap<String, String> map = new HashMap<>();
        List<SenSiWord> keys = new ArrayList<>();
        keys.add(new SenSiWord(keyword));
       for (int i=0;i<keys.size();i++){
          if (i==keys.size()-1){
              str=str+keys.get(i).getWord();
          }
           else {
              str=str+keys.get(i)+"|";
          }
          map.put(keys.get(i).getWord(), keys.get(i).getWord());
       }
        // The highlight uses the keyword given to the constructor directly.
        viewHolder.hot_personal_content_tv.setText(getReplaced(slivetitle,keyword));
        viewHolder.hot_personal_time_tv.setText(data.dcreatedate);
        viewHolder.hot_personal_name_tv.setText(data.sdname);
       // Only "1" and "0" change the lock icon; with any other value a recycled row keeps the
       // visibility set for its previous item. The live marker below follows the same pattern with
       // "4" and "3".
       if (data.pwdcheck.equals("1")){
           viewHolder.search_lock_iv.setVisibility(View.VISIBLE);
       }
       else if (data.pwdcheck.equals("0")){
           viewHolder.search_lock_iv.setVisibility(View.GONE);
       }
        if (data.livetype.equals("4")){
            viewHolder.search_live_iv.setVisibility(View.GONE);
        }
        else if (data.livetype.equals("3")){
            viewHolder.search_live_iv.setVisibility(View.VISIBLE);
        }
        // Fresco loads the image from the parsed URL string into the drawee view.
        viewHolder.backgroud_sdv.setImageURI(Uri.parse(data.simageurl));
        return view;
    }

    class ViewHolder {
        TextView hot_personal_content_tv;//标题
        TextView hot_personal_time_tv;//直播时间
        TextView  search_live_iv;//正在直播
        ImageView search_lock_iv;
        TextView hot_personal_name_tv;//直播名字
        SimpleDraweeView backgroud_sdv;
    }


    /**
     * Returns the text with every non-overlapping literal match of keywords coloured red;
     * Pattern.quote makes regex characters match as themselves, e.g. keyword "a.b" marks "a.b" but
     * not "axb". With no match the text comes back unstyled.
     */
    public SpannableString getReplaced(String cs,String keywords) {
        SpannableString spannableString = new SpannableString(cs);
        // 关键字按字面匹配并标红
        Pattern p = Pattern.compile(Pattern.quote(keywords));
        Matcher m = p.matcher(spannableString);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match out of the red
            // span.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    class SenSiWord {
        public SenSiWord (String word) {
            this.word = word;
        }

        public String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
