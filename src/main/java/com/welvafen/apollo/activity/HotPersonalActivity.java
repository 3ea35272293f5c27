/*
 * Loads data for the "docid" intent extra and shows it as a header with a name and title line
 * above a list of live entries. onCreate binds the list, inflates the header, attaches it above
 * the list and wires its back area to finish, then calls parseHotPersonal once. The success
 * callback fills the header text views and sets a new adapter over docLiveList; the error callback
 * does nothing.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welvafen.apollo.R;
import com.welvafen.apollo.adapter.HotPersonalAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.PopularPersonalData;

import java.util.List;

public class HotPersonalActivity extends Activity {

    @BindView(R.id.hot_personal_lv)
    ListView hot_personal_lv;
    HotPersonalAdapter adapter;
    /**
     * Read from the intent in onCreate before the request uses it; it is null if the extra is
     * missing.
     */
    String docid;
    TextView head_name_tv;
    TextView head_job_tv;
    private int pageno = 1;
    private int pagesize = 20;
    ImageView back_personal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_personal);
        ButterKnife.bind(this);
        Fresco.initialize(this);
        docid = getIntent().getStringExtra("docid");
        // Added as a header before the callback sets the adapter, the order older Android versions
        // require; header views count as list positions, so position 0 is this header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_header, null);
        hot_personal_lv.addHeaderView(headerView);
        head_name_tv = (TextView) headerView.findViewById(R.id.head_name_tv);
        head_job_tv = (TextView) headerView.findViewById(R.id.head_job_tv);
        RelativeLayout back_rela = (RelativeLayout)headerView.findViewById(R.id.back_rela);
        back_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parseHotPersonal();
    }

    private void parseHotPersonal() {
        // pageno and pagesize stay at 1 and 20, so exactly one page is requested.
        APIService.appolo(this).getHotPersonalList(docid,pageno,pagesize).enqueue(new MyCallBack<PopularPersonalData>() {

            @Override
            public void onSuccess(PopularPersonalData response) {
                PopularPersonalData.PopularPersonal ret = response.ret;
                List<PopularPersonalData.DocLiveList> docLiveList = ret.docLiveList;
                // ret and docInfo are dereferenced directly, so a successful response must contain
                // both.
                head_name_tv.setText(ret.docInfo.sdname);
                // The title line joins sallowpepart and sdtitle with two spaces, so "A" and "B"
                // display as "A  B".
                head_job_tv.setText(ret.docInfo.sallowpepart+"  "+ret.docInfo.sdtitle);
                adapter = new HotPersonalAdapter(HotPersonalActivity.this,docLiveList);
                hot_personal_lv.setAdapter(adapter);

            }

            @Override
            public void onError(ApolloError error) {

            }

        });
    }

}
