/*
 * Lists the PersonalData entries the server returns for the signed-in user, under a header with
 * their name and the part and job passed in the intent. onCreate builds the header and shows a
 * loading dialog. When the network is up, it posts a page request through AsyncHttpClient with the
 * user's apNid and auToken headers. The JSON reply is parsed with Gson. Depending on its code and
 * size, it fills the list, shows the empty panel or toasts the server message. Tapping a row opens
 * MyVODVideoPlayerActivity with that entry. requestMyLiving fetches a list through APIService
 * instead and caches it in LocalUserInfo.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvafen.apollo.R;
import com.welvafen.apollo.adapter.DetailAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class MyLiveActivity extends Activity{
    @BindView(R.id.my_live_lv)
    ListView detail_list;
    @BindView(R.id.uncontent)
    LinearLayout uncontent;
    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    DetailAdapter adapter;
    TextView head_job_tv;
    TextView head_name_tv;
    ImageView back_personal;
    LoadingProgressDialog dialog;
    /**
     * part and job come from intent extras and are only shown in the header, joined by two spaces.
     * A null extra prints as "null".
     */
    String part;
    String job;
    /**
     * Set only by requestMyLiving, whose row listener indexes into it.
     */
    List<ApolloResponse.PersonalLivingBean.PersonalData> data;
    private String TAG="MyLiveActivity";
    /**
     * These page values feed only requestMyLiving; request() sends its own literal 1 and 20.
     */
    private int pageno=1;
    private int pagesize=20;
    /**
     * Set to true when requestMyLiving gets a non-empty list.
     */
    private boolean hasPersonalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylive);
        ButterKnife.bind(this);
        // The loading dialog is shown before any request. It is dismissed when offline, when a
        // code 0 response shows either the list or the empty state, or with the message of a failure.
        dialog=new LoadingProgressDialog(this,"",R.anim.frame);
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.activity_header, null);
        // The header is added before any adapter is set, which older Android versions require. It
        // takes list position 0 and is no item to tap.
        detail_list.addHeaderView(header, null, false);
        head_name_tv=(TextView)header.findViewById(R.id.head_name_tv);
        head_job_tv=(TextView)header.findViewById(R.id.head_job_tv);
        back_personal=(ImageView)header.findViewById(R.id.back_personal);
        RelativeLayout back_rela=(RelativeLayout) header.findViewById(R.id.back_rela);
        back_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        part=getIntent().getStringExtra("part");
        job=getIntent().getStringExtra("job");
        // Offline, the retry panel replaces the list and the refresh button gets a listener that
        // calls request(). Online, the button has no listener.
        if(NetUtil.isNetworkAvalible(this)){
            request();
        }else{
            unnet_linear.setVisibility(View.VISIBLE);
            detail_list.setVisibility(View.GONE);
            dialog.dismiss();
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request();
                }
            });
        }

    }



    private void request() {
        // A new client is built on each call, and its 15 s connect timeout and the two headers
        // from LocalUserInfo are set before the post.
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("pageno",1);
        params.put("pagesize",20);
        client.setConnectTimeout(15000);
        client.addHeader("apNid",LocalUserInfo.get(this).getApnid());
        client.addHeader("auToken", LocalUserInfo.get(this).getAuToken());
        // The handler runs its callbacks on the thread that created it, here the main thread, so
        // they touch views directly.
        client.post("https://apollo.example/Api/video/getVideosByNdid",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try{
                    Log.e("TIAN","+my live+++"+response.toString());
                    Gson gson = new Gson();
                    // Parsing goes through the JSONObject's string form. A JSON mismatch, or a
                    // null ret under code 0, throws into the catch below, which only closes the
                    // dialog.
                    final ApolloResponse.PersonalLivingBean personalData=gson.fromJson(response.toString(), ApolloResponse.PersonalLivingBean.class);
                    // Only code 0 changes the views, hiding the retry panel. Any other code closes the
                    // dialog and shows the server's message.
                    if(personalData.code==0){
                        unnet_linear.setVisibility(View.GONE);
                        // The header name prefers the first entry's nickname and falls back to
                        // sdname when the nickname is null or empty. With no entries the name is
                        // left unchanged.
                        if(personalData.ret.size()>0){
                            if(!TextUtils.isEmpty(personalData.ret.get(0).nickname)){
                                head_name_tv.setText(personalData.ret.get(0).nickname);
                            }else{
                                head_name_tv.setText(personalData.ret.get(0).sdname);
                            }
                        }
                        head_job_tv.setText(part+"  "+job);
                        // Example: 0 entries show the empty panel and hide the list, while 3
                        // entries fill the list with the header at position 0 and rows at 1 to 3.
                        if(personalData.ret.size()==0){
                            dialog.dismiss();
                            uncontent.setVisibility(View.VISIBLE);
                            detail_list.setVisibility(View.GONE);
                        }else{
                            dialog.dismiss();
                            detail_list.setVisibility(View.VISIBLE);
                            adapter=new DetailAdapter(MyLiveActivity.this,personalData.ret);
                            detail_list.setAdapter(adapter);
                            detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(MyLiveActivity.this, MyVODVideoPlayerActivity.class);
                                    // Positions count the header, so i-1 maps back into ret:
                                    // tapping position 1 opens ret.get(0).
                                    intent.putExtra("data", personalData.ret.get(i-1));
                                    startActivity(intent);
                                }
                            });
                        }
                    }else{
                        dialog.dismiss();
                        Toast.makeText(MyLiveActivity.this, personalData.msg, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            // No response, or an error body in JSON: handled as the plain-text failure below.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The cast picks the String overload, since a bare null would be ambiguous among
                // the onFailure overloads.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                // The same network-error message is shown whatever the status code or body.
                Toast.makeText(MyLiveActivity.this, ApolloError.ERROR_COMMON_NETWORK_ERROR.getMsg(MyLiveActivity.this), Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * A non-empty reply is saved in LocalUserInfo before showMyLiving runs. The row listener is
     * set in both cases and reads the data field rather than the reply.
     */
    private void requestMyLiving() {
        APIService.appolo(this).getPersonalLiving(pageno,pagesize).enqueue(new MyCallBack<ApolloResponse.PersonalLivingBean>() {
            @Override
            public void onSuccess(ApolloResponse.PersonalLivingBean response) {
                dialog.dismiss();
                data = response.ret;
                //返回数据

                MyLog.get().info("我的直播----"+response.ret);
                        if (data.size() == 0) {
                            uncontent.setVisibility(View.VISIBLE);
                            detail_list.setVisibility(View.GONE);
                        } else {
                            LocalUserInfo.get(MyLiveActivity.this).setPersonalLivingBean(response.ret);
                            hasPersonalData=true;
                            showMyLiving();
                        }
                        detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(MyLiveActivity.this, MyVODVideoPlayerActivity.class);
                                // Same header offset as in request(): position i maps to
                                // data.get(i-1).
                                intent.putExtra("data", data.get(i-1));
                                startActivity(intent);
                            }
                        });

            }

            @Override
            public void onError(ApolloError error) {
                dialog.dismiss();
                Log.e("tian", "erro" + error.getMsg(MyLiveActivity.this));
                if (error.getMsg(MyLiveActivity.this).equals("未查询到用户有效直播记录")){
                }
                // Code 999 opens LoginActivity and ends this screen. Other errors only close the
                // dialog and log the message.
                if (error.getCode()==999){
                    startActivity(new Intent(MyLiveActivity.this, LoginActivity.class));
                   finish();
                }
            }
        });
    }

    private void showMyLiving() {

    }


}
