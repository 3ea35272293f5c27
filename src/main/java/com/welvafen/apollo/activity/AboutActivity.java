/*
 * Shows the About screen: the product, version and privacy rows each open their page, back closes
 * it, and the logout button clears the stored and cached login and restarts the task at
 * LoginActivity. The activity itself is the one click listener for all five registered views and
 * tells them apart by reference.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LocalUserInfo;

/**
 * 关于: rows to the product, version and privacy pages, and log out.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    TextView center_text;
    Button my_logout_btn;
    RelativeLayout prodcut_rela;
    RelativeLayout version_rela;
    RelativeLayout user_rela;
    RelativeLayout private_rela;
    RelativeLayout rela_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // bind fills the view fields from the layout just set, so it must follow setContentView
        // and come before any use of the fields below.
        ButterKnife.bind(this);
        center_text.setText(R.string.about_title);
        rela_back.setOnClickListener(this);
        prodcut_rela.setOnClickListener(this);
        version_rela.setOnClickListener(this);
        private_rela.setOnClickListener(this);
        my_logout_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == prodcut_rela) {
            startActivity(new Intent(mContext, ProductActivity.class));
        } else if (v == version_rela) {
            startActivity(new Intent(mContext, VersionActivity.class));
        } else if (v == private_rela) {
            startActivity(new Intent(mContext, PrivateActivity.class));
        } else if (v == my_logout_btn) {
            logout();
        } else {
            // Of the views given this listener, only rela_back falls through to here.
            finish();
        }
    }

    /**
     * 退出登录: the stored login goes, and so do the cached token and id that requests and
     * WelcomeActivity read (get() keeps its instance after clearData()).
     */
    private void logout() {
        LocalUserInfo me = LocalUserInfo.get(mContext);
        me.clearData(mContext);
        me.setAuToken(null).setApnid(null).setIsLogedIn(false);
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task first, so Back from the login screen cannot
        // reach the screens of the logged-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
