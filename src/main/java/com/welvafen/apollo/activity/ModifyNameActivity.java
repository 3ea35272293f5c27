/*
 * Lets the user edit a nickname and send it to the server through APIService.modifyInfo, with no
 * file and an empty sex value. The outcome is reported by Toast, and the back control just closes
 * the screen.
 */
package com.welvafen.apollo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ModifyData;

import java.io.File;

public class ModifyNameActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    TextView back_iv;
    @BindView(R.id.right_text)
    TextView right_text;
    @BindView(R.id.nickname_tv)
    EditText nickname_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        ButterKnife.bind(this);
        // 发送
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a name made only of spaces passes the empty check
                // and is sent as it is.
                String name = nickname_tv.getText().toString();
                if (!TextUtils.isEmpty(name)){
                    modifyInfo(name, null, "");
                }else{
                    Toast.makeText(mContext, "请输入昵称", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // 返回
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 保存
     */
    private void modifyInfo(String name, File file, String sex) {
        // The response is logged as JSON. Code 0 shows a success message and code 120 shows the
        // server's msg; any other code shows nothing, and the screen stays open in every case.
        APIService.appolo(mContext).modifyInfo(name, file, sex).enqueue(new MyCallBack<ModifyData>() {
            @Override
            public void onSuccess(ModifyData response) {
                Log.e("TAG", "+response+file +" + new Gson().toJson(response));
                if (response.code == 0) {
                    Toast.makeText(ModifyNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else if (response.code == 120) {
                    Toast.makeText(ModifyNameActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApolloError error) {
                Toast.makeText(ModifyNameActivity.this, error.getMsg(ModifyNameActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
