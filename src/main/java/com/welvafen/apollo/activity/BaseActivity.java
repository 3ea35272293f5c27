package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the plain (non-fragment) screens: mContext is this activity once onCreate has run.
 */
public class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
