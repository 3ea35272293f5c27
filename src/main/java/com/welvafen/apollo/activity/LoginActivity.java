/*
 * Runs phone-number login: the user asks for a verification code for the typed mobile number,
 * enters the code, accepts the privacy terms and taps login. Both the code request and the login
 * go through APIService with MyCallBack and report back by Toast. A successful login writes the
 * response into LocalUserInfo and hands the number to LoginPresenter. It then starts a second
 * login on the NIM SDK's AuthService, using the IM account and token read back from LocalUserInfo,
 * and closes the screen. The mobileStr and passStr fields are shared between the click handlers
 * and the network methods, and are refreshed from the input fields before each use.
 */
package com.welvafen.apollo.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.presenter.LoginPresenter;
import com.welvafen.apollo.util.CountDownTextViewHelper;
import com.welvafen.apollo.util.MyLog;

public class LoginActivity extends BaseActivity {

    String mobileStr;// 手机号
    String passStr; //验证码
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.gain_btn)
    Button gain_btn;//获取验证码
    @BindView(R.id.mobile_et)
    EditText mobile_et;
    @BindView(R.id.edit_input)
    EditText pass_et;
    @BindView(R.id.private_tv)
    TextView private_tv;//隐私政策
    @BindView(R.id.nologin_tv)
    TextView nologin_tv;
    @BindView(R.id.choose_cb)
    CheckBox choose_cb;
    /**
     * Set to this in onCreate and passed wherever the network and user-info helpers need a
     * Context.
     */
    private LoginActivity mContext;
    /**
     * The inflated root view, kept so setPopupWindow can use it as the anchor for showAtLocation.
     */
    private View parentView;
    /**
     * Created on the first login attempt and reused by later ones; both login callbacks dismiss
     * it.
     */
    private ProgressDialog pd;
    private boolean progressShow;
    private PopupWindow popupWindow;
    /**
     * Display width in pixels, read once in onCreate; setPopupWindow sizes the popup from it.
     */
    private int screenWidth;
    private int screenHeight;

    private static final String KICK_OUT = "KICK_OUT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Inflating the layout by hand, instead of passing the layout id, keeps a reference to the
        // root for the popup anchor.
        parentView = LayoutInflater.from(this).inflate(R.layout.login_activity, null);
        setContentView(parentView);
        // The bound fields are null until this call, so it must follow setContentView and precede
        // the listener setup below.
        ButterKnife.bind(this);
        //获取屏幕尺寸
        LayoutInflater inflater = LayoutInflater.from(this);
        WindowManager wm = (WindowManager) inflater.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        //获取验证码
        gain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is stored in the shared field because gainNum sends mobileStr
                // rather than taking the text as an argument.
                mobileStr = mobile_et.getText().toString().trim();
                if (!TextUtils.isEmpty(mobileStr) && isMobileNO(mobileStr)) {
                    pass_et.requestFocus();
                    // The helper drives the countdown shown on gain_btn; it only runs after
                    // start() below, once the finish listener is in place.
                    CountDownTextViewHelper countDownHelper = new CountDownTextViewHelper(gain_btn, "0", 60, 1);
                    String url = "https://service.example/Api/Apollo/getAuthCode";
                    // The request is enqueued before the countdown starts, so the button counts
                    // down whether or not the server accepts the number.
                    gainNum(url);
                    //计时器
                    gain_btn.setBackgroundColor(Color.rgb(221, 221, 221));
                    // When the countdown ends, the button is relabelled and restored to white
                    // text, its normal style and a clickable state so a new code can be requested.
                    countDownHelper.setOnFinishListener(new CountDownTextViewHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            gain_btn.setText("重新获取");
                            gain_btn.setTextColor(Color.rgb(255, 255, 255));
                            gain_btn.setBackgroundResource(R.drawable.btnstyle);
                            gain_btn.setClickable(true);
                        }
                    });
                    countDownHelper.start();
                } else {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //输入手机号
        mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only ever enables the button; deleting all the text never disables it
                // again, so onClick has to recheck both fields.
                if (s.length() > 0) {
                    login_btn.setClickable(true);
                }
            }
        });
        // 输入验证码
        pass_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //登录按钮的显示方式
                if (s.length() > 0) {
                    // Turns the button blue and clickable as soon as the code field has text; like
                    // the mobile watcher, it never reverts.
                    login_btn.setBackgroundColor(Color.rgb(0, 173, 237));
                    login_btn.setClickable(true);
                }
            }

        });
        nologin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap.
                setPopupWindow();
            }
        });
        private_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivateActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3587]\\d{9}";//"[1]"代表第1位为数字1，"[3587]"代表第二位可以为3、5、8、7中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // matches() must cover the whole string, so only 11 characters pass: a 1, then one of 3,
        // 5, 8 or 7, then nine digits; a value starting 16, or one with a twelfth digit, fails.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * 设置popWindow
     */
    private void setPopupWindow() {
        // Each call creates a fresh PopupWindow and overwrites the field.
        popupWindow = new PopupWindow(this);
        //背景变暗
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity while the popup is open; the dismiss
        // listener below sets it back to 1.
        lp.alpha = (float) 0.4;
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        this.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(R.layout.nologin_pop, null);
        final TextView service_tv = (TextView) view.findViewById(R.id.service_tv);
        service_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取电话权限
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + service_tv.getText().toString()));
                // The number dialled is whatever text service_tv shows, and the call is placed
                // only if CALL_PHONE is already granted; otherwise the tap returns without asking
                // for the permission or telling the user.
                int hasCallPhonePermission = ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE);
                if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intentPhone);
            }
        });
        // Sizes are in pixels: 70 px narrower than the screen and 300 px tall, so on a 1080 px
        // wide display the popup is 1010 px wide.
        popupWindow.setWidth(screenWidth - 70);
        popupWindow.setHeight(300);
        // The background drawable, together with the outside-touchable and focusable flags, lets a
        // tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        //popWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = LoginActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                LoginActivity.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 适配屏幕
     */
    public static int px2dip(Context context, float pxValue) {
        // Converts pixels to density-independent pixels, rounding to the nearest whole value: with
        // density 2.0, 101 px gives 50.5 + 0.5 = 51.0, which the cast makes 51.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 登陆
     *
     * @param view
     */
    @OnClick(R.id.login_btn)
    public void onClick(View view) {
        // Bound to login_btn by the generated binding; until the privacy checkbox is ticked, a tap
        // only shows a Toast.
        if (choose_cb.isChecked()) {
            mobileStr = mobile_et.getText().toString().trim();
            passStr = pass_et.getText().toString().trim();
            // If either field is empty, the button is made unclickable. Typing in either field
            // enables it again.
            if (TextUtils.isEmpty(mobileStr) || TextUtils.isEmpty(passStr)) {
                login_btn.setClickable(false);
            } else {
                login_btn.setClickable(true);
                // Hides the soft keyboard before the progress dialog appears; the null check
                // covers the case where the service is unavailable.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // asyncLogin re-reads and validates both fields itself, including the phone-number
                // format.
                asyncLogin();
            }
        } else {
            Toast.makeText(this, "为保护您的账户安全，请先同意眼专家直播的隐私政策", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 获取验证码
     */
    private void gainNum(String url) {

        // Sends the current mobileStr. A success with code 0 shows the server's message, any other
        // code shows nothing, and errors show ApolloError's text.
        APIService.appolo(mContext).getAuthCode(mobileStr).enqueue(new MyCallBack<ApolloResponse.BaseResponse>() {
            @Override
            public void onSuccess(ApolloResponse.BaseResponse response) {
                int code = response.code;
                if (code == 0) {
                    Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApolloError error) {
                Toast.makeText(LoginActivity.this, error.getMsg(LoginActivity.this), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The pending NIM SDK login from yxlogin; it is set when the request starts and cleared by
     * onLoginDone from whichever callback fires.
     */
    private AbortableFuture<LoginInfo> loginRequest;


    /**
     * 登陆
     */
    private void asyncLogin() {
        mobileStr = mobile_et.getText().toString().trim();
        passStr = pass_et.getText().toString().trim();
        // The checks run in order (empty number, bad format, empty code), and the first failure
        // shows its message and stops before any dialog or request.
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isMobileNO(mobileStr)) {
            Toast.makeText(this, R.string.please_input_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passStr)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // progressShow becomes true for each attempt and false if the user cancels the dialog.
            progressShow = true;
            if (pd == null) {
                pd = new ProgressDialog(this);
            }
            // Touching outside does not close the dialog. Cancelling it only changes progressShow
            // and does not stop the request, whose callbacks still dismiss the dialog.
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
            pd.setMessage(getString(R.string.Is_landing));
            pd.show();
            APIService.appolo(mContext).authCode(mobileStr, passStr).enqueue(new MyCallBack<ApolloResponse.AuthCodeResponse>() {
                @Override
                public void onSuccess(ApolloResponse.AuthCodeResponse response) {
                    // The response's status and user info, and the number as user name, are stored
                    // first because the IM account and token passed to yxlogin below are read back
                    // from LocalUserInfo.
                    LocalUserInfo.get(mContext)
                            .setStatus(response.ret.status)
                            .setUserName(mobileStr)
                            .updateUserInfo(response.ret.userInfo)
                            .save(mContext);
                    LocalUserInfo.saveState(mContext, response.ret.status);
                    LocalUserInfo.get(mContext).setIsLogedIn(true);
                    new LoginPresenter(mContext).processLogin(mobileStr);
                    // yxlogin only starts the IM login; the activity finishes without waiting for
                    // the result, which is only logged.
                    yxlogin(LocalUserInfo.get(mContext).getYXAccount(), LocalUserInfo.get(mContext).getYXToken());
                    pd.dismiss();
                    finish();
                }

                @Override
                public void onError(ApolloError error) {
                    // The error code is mapped through ApolloError.valueOf to get the message
                    // shown, and the dialog is dismissed so the user can retry.
                    ApolloError apolloError = ApolloError.valueOf(error.getCode());
                    Toast.makeText(mContext, apolloError.getMsg(mContext), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Logs in to the NIM SDK with the given account id and token; every outcome (success, failure
     * code or exception) ends in onLoginDone.
     */
    private void yxlogin(String accid, String nToken) {
        // 登录
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(accid, nToken));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                MyLog.get().info("云信登录成功");
                onLoginDone();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                MyLog.get().error("yunxin login error with code {} ", code);
            }

            @Override
            public void onException(Throwable exception) {
                MyLog.get().error("yunxin login error", exception);
                onLoginDone();
            }
        });
    }

    /**
     * Drops the reference to the finished request.
     */
    private void onLoginDone() {
        loginRequest = null;
    }
}
