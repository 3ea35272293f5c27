/*
 * Shows and edits the user's profile. requestInfo checks the network first: offline it swaps in
 * the retry panel, and online it fetches the profile and fills the name, sex and avatar rows. Row
 * taps open the name, cover and verification screens, while the sex row opens a two-item dialog
 * whose picked index modifySex sends. Both requests share showError, which toasts the message and,
 * on the invalid-login error, sends the user to LoginActivity.
 */
package com.welvafen.apollo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.api.model.ModifyData;
import com.welvafen.apollo.util.NetUtil;

/**
 * 个人信息: name, sex and avatar from getUserInfo, reloaded each time the screen shows. Rows open
 * the name, cover and verification screens; sex is chosen in a dialog and sent at once.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {
    TextView center_text;
    RelativeLayout rela_back;
    TextView doctor_name_tv;
    TextView info_sex_tv;
    LinearLayout unnet_linear;
    Button refresh_btn;
    LinearLayout hinfo_linear;
    SimpleDraweeView doctor_name_iv;
    RelativeLayout sex_rela;
    RelativeLayout info_cover_rela;
    RelativeLayout auth_rela;
    RelativeLayout name_rela;

    /**
     * The dialog's item index doubles as the server's sex code: picking 女 gives which 1, sent as
     * "1", so the order here must match those codes.
     */
    private static final String[] SEXES = {"男", "女"};//0男1女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        center_text.setText(R.string.info_title);
        for (View v : new View[]{rela_back, refresh_btn, name_rela, info_cover_rela, auth_rela, sex_rela}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the rows when the user returns from the
        // name, cover or verification screens.
        requestInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == rela_back) {
            finish();
        } else if (v == refresh_btn) {
            // Runs the same check-and-load path; if the device is still offline, the retry panel
            // simply stays.
            requestInfo();
        } else if (v == name_rela) {
            startActivity(new Intent(mContext, ModifyNameActivity.class));
        } else if (v == info_cover_rela) {
            startActivity(new Intent(mContext, LiveCoverActivity.class));
        } else if (v == auth_rela) {
            startActivity(new Intent(mContext, AuthInfoActivity.class));
        } else if (v == sex_rela) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.info_sex_choose)
                    .setItems(SEXES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the picked item's index into SEXES.
                            modifySex(which);
                        }
                    })
                    .show();
        }
    }

    private void requestInfo() {
        // Offline: the retry panel instead of the info rows, and no request.
        if (!NetUtil.isNetworkAvalible(this)) {
            unnet_linear.setVisibility(View.VISIBLE);
            hinfo_linear.setVisibility(View.GONE);
            return;
        }
        // The panels switch back to the info rows only on success; an error leaves them as they
        // were.
        APIService.appolo(mContext).getInfo().enqueue(new MyCallBack<ApolloResponse.PersonalInfo>() {
            @Override
            public void onSuccess(ApolloResponse.PersonalInfo response) {
                unnet_linear.setVisibility(View.GONE);
                hinfo_linear.setVisibility(View.VISIBLE);
                // An empty nickname falls back to the locally stored real name.
                doctor_name_tv.setText(!TextUtils.isEmpty(response.ret.nickname)
                        ? response.ret.nickname : LocalUserInfo.get(mContext).getRealName());
                showSex(response.ret.sex);
                // With no avatar URL the view keeps its current image, either the previous load's
                // or the placeholder.
                if (!TextUtils.isEmpty(response.ret.headportrait)) {
                    doctor_name_iv.setImageURI(Uri.parse(response.ret.headportrait));
                }
            }

            @Override
            public void onError(ApolloError error) {
                showError(error);
            }
        });
    }

    /**
     * Sends the chosen sex ("0" 男, "1" 女) alone: the nickname and avatar are left out.
     */
    private void modifySex(final int sex) {
        // The label changes only after the server accepts, and it shows the value sent rather than
        // a reloaded one.
        APIService.appolo(mContext).modifyInfo(null, null, String.valueOf(sex)).enqueue(new MyCallBack<ModifyData>() {
            @Override
            public void onSuccess(ModifyData response) {
                // MyCallBack calls this for code 0 only; other codes go to onError.
                showSex(String.valueOf(sex));
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ApolloError error) {
                showError(error);
            }
        });
    }

    private void showSex(String sex) {
        // Calling equals on the literals keeps a null sex from throwing; any code other than "0"
        // or "1" leaves the label empty.
        info_sex_tv.setText("0".equals(sex) ? SEXES[0] : "1".equals(sex) ? SEXES[1] : "");
    }

    /**
     * Shows the message; 999 (login no longer valid) also opens LoginActivity and closes this screen.
     */
    private void showError(ApolloError error) {
        Toast.makeText(mContext, error.getMsg(mContext), Toast.LENGTH_SHORT).show();
        if (error == ApolloError.ERROR_COMMON_VOILD) {
            // Unlike logout, no task flags are set here: only this screen closes, and the screens
            // beneath it stay under LoginActivity.
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }
}
