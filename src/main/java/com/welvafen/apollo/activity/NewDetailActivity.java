/*
 * Shows a paged list of entries from getLatestDetail and opens a tapped entry in either a password
 * screen or a player. onCreate binds the views and shows a loading dialog. It then requests the
 * first page if the network is up, or shows an offline panel whose button retries. parseDetail is
 * the single request path: success appends each non-empty page to latestLives and rebuilds the
 * adapter, while empty pages and errors roll pageno back. Reaching the footer calls onLoad, which
 * after 2000 ms advances pageno and calls parseDetail again, so pageno, dfinishtime and
 * latestLives carry over between calls.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.adapter.NewDetailAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MoreLatestLiveData;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;
import com.welvafen.apollo.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NewDetailActivity extends BaseActivity{
    @BindView(R.id.detail_list)
    ListView detail_list;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    NewDetailAdapter adapter;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    private LoadingProgressDialog dialog;
    /**
     * Starts at 1. onLoad increments it before each further request, and a failed or empty further
     * page takes it back, so the next load asks for that page again.
     */
    private int pageno=1;
    private int pagesize=20;
    @BindView(R.id.uncontent)
    LinearLayout uncontent;
    List<MoreLatestLiveData.MoreLatestLive> list;
    /**
     * Every page received so far, in arrival order. Each new adapter is built over this list, and
     * nothing here clears it, so it only grows across loads.
     */
    private List<MoreLatestLiveData.MoreLatestLive> latestLives=new ArrayList<MoreLatestLiveData.MoreLatestLive>();
    /**
     * Sent with every request. It is empty until page 1 arrives, then holds the dfinishtime of
     * that page's last item. For example, pages 2 and 3 both send page 1's last value.
     */
    private String dfinishtime="";

    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    int nid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        ButterKnife.bind(this);
        // Shown at once; it is dismissed by the first response, by the error handler, or by the
        // offline branch.
        dialog=new LoadingProgressDialog(this,"",R.anim.frame);
        dialog.show();
        center_text.setText("\u6700\u65b0\u5b8c\u7ed3");
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(51,51,51));
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nid=getIntent().getIntExtra("nid",0);
        if(NetUtil.isNetworkAvalible(this)){
            parseDetail();
        }else{
            unnet_linear.setVisibility(View.VISIBLE);
            detail_list.setVisibility(View.GONE);
            dialog.dismiss();
           // Retry calls parseDetail with the current pageno, normally 1. The loading dialog is
           // already dismissed, so no spinner shows while waiting; success hides this panel and
           // shows the list.
           refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseDetail();
                }
            });

        }

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }));
        refreshLayout.setFooterView(this,detail_list, R.layout.listview_footer);
        // Pull-to-refresh makes no request; it only clears the refreshing indicator after 2000 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // After 2000 ms the page number goes up and the next page is requested. Loading is
                // cleared right after the call is queued, not when its response arrives, so
                // another load can start while this one is still pending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno++;
                        parseDetail();
                        refreshLayout.setLoading(false);
                    }
                }, 2000);
            }
        });

    }

    private void parseDetail() {
        // Requests page pageno of size pagesize, together with dfinishtime. Page 1 and later pages
        // both append to latestLives and set a new adapter, so the list shows all pages in order.
        APIService.appolo(mContext).getLatestDetail(pageno,pagesize,dfinishtime).enqueue(new MyCallBack<MoreLatestLiveData>() {
            @Override
            public void onSuccess(MoreLatestLiveData response) {
                dialog.dismiss();
                unnet_linear.setVisibility(View.GONE);
                detail_list.setVisibility(View.VISIBLE);
                list=response.ret;
                // An empty page undoes the increment from onLoad. For example, if page 3 returns
                // nothing, the next load asks for page 3 again; page 1 stays at 1.
                if(list.size()==0){
                    if(pageno>1) pageno--;
                    refreshLayout.setLoading(false);
                }else {
                    // Only page 1 sets dfinishtime, taken from its last item.
                    if(pageno==1){
                        MyLog.get().info(list.get(list.size()-1).dfinishtime);
                        dfinishtime=list.get(list.size()-1).dfinishtime;
                        latestLives.addAll(list);
                        adapter=new NewDetailAdapter(mContext,latestLives);
                        detail_list.setAdapter(adapter);
                    }else {
                        latestLives.addAll(list);
                        adapter=new NewDetailAdapter(mContext,latestLives);
                        detail_list.setAdapter(adapter);
                    }
                    // The listener is set again on every non-empty page. Positions index into
                    // latestLives, which is the same list the adapter shows.
                    detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // An entry with pwdcheck "1" opens CommandActivity with its name and
                            // image URL. Any other value opens the VOD player, passing the whole
                            // entry as the "data" extra.
                            if(latestLives.get(position).pwdcheck.equals("1")){
                                String simageurl = latestLives.get(position).simageurl;
                                Intent intent = new Intent(NewDetailActivity.this, CommandActivity.class);
                                intent.putExtra("svideoname", latestLives.get(position).svideoname);
                                intent.putExtra("simageurl", simageurl);
                                startActivity(intent);
                            }else {
                                Intent intent=new Intent(NewDetailActivity.this,NewVODVideoPlayerActivity.class);
                                intent.putExtra("data",latestLives.get(position));
                                startActivity(intent);
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<MoreLatestLiveData> call, Throwable t) {
                // MyCallBack turns the failure into a network error for onError.
                super.onFailure(call, t);
            }

            @Override
            public void onError(ApolloError error) {
                dialog.dismiss();
                // Rolls back the page that onLoad advanced, as the empty-page branch does, so the
                // failed page is asked for again next time.
                if(pageno>1) pageno--;
                Toast.makeText(NewDetailActivity.this, error.getMsg(NewDetailActivity.this), Toast.LENGTH_SHORT).show();
                // An error code of 999 opens LoginActivity and closes this screen.
                if (error.getCode() == 999)
                {
                    startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

}
