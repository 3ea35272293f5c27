/*
 * Displays a fixed screen with a title and a back control that closes it.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;

public class PrivateActivity extends Activity {
    @BindView(R.id.rela_back)
    RelativeLayout rela_back;
    @BindView(R.id.center_text)
    TextView center_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflates the activity_product layout, so that layout must contain the rela_back and
        // center_text views the binding looks up.
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        center_text.setText("\u9690\u79c1\u58f0\u660e");
        // The title color comes from a color resource, while the text size of 18 is in scaled
        // pixels.
        center_text.setTextColor(getResources().getColor(R.color.color_black_333333));
        center_text.setTextSize(18);
        //后退
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
