/*
 * Hosts a bottom tab bar with two tabs, home and my, and shows the selected tab's fragment in
 * R.id.fragment_content. Tab changes come from the panel callback or restored state and go through
 * setTabSelection, which starts a transaction, detaches the current fragment, attaches or adds the
 * new one by tag and commits. mCurrFragTag records what is shown and tag records what to save.
 * While the activity lives it observes the IM online status and, when the SDK will not log in
 * again by itself, retries with the stored account and token. Back must be pressed twice within
 * two seconds to leave the app.
 */
package com.welvafen.apollo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.fragment.BaseFragment;
import com.welvafen.apollo.util.Constant;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.view.BottomContrlPanel;

public class MainActivity extends BaseFragmentActivity implements BottomContrlPanel.BottomPanelCallback {

    /**
     * The selected tab's tag: it starts at home, is saved in onSaveInstanceState and drives the
     * panel highlight in onResume.
     */
    private String tag = Constant.FRAGMENT_FLAG_HOME;
    private FragmentManager mFragmentManager;
    /**
     * The pending transaction shared by attach, detach and commit; it is null once committed.
     */
    private FragmentTransaction mFragmentTransaction;
    private BottomContrlPanel mBottomPanel;
    /**
     * The tab shown by this instance. switchFragment compares against it to skip reselecting the
     * tab already shown; a new instance starts with none, so its first tab is always attached.
     */
    public String mCurrFragTag;
    /**
     * Static, so the double-back window is shared by every MainActivity instance in the process.
     */
    private static boolean isExit = false;//默认为false，表示程序没有退出
    /** Registered in onCreate, unregistered in onDestroy. */
    private Observer<StatusCode> mOnlineStatusObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        initView();

        mFragmentManager = getSupportFragmentManager();

        // Every creation, restored or not, first selects the home tab; onRestoreInstanceState
        // later switches to the saved tab.
        setDefaultFragment(tag);

        // 监听用户状态
        mOnlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                MyLog.get().info("user status {}", statusCode.name());
                // Only statuses for which the SDK won't log in again by itself trigger a manual
                // login, using the account and token stored in LocalUserInfo.
                if(statusCode.wontAutoLogin()) {
                    MyLog.get().error("user should relogin");
                    LoginInfo loginInfo = new LoginInfo(LocalUserInfo.get(mContext).getYXAccount(), LocalUserInfo.get(mContext).getYXToken());
                    MyLog.get().error("try manual login with {}", loginInfo.getAccount());
                    NIMClient.getService(AuthService.class).login(loginInfo);
                }
            }
        };
        // Passing true registers the observer; onDestroy removes it by passing the same instance
        // with false.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab tag is saved along with the fragments and views.
        super.onSaveInstanceState(outState);
        outState.putString("position", tag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so home is already showing and a saved my tag switches to it here.
        // getFragment finds fragments the FragmentManager restored, so those are reused rather
        // than recreated.
        tag = savedInstanceState.getString("position");
        if (tag != null) {
            if (tag.equals(Constant.FRAGMENT_FLAG_HOME)) {
                mBottomPanel.defalutBtnChecked();
            } else if (tag.equals(Constant.FRAGMENT_FLAG_MY)) {
                mBottomPanel.MyBtnChecked();
            }
            setTabSelection(tag);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals(Constant.FRAGMENT_FLAG_HOME)) {
                mBottomPanel.defalutBtnChecked();
            } else if (tag.equals(Constant.FRAGMENT_FLAG_MY)) {
                mBottomPanel.MyBtnChecked();
            }
        }
    }

    private void initView() {
        mBottomPanel = (BottomContrlPanel) findViewById(R.id.bottom_layout);
        if (mBottomPanel != null) {
            mBottomPanel.initBottomPanel();
            mBottomPanel.setBottomCallback(this);
        }
    }

    public void setDefaultFragment(String tag) {
        setTabSelection(tag);
        mBottomPanel.defalutBtnChecked();
    }

    @Override
    public void onBottomPanelClick(int itemId) {
        // itemId is tested as bit flags: TAB_FLAG_HOME selects "推荐" and TAB_FLAG_MY selects "我的". If
        // both are set, the first test wins. Other ids keep the current tag.
        if ((itemId & Constant.TAB_FLAG_HOME) != 0) {
            tag = Constant.FRAGMENT_FLAG_HOME;
        } else if ((itemId & Constant.TAB_FLAG_MY) != 0) {
            tag = Constant.FRAGMENT_FLAG_MY;
        }
        setTabSelection(tag);
    }

    public void setTabSelection(String tag) {
        // Starts a fresh transaction on every selection, replacing any that has not been committed
        // yet.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        switchFragment(tag);
    }

    private void switchFragment(String tag) {
        // Reselecting the tab already shown does nothing.
        if (TextUtils.equals(tag, mCurrFragTag))
            return;

        if (mCurrFragTag != null && !mCurrFragTag.equals("")) {
            // Detaching keeps the old fragment in the manager, so reselecting its tab attaches it
            // again instead of creating a new one.
            detachFragment(getFragment(mCurrFragTag));
        }
        attachFragment(R.id.fragment_content, getFragment(tag), tag);
        commitTransactions(tag);
    }

    private void commitTransactions(String tag) {

        // An empty transaction, with nothing attached or detached, is not committed; the tag's
        // fragment is shown either way (a restored one may already be attached).
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
        mCurrFragTag = tag;
    }

    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
        }
        return mFragmentTransaction;
    }

    private void attachFragment(int layout, Fragment f, String tag) {
        // A detached fragment is re-attached; one never added is added with its tag so that
        // findFragmentByTag can find it later; one already attached needs nothing.
        if (f != null) {
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            } else if (!f.isAdded()) { // 第一次的时候走这里
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }
    }

    public Fragment getFragment(String tag) {
        // Returns the fragment registered under tag, or a new one that has not been added yet.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = BaseFragment.newInstance(this, tag);
        }
        return fragment;
    }

    private void detachFragment(Fragment f) {
        if (f != null && !f.isDetached()) {
            ensureTransaction();
            mFragmentTransaction.detach(f);
        }
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver, false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by exit() and not passed to super; other keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    private void exit() {
        // For example, a press at 0 ms sets isExit and queues a reset at 2000 ms. A second press
        // at 1500 ms finishes the activity and ends the process, while one at 2500 ms starts over.
        if (!isExit) {
            isExit = true;
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Clears isExit when the delayed message arrives.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };
}
