/*
 * Asks for a passcode for the video named by the "svideoname" intent extra, over a blurred
 * background loaded from the "simageurl" extra. Tapping the start button sends the name and code
 * through checkPwd. On success, the reply's livetype picks the on-demand or the live player
 * screen, and the reply's ret is passed to it as "data". close_rela is shown for code 1820 or a
 * matching error text and hidden on success. The text watcher hides it again once the input is
 * cleared.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.CheckLiveData;
import com.welvafen.apollo.util.DensityUtil;
import com.welvafen.apollo.util.ImageLoader;
import com.welvafen.apollo.util.MyLog;

public class CommandActivity extends Activity {
    @BindView(R.id.command_ed)
    EditText command_ed;
    @BindView(R.id.frame_bg)
    FrameLayout frame_bg;
    @BindView(R.id.start_living_btn)
    Button start_living_btn;
    @BindView(R.id.input_name_close_btn)
    ImageView input_name_close_btn;
    @BindView(R.id.close_rela)
    RelativeLayout close_rela;
    @BindView(R.id.bg_sdv)
    SimpleDraweeView bg_sdv;
    /**
     * Read once in onCreate; while it is null or empty, the start button sends no request.
     */
    String svideoname;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);
        ButterKnife.bind(this);
        Fresco.initialize(this);
        svideoname=getIntent().getStringExtra("svideoname");

        String simageurl=getIntent().getStringExtra("simageurl");
        // The ratio is width over height, and the width is set to the display width, so a
        // 1080-pixel-wide display gives a height of about 1543 pixels.
        bg_sdv.setAspectRatio((float) 0.7);
        ViewGroup.LayoutParams lvp = bg_sdv.getLayoutParams();
        lvp.width =DensityUtil.getDisplayWidth(this);


             // The blurred image is requested at the full display size, while the view itself
             // keeps the ratio set above.
             ImageLoader.loadImageBlur(bg_sdv,simageurl,DensityUtil.getDisplayWidth(this),DensityUtil.getDisplayHeight(this));

        //直播
        start_living_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commandText=command_ed .getText().toString();
                // Both the typed code and the video name must be non-empty; otherwise the tap does
                // nothing and shows no message.
                if(!TextUtils.isEmpty(commandText)&&!TextUtils.isEmpty(svideoname)) {
               checkPwd( svideoname,commandText);

                }

            }
        });

        //关闭
        input_name_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();

            }
        });

        //文本监听
command_ed.addTextChangedListener(textWacher);
    }

    /**
     * Sends the video name and code asynchronously with enqueue, and each outcome arrives in
     * onSuccess or onError. Every branch only changes visibility, shows a toast or starts a
     * screen, and no result is stored on the activity.
     */
    private void checkPwd(String svideoname, String commandText) {
        APIService.appolo(this).getCheckLiveData(svideoname, commandText).enqueue(new MyCallBack<CheckLiveData>() {
            @Override
            public void onSuccess(CheckLiveData response) {
                MyLog.get().info(response.ret + "");
                Log.e("Tian","+checkPwd++++"+response.ret);
                // Code 0 means success: close_rela is hidden, livetype "4" opens
                // CheckVODVideoPlayerActivity and "3" opens CheckLiveVideoPlayerActivity. Any
                // other livetype opens nothing, and any code other than 0, 120 or 1820 gives no
                // feedback.
                if (response.code == 0) {
                    close_rela.setVisibility(View.GONE);
                    if(response.ret.livetype.equals("4")){
                        Intent intent = new Intent(CommandActivity.this, CheckVODVideoPlayerActivity.class);
                        intent.putExtra("data", response.ret);
                        startActivity(intent);
                    }
                    else if(response.ret.livetype.equals("3")){
                        Intent intent = new Intent(CommandActivity.this, CheckLiveVideoPlayerActivity.class);
                        intent.putExtra("data", response.ret);
                        startActivity(intent);
                    }

                            } else if (response.code == 120) {
                    Toast.makeText(CommandActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                } else if (response.code == 1820) {
                    close_rela.setVisibility(View.VISIBLE);
                    Toast.makeText(CommandActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ApolloError error) {
                // One fixed message text also reveals close_rela. The toast below appears for
                // every error, whatever the text.
                if(error.getMsg(CommandActivity.this).equals("口令验证失败")){
                    close_rela.setVisibility(View.VISIBLE);
                }
                Toast.makeText(CommandActivity.this, error.getMsg(CommandActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns a Base64 string into bytes, then into a Bitmap. BitmapFactory returns null when the
     * bytes do not form a decodable image, and Base64.decode throws IllegalArgumentException on
     * malformed input.
     */
    public Bitmap byteToDrawable(String icon) {
        byte[] img= Base64.decode(icon.getBytes(), Base64.DEFAULT);
        if (img != null) {
            return BitmapFactory.decodeByteArray(img, 0, img.length);
        } else {
            return null;
        }

    }




    /**
     * Only afterTextChanged acts. When the field becomes empty, close_rela is hidden, so clearing
     * the code drops the view shown after a rejected attempt.
     */
    private TextWatcher textWacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0)
            close_rela.setVisibility(View.GONE);
        }
    };

}
