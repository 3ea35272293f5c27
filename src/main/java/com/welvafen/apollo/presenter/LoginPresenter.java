/*
 * Finishes a login: marks the stored user as logged in, then routes by the stored account state to
 * the main, checking or authentication screen, passing the mobile number along and finishing the
 * current activity.
 */
package com.welvafen.apollo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welvafen.apollo.activity.AuthActivity;
import com.welvafen.apollo.activity.CheckingActivity;
import com.welvafen.apollo.activity.MainActivity;
import com.welvafen.apollo.api.model.LocalUserInfo;

public class LoginPresenter {

    private final Activity context;

    public LoginPresenter(Activity context) {
        this.context = context;
    }

    public void processLogin(String mobileStr) {
        LocalUserInfo.get(context).setIsLogedIn(true);

        String state = LocalUserInfo.getState(context);

        // State "1" opens MainActivity, "0" CheckingActivity, "-1" and "2" AuthActivity, the
        // latter after a verification-failed toast; any other value opens nothing, though the
        // logged-in flag is already set.
        if (state.equals("1")) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("mobileStr", mobileStr);
            context.startActivity(intent);
            // finish() removes the login screen so back navigation does not return to it.
            context.finish();
        } else if (state.equals("0")) {
            Intent intent = new Intent(context, CheckingActivity.class);
            intent.putExtra("mobileStr", mobileStr);
            context.startActivity(intent);
            context.finish();
        } else if (state.equals("-1")) {
            Intent intent = new Intent(context, AuthActivity.class);
            intent.putExtra("mobileStr", mobileStr);
            context.startActivity(intent);
            context.finish();
        } else if (state.equals("2")) {
            Toast.makeText(context, "尊敬的医生，您的身份验证失败，请您重新验证。", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, AuthActivity.class);
            intent.putExtra("mobileStr", mobileStr);
            context.startActivity(intent);
            context.finish();
        }
    }
}
