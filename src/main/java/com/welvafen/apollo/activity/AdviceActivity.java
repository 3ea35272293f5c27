/*
 * Lets the user send feedback text. Tapping back finishes the screen. submit_btn reads the text
 * box and either prompts for input or calls feedback. feedback sends the text through APIService.
 * If the response code is 0, it shows thanks and closes the screen; on error it shows the error's
 * message.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;

public class AdviceActivity extends Activity {

    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    /**
     * Holds the last submitted text. It is overwritten on each submit.
     */
    String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        center_text.setTextColor(getResources().getColor(R.color.color_black_333333));
        center_text.setText("意见反馈");
        center_text.setTextSize(18);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes a View argument, the form a click handler declared in a layout needs.
     */
    public void submit_btn(View view) {
        msg = content_et.getText().toString();
        // Only a zero-length string counts as empty here. Text made only of spaces, such as "  ",
        // is sent.
        if (TextUtils.isEmpty(msg)){
            Toast.makeText(AdviceActivity.this,"请输入您的反馈信息",Toast.LENGTH_SHORT).show();
        }else {
            feedback(msg);
        }

    }

    //意见反馈
    private void feedback(String msg) {
        APIService.appolo(AdviceActivity.this).feedBack(msg).enqueue(new MyCallBack<ApolloResponse.BaseResponse>(){
            @Override public void onSuccess(ApolloResponse.BaseResponse response) {
                // A success reply with any code other than 0 shows nothing and leaves the screen
                // open.
                if (response.code == 0) {
                    Toast.makeText(AdviceActivity.this, "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override public void onError(ApolloError error) {
                // The message comes from the error object, resolved with this activity as context.
                Toast.makeText(AdviceActivity.this, error.getMsg(AdviceActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
