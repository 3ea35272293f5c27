/*
 * Shows the signed-in user's profile: name, phone number, hospital, department, title and a
 * picture. onCreate sets up the header and back bar, then requestInfo queues one getInfo call. The
 * success callback copies the fields of response.ret into the text views and hands the picture URL
 * to Fresco. The error callback only shows a toast, leaving the views as laid out.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;

public class AuthInfoActivity extends Activity {

    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.info_hospital_tv)
    TextView info_hospital_tv;
    @BindView(R.id.info_depart_tv)
    TextView info_depart_tv;
    @BindView(R.id.info_job_tv)
    TextView info_job_tv;
    @BindView(R.id.sdv_photo_iv)
    SimpleDraweeView sdv_photo_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before setContentView inflates the SimpleDraweeView in this
        // layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_auth_info);
        ButterKnife.bind(this);
        center_text.setText("认证信息");
        center_text.setTextSize(16);
        center_text.setTextColor(Color.rgb(51, 51, 51));
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is sent again on each creation, because nothing here caches the result.
        requestInfo();
    }

    private void requestInfo() {
        APIService.appolo(this)
                .getInfo()
                .enqueue(new MyCallBack<ApolloResponse.PersonalInfo>() {

                    @Override
                    public void onSuccess(ApolloResponse.PersonalInfo response) {
                        name_tv.setText(response.ret.sdname);
                        phone_tv.setText(response.ret.sphonenum);
                        info_hospital_tv.setText(response.ret.shospitalname);
                        info_depart_tv.setText(response.ret.sallowpepart);
                        info_job_tv.setText(response.ret.sdtitle);
                        // A null or empty URL leaves the image view with its layout default
                        // instead of parsing a blank Uri.
                        if (!TextUtils.isEmpty(response.ret.sbreastplateurl)) {
                            Uri uri = Uri.parse(response.ret.sbreastplateurl);
                            sdv_photo_iv.setImageURI(uri);
                        }
                    }

                    @Override
                    public void onError(ApolloError error) {
                        // ApolloError builds its message from a Context, so the activity is passed
                        // in.
                        Toast.makeText(AuthInfoActivity.this, error.getMsg(AuthInfoActivity.this), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
