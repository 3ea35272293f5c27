/*
 * Shows the static product-introduction page with its title set; the back row's own listener
 * closes it.
 */
package com.welvafen.apollo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvafen.apollo.R;

/**
 * 产品介绍: a static page with a title and a back button that closes it.
 */
public class ProductActivity extends BaseActivity {
    RelativeLayout rela_back;
    TextView center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // bind must follow setContentView, since the fields it fills are read right after.
        ButterKnife.bind(this);
        center_text.setText(R.string.product_title);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
