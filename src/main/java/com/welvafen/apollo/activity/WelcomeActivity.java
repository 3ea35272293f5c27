/*
 * Shows a splash layout for one second. It then either renews the stored token and logs in again,
 * or sends the user to the login screen. The delayed step runs on mHandler. The choice rests only
 * on whether LocalUserInfo has a login history. autoLogin calls renewToken and, on success, saves
 * the new token and hands the stored user name to LoginPresenter. A missing history or any error
 * opens LoginActivity and finishes.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.presenter.LoginPresenter;
import com.welvafen.apollo.util.MyLog;

/**
 * Description：欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    /** Holds the pending start; onDestroy removes it. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //有登录历史则自动登录，没有则手动登录
                Boolean isLogedIn = LocalUserInfo.get(mContext).getIsLogedIn();
                // Both branches give the same result: a login history leads to autoLogin and none
                // leads to manualLogin, whatever getIsLogedIn returns.
                if (isLogedIn) {
                    if (LocalUserInfo.get(mContext).hasLoginHistory()) {
                        autoLogin();
                    } else {
                        manualLogin();
                    }
                } else if (LocalUserInfo.get(mContext).hasLoginHistory()) {
                    autoLogin();
                } else {
                    manualLogin();
                }
            }
        }, 1000);
    }

    private void goMain() {
        Boolean isLogedIn = LocalUserInfo.get(mContext).getIsLogedIn();
        if (!isLogedIn) {
            //是否有登录历史，有历史则自动登录，没有则手动登录
            if (LocalUserInfo.get(mContext).hasLoginHistory()) {
                autoLogin();
            } else {
                manualLogin();
            }
        } else {
            String userName = LocalUserInfo.get(WelcomeActivity.this).getUserName();
            new LoginPresenter(this).processLogin(userName);
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        MyLog.get().info("try to auto login with account {}", LocalUserInfo.get(mContext).getUserName());
        APIService.appolo(mContext).renewToken().enqueue(new MyCallBack<ApolloResponse.RenewTokenResponse>() {
            @Override
            public void onSuccess(ApolloResponse.RenewTokenResponse response) {

                // Saves the renewed token, then passes the stored user name to LoginPresenter.
                // Both steps happen before the response code is checked below.
                LocalUserInfo.get(mContext).setAuToken(response.ret.auToken).save(mContext);
                MyLog.get().debug("autologin with token {}", response.ret.auToken);
                String userName = LocalUserInfo.get(mContext).getUserName();
                new LoginPresenter(WelcomeActivity.this).processLogin(userName);
                // With code 999 the server message is shown, LoginActivity opens and this screen
                // finishes, after processLogin has already started.
                if (response.code == 999)
                {
                    Toast.makeText(WelcomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }

            }

            @Override
            public void onError(ApolloError error) {
                // Any failure falls back to the login screen and shows the error message.
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(mContext, error.getMsg(mContext), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * 手动登录
     */
    private void manualLogin() {
        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does not call super, so no state, not even view state, is put into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // 1000 ms start if it has not yet run.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static final String TAG = "WelcomeActivity";
}
