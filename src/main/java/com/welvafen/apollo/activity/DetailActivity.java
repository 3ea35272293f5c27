/*
 * Shows one page of live broadcasts in a list and opens a different screen depending on which
 * entry is tapped. onCreate binds the views, shows a loading dialog, and then either calls
 * parseDetail at once when the network is available, or shows the offline panel with a refresh
 * button that calls it later. parseDetail enqueues a request for page pageno of size pageSize. Its
 * success callback swaps the offline panel for the list, sets up the adapter on page 1 and
 * installs the item click handler; its error callback either redirects to login or shows the
 * message.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.welvafen.apollo.adapter.LivingDetailAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MoreLiveData;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Live列表
 */

public class DetailActivity extends BaseActivity {

    @BindView(R.id.detail_list)
    ListView detail_list;
    LivingDetailAdapter adapter;
    /**
     * Page number sent with each request; only page 1 creates and attaches the adapter in
     * onSuccess. It starts at 1 and nothing in this class changes it.
     */
    private int pageno = 1;
    private List<MoreLiveData.MoreLive> morelists = new ArrayList<>();
    /**
     * Number of entries asked for per page, sent together with pageno.
     */
    private int pageSize = 20;
    /**
     * The item click handler reads this field at tap time rather than a copy, so tap positions
     * index the entries of the most recent successful response.
     */
    private List<MoreLiveData.MoreLive> list;
    private LoadingProgressDialog dialog;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // Shown before any request and dismissed in onSuccess, onError or the offline branch below.
        dialog = new LoadingProgressDialog(this, "", R.anim.frame);
        dialog.show();
        center_text.setText("Live直播");
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(51,51,51));
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no connection the request is skipped, so the dialog is dismissed here because no
        // callback will dismiss it; the refresh button retries parseDetail.
        if (NetUtil.isNetworkAvalible(this)){
            parseDetail();
        }else{
            unnet_linear.setVisibility(View.VISIBLE);
            detail_list.setVisibility(View.GONE);
            dialog.dismiss();
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseDetail();
                }
            });
        }

    }

    /**
     * Runs from onCreate or from each refresh tap; every call sends the same pageno and pageSize.
     */
    private void parseDetail() {
        APIService.appolo(mContext).getLivingDetail(pageno,pageSize).enqueue(
                new MyCallBack<MoreLiveData>() {

                    @Override
                    public void onSuccess(MoreLiveData response) {
                        MyLog.get().debug(response.toString());
                        dialog.dismiss();
                        // Shows the list again, which matters when this request came from the
                        // refresh button after the offline branch hid it.
                        unnet_linear.setVisibility(View.GONE);
                        detail_list.setVisibility(View.VISIBLE);
                        list = response.ret;
                        // An empty page changes no adapter and installs no click handler.
                        if (list.size() == 0){
                            dialog.dismiss();
                            Toast.makeText(DetailActivity.this, "", Toast.LENGTH_SHORT).show();
                        }else{
                            // Only page 1 builds and sets a new adapter; for any other page the
                            // existing adapter is left unchanged.
                            if (pageno==1){
                                adapter = new LivingDetailAdapter(mContext,list);
                                detail_list.setAdapter(adapter);
                            }

                            detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Entries whose pwdcheck is "1" go to CommandActivity with
                                    // only the video name and image URL; all others go to
                                    // MoreLiveVideoPlayerActivity with the whole entry as "data"
                                    // plus its position.
                                    if(list.get(position).getPwdcheck().equals("1")){
                                        String simageurl = list.get(position).getSimageurl();
                                        Intent intent = new Intent(DetailActivity.this, CommandActivity.class);
                                        intent.putExtra("svideoname",list.get(position).getSvideoname());
                                        intent.putExtra("simageurl",simageurl);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(DetailActivity.this, MoreLiveVideoPlayerActivity.class);
                                        intent.putExtra("data", list.get(position));
                                        intent.putExtra("position",position);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }


                    }

                    @Override
                    public void onError(ApolloError error) {

                        // Code 999 opens the login screen and closes this one. Any other error
                        // closes the loading dialog and shows its message.
                        if (error.getCode() == 999){
                            Toast.makeText(DetailActivity.this, error.getMsg(DetailActivity.this), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(DetailActivity.this, LoginActivity.class));
                            finish();
                        }else{
                            dialog.dismiss();
                            Toast.makeText(DetailActivity.this, error.getMsg(DetailActivity.this), Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

}
