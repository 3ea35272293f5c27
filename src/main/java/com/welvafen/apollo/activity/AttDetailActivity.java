/*
 * Shows the 大家关注 list. It requests page 1 with 20 items from getAttDetail while a loading dialog
 * is shown. When offline, it shows a placeholder whose retry button repeats the request. On
 * success the list is shown; tapping an item opens CommandActivity or the video player, depending
 * on the item's pwdcheck. Error code 999 sends the user to login. The nid extra is not sent in the
 * request; it is only forwarded to the player.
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
import com.welvafen.apollo.adapter.AttDetailAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MoreAttentionData;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;

import java.util.List;

import retrofit2.Call;

public class AttDetailActivity extends BaseActivity {

    @BindView(R.id.detail_list)
    ListView detail_list;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;

    /**
     * Replaced with a new adapter on each successful load with a non-empty list.
     */
    AttDetailAdapter adapter;
    private LoadingProgressDialog dialog;
    /**
     * pageno and pagesize are never changed in this class, so every request asks for page 1 with
     * 20 items.
     */
    private int pageno = 1;
    private int pagesize = 20;

    /**
     * Read from the "nid" intent extra, or null if it is absent. It is passed unchanged to the
     * player.
     */
    private String nid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_detail);
        ButterKnife.bind(this);
        // The dialog opens before the request and is dismissed on success, on error or when offline.
        dialog = new LoadingProgressDialog(this, "", R.anim.frame);
        dialog.show();
        center_text.setText("大家关注");
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(51, 51, 51));
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nid = getIntent().getStringExtra("nid");
        // With no network, the placeholder is shown and the list is hidden until the retry button loads it.
        if (NetUtil.isNetworkAvalible(this)) {
            parseDetail();
        } else {
            unnet_linear.setVisibility(View.VISIBLE);
            detail_list.setVisibility(View.GONE);
            dialog.dismiss();
            // A retry calls parseDetail directly, without checking the network or showing the
            // dialog again. The outcome depends only on the request's callbacks.
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseDetail();
                }
            });
        }
    }

    private void parseDetail() {

        // mContext comes from BaseActivity and is used both for the API client and for the toasts
        // below.
        APIService.appolo(mContext).getAttDetail(pageno, pagesize).enqueue(new MyCallBack<MoreAttentionData>() {
            @Override public void onFailure(Call<MoreAttentionData> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override public void onSuccess(MoreAttentionData response) {
                // The list is final so that the click listener indexes the same list the adapter
                // displays. Each row position is used directly as the list index.
                final List<MoreAttentionData.AttentionData> list = response.ret;
                dialog.dismiss();
                // Success hides the placeholder and shows the list, which clears the offline view
                // after a retry.
                unnet_linear.setVisibility(View.GONE);
                detail_list.setVisibility(View.VISIBLE);
                // An empty result only shows a toast. Any adapter from an earlier load stays in
                // place.
                if (list.size() == 0) {
                    Toast.makeText(mContext, "暂时没有内容", Toast.LENGTH_SHORT).show();
                } else {
                    adapter = new AttDetailAdapter(mContext, list);
                    detail_list.setAdapter(adapter);
                    detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Items whose pwdcheck is "1" open CommandActivity with only the name
                            // and image url. Others go to the player with the whole item.
                            if (list.get(position).pwdcheck.equals("1")) {
                                String simageurl = list.get(position).simageurl;
                                Intent intent = new Intent(AttDetailActivity.this, CommandActivity.class);
                                intent.putExtra("svideoname", list.get(position).svideoname);
                                intent.putExtra("simageurl", simageurl);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(AttDetailActivity.this, AttVODVideoPlayerActivity.class);
                                // Passing the whole item as an extra requires AttentionData to be
                                // Serializable or Parcelable.
                                intent.putExtra("data", list.get(position));
                                intent.putExtra("nid", nid);
                                startActivity(intent);
                            }


                        }
                    });

                }
            }

            @Override public void onError(ApolloError error) {
                // Code 999 shows the message, opens login and closes this screen. Other errors
                // close the dialog and show the message.
                if (error.getCode() == 999) {
                    Toast.makeText(AttDetailActivity.this, error.getMsg(AttDetailActivity.this), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AttDetailActivity.this, LoginActivity.class));
                    finish();
                } else {
                    dialog.dismiss();
                    Toast.makeText(AttDetailActivity.this, error.getMsg(AttDetailActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
