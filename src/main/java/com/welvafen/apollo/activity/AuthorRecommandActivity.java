/*
 * Shows the editor-recommended video list and opens the player for a tapped entry. onCreate shows
 * a loading dialog and checks connectivity. When online it calls parseDetail at once; otherwise it
 * dismisses the dialog, shows the offline panel and lets the refresh button retry. parseDetail
 * queues a getAuthor request, and a success swaps the offline panel for the list, filled by an
 * AuthorReDetailAdapter over response.ret. A tap passes that list's item under the "data" extra to
 * AuthorVODVideoPlayerActivity. Error code 999 sends the user to LoginActivity and closes this
 * screen.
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
import com.welvafen.apollo.adapter.AuthorReDetailAdapter;
import com.welvafen.apollo.adapter.NewDetailAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.MoreAuthorRecData;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;

import java.util.List;

import retrofit2.Call;

public class AuthorRecommandActivity extends BaseActivity {

    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.detail_list)
    ListView detail_list;
    NewDetailAdapter adapter;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    private LoadingProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_detail);
        ButterKnife.bind(this);
        center_text.setText("小编推荐");
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(51, 51, 51));
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the connectivity check, so the offline branch below must dismiss it
        // straight away.
        dialog = new LoadingProgressDialog(this, "", R.anim.frame);
        dialog.show();
        if (NetUtil.isNetworkAvalible(this)) {
            parseDetail();
        } else {
            unnet_linear.setVisibility(View.VISIBLE);
            detail_list.setVisibility(View.GONE);
            dialog.dismiss();
            // The retry listener is attached only when the screen starts offline. Retrying does
            // not show the loading dialog again, and a success hides the offline panel.
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseDetail();
                }
            });
        }
    }

    private void parseDetail() {
        APIService.appolo(mContext)
                .getAuthor()
                .enqueue(new MyCallBack<MoreAuthorRecData>() {
                    @Override
                    public void onSuccess(final MoreAuthorRecData response) {
                        dialog.dismiss();
                        unnet_linear.setVisibility(View.GONE);
                        detail_list.setVisibility(View.VISIBLE);
                        // Held in a final local so the click listener indexes the same list the
                        // adapter displays, with position mapping straight into it.
                        final List<MoreAuthorRecData.MoreAuthorRec> ret = response.ret;
                        AuthorReDetailAdapter adapter = new AuthorReDetailAdapter(mContext, ret);
                        detail_list.setAdapter(adapter);
                        detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(AuthorRecommandActivity.this, AuthorVODVideoPlayerActivity.class);
                                // The item must be Serializable or Parcelable for this putExtra
                                // overload to compile.
                                intent.putExtra("data", ret.get(position));
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<MoreAuthorRecData> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onError(ApolloError error) {
                        // Code 999 leaves for LoginActivity and finishes this screen without
                        // returning to the list. Any other code dismisses the loading dialog and
                        // only shows the message.
                        if (error.getCode() == 999) {

                            Toast.makeText(AuthorRecommandActivity.this, error.getMsg(AuthorRecommandActivity.this), Toast.LENGTH_SHORT).show();
                            // 没有登录，提示登录并跳转
                            Intent intent = new Intent(AuthorRecommandActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(AuthorRecommandActivity.this, error.getMsg(AuthorRecommandActivity.this), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
