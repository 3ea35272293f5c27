/*
 * Shows the version page: the title, a back row that closes it, and the installed package's
 * versionName formatted into version_current.
 */
package com.welvafen.apollo.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.util.MyLog;

/**
 * 版本信息: the title and the app's versionName; back closes.
 */
public class VersionActivity extends BaseActivity {
    RelativeLayout rela_back;
    TextView center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        center_text.setText(R.string.version_title);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty so that a failed lookup still formats the text, just without a version.
        String versionName = "";
        try {
            // Flags 0 asks only for the basic package info, which is enough for versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.get().error("version not found", e);
        }
        ((TextView) findViewById(R.id.version_tv)).setText(getString(R.string.version_current, versionName));
    }
}
