/*
 * Fills the personal page with the user's avatar, name, live count, department and title, and
 * opens other screens from its rows. onCreateView binds the views, sets the row click handlers and
 * requests the profile; onResume requests it again so the page refreshes on return. A successful
 * response fills the views and stores part and job, which the live row later hands to
 * MyLiveActivity; a failure either opens the login screen or shows a toast.
 */
package com.welvafen.apollo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.AboutActivity;
import com.welvafen.apollo.activity.AdviceActivity;
import com.welvafen.apollo.activity.InfoActivity;
import com.welvafen.apollo.activity.LoginActivity;
import com.welvafen.apollo.activity.MyLiveActivity;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;

import java.util.List;

public class PersonalFragment extends BaseFragment {


    @BindView(R.id.icon_my)
    SimpleDraweeView icon_my;
    @BindView(R.id.name_my)
    TextView name_my;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.depart_tv)
    TextView depart_tv;

    private String livenum;
    private RelativeLayout info_rela;
    @BindView(R.id.about_rela)
    RelativeLayout about_rela;
    @BindView(R.id.advice_rela)
    RelativeLayout advice_rela;
    String nickname;
    String part;
    String job;
    RelativeLayout live_rela;
    RelativeLayout title;
    List<ApolloResponse.PersonalLivingBean.PersonalData> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fresco has to be initialized before inflating, since the layout contains a
        // SimpleDraweeView; this runs on every view creation.
        Fresco.initialize(activity);
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        ButterKnife.bind(this, view);
        // These two rows are looked up by hand rather than bound by Butter Knife.
        info_rela = (RelativeLayout) view.findViewById(R.id.info_rela);
        live_rela = (RelativeLayout) view.findViewById(R.id.live_rela);
        live_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyLiveActivity.class);
                // part and job stay null until a profile response has arrived.
                intent.putExtra("part",part);
                intent.putExtra("job",job);
                startActivity(intent);
            }
        });
        info_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InfoActivity.class);
                activity.startActivity(i);
            }
        });

        about_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
            }
        });
        advice_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AdviceActivity.class);
                activity.startActivity(intent);
            }
        });
        // Together with the call in onResume, the first display sends two profile requests.
        requestPersonalInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPersonalInfo();
    }
    private void requestPersonalInfo() {
        APIService.appolo(getContext()).getInfo().enqueue(new MyCallBack<ApolloResponse.PersonalInfo>() {

            @Override
            public void onSuccess(ApolloResponse.PersonalInfo response) {
                Log.e("TAG", "个人中心+response+info +" + new Gson().toJson(response));
                livenum = response.ret.sumnum;
                nickname = response.ret.nickname;
               // Falls back to the locally stored real name when the server sends no nickname.
               if(!TextUtils.isEmpty(nickname)){
                    name_my.setText(nickname);
                }else{
                    String realname = LocalUserInfo.get(activity).getRealName();
                    name_my.setText(realname);
               }
                // sumnum is a string, so it is set as text rather than taken as a resource id.
                number_tv.setText(livenum);
                part = response.ret.sallowpepart;
                job = response.ret.sdtitle;
                // Department and title are joined into one line with two spaces between them.
                depart_tv.setText(part+"  "+job);
                Uri headicon = Uri.parse(response.ret.headportrait);
                icon_my.setImageURI(headicon);
            }

            @Override
            public void onError(ApolloError error) {
                // 999: not logged in
                if (error.getCode() == 999) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Any other failure is shown as a short toast, with its text resolved through
                    // the activity.
                    Toast.makeText(activity, error.getMsg(activity), Toast.LENGTH_SHORT).show();
               }
            }
        });

    }

}
