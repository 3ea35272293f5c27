/*
 * Shows one page of popular anchors from the API in a list, under a title bar with a back button.
 * onCreate binds the views with ButterKnife before any bound field is used, then calls
 * parseDetail. Its callback either fills the list or shows a toast when the result is empty or the
 * request fails. Tapping a row starts HotPersonalActivity with that row's docid.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.adapter.MoreHotAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MorePopularData;

import java.util.List;

public class MoreHotActivity extends Activity {

    /**
     * Neither value changes after this, so only page 1 with 20 entries is requested.
     */
    private int pageno=1;
    private int pagesize=20;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.more_hot_list)
    ListView more_hot_list;
    MoreHotAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hot);
        ButterKnife.bind(this);
        rela_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        center_text.setText("热门主播");
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(51,51,51));
        parseDetail();
    }

    private void parseDetail() {
        APIService.appolo(this).getPopularList(pageno,pagesize).enqueue(new MyCallBack<MorePopularData>() {
            @Override
            public void onSuccess(MorePopularData response) {
                final List<MorePopularData.PopularData> list_more=response.ret;
                // An empty result leaves the list without an adapter, so only the toast appears.
                if (list_more.size()==0){
                    Toast.makeText(MoreHotActivity.this,"暂时没有内容",Toast.LENGTH_SHORT).show();
                }else{
                    adapter=new MoreHotAdapter(MoreHotActivity.this,list_more);
                    more_hot_list.setAdapter(adapter);
                    // The listener captures list_more, the list the adapter shows. The list has no
                    // header row, so position indexes it directly.
                    more_hot_list.setOnItemClickListener((new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view,  int position, long l) {
                            Intent intent = new Intent(MoreHotActivity.this, HotPersonalActivity.class);
                            // The row opens that anchor's page, as its button does.
                            intent.putExtra("docid", list_more.get(position).docid);
                            startActivity(intent);
                        }
                    }));

                }

            }

            @Override
            public void onError(ApolloError error) {
                Toast.makeText(MoreHotActivity.this, error.getMsg(MoreHotActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
