/*
 * Captures one photo through the system camera, previews a scaled copy and uploads the full-size
 * capture with the user's phone number as a multipart POST. Tapping either image opens a bottom
 * popup whose camera button calls photo(), which records the target file in out and starts the
 * camera. onActivityResult then decodes that same path into the preview and into a saved JPEG
 * copy. The submit button runs asyncAuth, which shows the progress dialog pd and posts out, so a
 * photo must have been taken before submitting. The response handlers dismiss pd, and only server
 * code 0 moves on to CheckingActivity and closes this screen.
 */
package com.welvafen.apollo.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvafen.apollo.R;
import com.welvafen.apollo.util.Bimp;
import com.welvafen.apollo.util.ImageItem;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The popup buttons and the submit button share the onClick below, while the two image views and
 * the back bar use their own anonymous listeners.
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {
    private List<Bitmap> list = new ArrayList<>();
    /**
     * Built once in onCreate and reused, so showing and dismissing it never rebuilds its view.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mLinear;
    String stringExtra;
    /**
     * Created on the first submit and reused afterwards; asyncAuth reconfigures and shows it each
     * time.
     */
    ProgressDialog pd;
    /**
     * Taken from the "mobileStr" intent extra and sent as phoneNum; it is null when the starting
     * intent lacks that extra.
     */
    private String mobileStr;
    boolean progressShow;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.add_iv)
    ImageView add_iv;
    @BindView(R.id.photo_iv)
    ImageView photo_iv;
    @BindView(R.id.rela_back)
    RelativeLayout back;
    @BindView(R.id.auth_btn)
    Button auth_btn;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int TAKE_PICTURE = 1;
    /**
     * The file the camera writes into and also the file that gets uploaded; it stays null until
     * photo() has run at least once.
     */
    File out;
    /**
     * The scaled preview shown in photo_iv and also stored in Bimp.tempSelectBitmap.
     */
    Bitmap bitmap;
    /**
     * Root view kept in a field so the popup has an anchor for showAtLocation.
     */
    View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand before setContentView so the root can be held for the popup anchor.
        parentView = getLayoutInflater().inflate(R.layout.auth_activity, null);
        mobileStr = getIntent().getStringExtra("mobileStr");
        setContentView(parentView);
        // Binding must come after setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        center_text.setText(R.string.doctor_token);
        center_text.setTextColor(Color.rgb(51, 51, 51));
        center_text.setTextSize(18);
        mPopupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popup, null);
        mLinear = (LinearLayout) view.findViewById(R.id.ll_popup);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and Back dismiss a focusable PopupWindow on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button camera_btn = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button cancel_btn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        camera_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // parent is the popup's outer layout, so a tap on the area around ll_popup reaches onClick
        // and dismisses the popup.
        parent.setOnClickListener(this);
        back.setVisibility(View.GONE);
        // Both images open the same bottom popup, so either one can start a new capture.
        add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                parentView.setBackgroundDrawable(dw);
                mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                parentView.setBackgroundDrawable(dw);
                mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        auth_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera intent is started first, then the popup is closed so it is not still
            // showing when this activity returns.
            case R.id.item_popupwindows_camera:
                photo();
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
                break;
            case R.id.item_popupwindows_cancel:
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
                break;
            case R.id.parent:
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
                break;
            // asyncAuth shows pd before it builds the request, so a missing photo file surfaces
            // here after the dialog is already up.
            case R.id.auth_btn:
                try {
                    asyncAuth();
                } catch (FileNotFoundException e) {
                    // No photo taken yet: the upload never starts, so the dialog goes.
                    pd.dismiss();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to the fixed path instead of returning
     * only a thumbnail. Every capture overwrites the same file.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        out = new File(getPhotopath());
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Returns the same path on every call, which is how photo() and onActivityResult agree on the
     * file. mkdirs simply returns false when the folder already exists.
     */
    private String getPhotopath() {
        String pathUrl = Environment.getExternalStorageDirectory() + "/Photo_LJ/";
        String imageName = "image.png";
        File file = new File(pathUrl);
        file.mkdirs();
        return pathUrl + imageName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Bimp.tempSelectBitmap is shared static state: once it holds two or more items,
                // results are ignored here and the preview stays as it was. A cancelled camera
                // returns a result other than RESULT_OK and changes nothing.
                if (Bimp.tempSelectBitmap.size() < 2 && resultCode == RESULT_OK) {
                    add_iv.setImageResource(R.drawable.reupload);
                    // Scales to 313.5 by 462 for portrait shots and to the swapped targets for
                    // landscape, as traced in getBitmapFromUrl.
                    bitmap = getBitmapFromUrl(getPhotopath(), 313.5, 462);
                    saveScalePhoto(bitmap);
                    // Only the background colour changes; the submit listener was already attached
                    // in onCreate.
                    auth_btn.setBackgroundColor(getResources().getColor(R.color.btn_select));
                    photo_iv.setImageBitmap(bitmap);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
    }

    /**
     * Decodes the whole file, then stretches it with separate x and y factors, so the aspect ratio
     * is not kept. A portrait 3000x4000 image gives 313.5/3000 = 0.1045 and 462/4000 = 0.1155,
     * about 313x462. A landscape 4000x3000 image swaps the targets to 462/4000 and 313.5/3000,
     * about 462x313.
     */
    private Bitmap getBitmapFromUrl(String url, double width, double height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        options.inJustDecodeBounds = false;
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth, scaleHeight;
        if (mWidth <= mHeight) {
            scaleWidth = (float) (width / mWidth);
            scaleHeight = (float) (height / mHeight);
        } else {
            scaleWidth = (float) (height / mWidth);
            scaleHeight = (float) (width / mHeight);
        }

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, true);
        // The full-size decode is released at once, since only the scaled copy is returned and
        // kept.
        bitmap.recycle();

        return newBitmap;
    }

    /**
     * Writes the preview as a JPEG at quality 90 to a fixed file, overwriting the previous one,
     * and failures are only printed. The upload sends out, not this copy.
     */
    private void saveScalePhoto(Bitmap bitmap) {
        // Save bitmap to SD card
        String pathUrl = Environment.getExternalStorageDirectory().getPath() + "/mymy/";
        String imageName = "imageScale.jpg";
        FileOutputStream fos = null;
        File file = new File(pathUrl);
        file.mkdirs();
        String fileName = pathUrl + imageName;
        try {
            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scaleWidth = 500f / width;
        float scaleHeight = 500f / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Shows pd, then posts phoneNum and the file in out. The handler callbacks run on the main
     * thread, so they can touch the dialog and start activities.
     */
    private void asyncAuth() throws FileNotFoundException {
        progressShow = true;
        if (pd == null) {
            pd = new ProgressDialog(this);
        }
        // Outside taps cannot close the dialog, but Back still cancels it; cancelling only hides
        // it and does not stop the request.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;

            }
        });
        pd.setMessage(getString(R.string.uploading));
        pd.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("phoneNum", mobileStr);
        // RequestParams.put throws FileNotFoundException for a null or nonexistent file, and this
        // is how onClick learns that no photo exists.
        params.put("image", out);
        // Connection attempts give up after 15000 ms, and the result then arrives in onFailure.
        client.setConnectTimeout(15000);
        client.post("https://api.example/Api/user/authentication", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt and getString throw JSONException when a key is missing, and the
                    // catch below turns that into a silent dismiss.
                    JSONObject object = new JSONObject(response.toString());
                    int code = object.getInt("code");
                    // Codes 1320, 1310 and any other nonzero value are handled alike: dismiss the
                    // dialog and show the server's msg. Only 0 counts as success.
                    if (code == 1320) {
                        pd.dismiss();
                        Toast.makeText(AuthActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        pd.dismiss();
                        Toast.makeText(AuthActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(AuthActivity.this, CheckingActivity.class));
                        // Finishing removes this screen, so Back from CheckingActivity does not
                        // return to the upload form.
                        finish();
                    } else if (code == 1310) {
                        pd.dismiss();
                        Toast.makeText(AuthActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        pd.dismiss();
                        Toast.makeText(AuthActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No response at all (network error, timeout) or a JSON error body.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            // Both failure overloads end here, so the dialog goes and a generic network error is
            // shown whatever body came back.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pd.dismiss();
                Toast.makeText(AuthActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
