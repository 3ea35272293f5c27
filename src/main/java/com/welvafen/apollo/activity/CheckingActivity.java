/*
 * Confirms a submission and then sends the user on. It styles the title and hides the back
 * control. It shows a short toast, and five seconds later it opens LoginActivity and finishes
 * itself, so Back cannot return here.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;

public class CheckingActivity extends BaseActivity {
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checking);
        // Binding must follow setContentView because the annotated fields are looked up in the
        // inflated layout; before this they are null.
        ButterKnife.bind(this);

        center_text.setText(R.string.doctor_token);
        center_text.setTextSize(18);
        center_text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        rela_back.setVisibility(View.GONE);


        Toast.makeText(CheckingActivity.this, "您的信息已提交成功，我们将尽快为您审核，请耐心等待短信通知", Toast.LENGTH_SHORT).show();
        // The delay is in milliseconds, so 5000 waits five seconds before switching screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckingActivity.this.startActivity(new Intent(CheckingActivity.this, LoginActivity.class));
                CheckingActivity.this.finish();
            }
        }, 5000);
    }

}
