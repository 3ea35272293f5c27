/*
 * Lets the user pick a live cover image from the camera or the gallery through a bottom popup,
 * crops it to a 300x300 square with the system crop activity, shows and saves the cropped bitmap,
 * and posts an image file to the server. A tap on the cover shows the popup built in init. The
 * camera button runs photo(), which writes into a fixed external file; the gallery button starts a
 * pick. onActivityResult routes each result by request code: the first two go to startPhotoZoom,
 * and the crop result goes to setPicToView, which calls modifyLiveCover. The fields out and
 * img_file carry the source file between these calls. The upload sends that source file, not the
 * cropped bitmap.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.util.FileUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class LiveCoverActivity extends Activity {


    /**
     * Built once in init and reused for every tap on the cover.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mLinear;
    SimpleDraweeView live_cover_sdv;
    RelativeLayout back_rela;

    public static final int TAKE_PICTURE = 1;
    public static final int LOCAL_PICTURE = 2;
    /**
     * Kept apart from TAKE_PICTURE (1) and LOCAL_PICTURE (2) so onActivityResult can tell the crop
     * result from the capture and pick results.
     */
    private final int REQUESTCODE_CUTTING = 9;// 图片裁切标记

    /**
     * Camera output sits at the root of external storage under this fixed name, so each capture
     * overwrites the previous one.
     */
    private static final String IMAGE_FILE_NAME = "Image.png";//头像文件名称
    /**
     * Written only by getBitmapFromLocal.
     */
    private String filePath;
    /**
     * Set by the camera path and cleared by a gallery pick, so setPicToView uploads the file
     * chosen last.
     */
    private File out;
    /**
     * The gallery file resolved from the picked Uri. A later camera capture does not clear it, but
     * out takes precedence in setPicToView.
     */
    private File img_file;
    private View parentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout holding the SimpleDraweeView is inflated.
        Fresco.initialize(this);
        // Kept in a field because the popup is anchored to this root view when shown.
        parentView = getLayoutInflater().inflate(R.layout.activity_live_cover, null);
        setContentView(parentView);
        ButterKnife.bind(this);
        live_cover_sdv= (SimpleDraweeView) parentView.findViewById(R.id.live_cover_sdv);
        init();

        live_cover_sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制popupWindow背景的代码和显示位置的代码
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                parentView.setBackgroundDrawable(dw);
                // Shown at the bottom of the screen with no offset.
                mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

            }
        });
        back_rela= (RelativeLayout) parentView.findViewById(R.id.back_rela);
        back_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void init() {
        // init runs before the cover's click listener is set, so mPopupWindow is never null when
        // the cover is tapped.
        mPopupWindow = new PopupWindow(LiveCoverActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        mLinear = (LinearLayout) view.findViewById(R.id.ll_popup);
        mPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);


        // With a non-null background, focusable and outside-touchable, a touch outside the popup
        // or the back key dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);

        // Tapping the popup's backdrop dismisses it, the same as the cancel button.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button camera_btn = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button cancel_btn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        Button photo_btn = (Button) view.findViewById(R.id.item_popupwindows_photo);

        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user picks from MediaStore's external images, and the result returns under
                // LOCAL_PICTURE.
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery,LOCAL_PICTURE);
                mPopupWindow.dismiss();
                // Every popup button ends with this same dismiss and clearAnimation pair.
                mLinear.clearAnimation();
            }
        });

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
            }
        });
        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相机
                photo();
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLinear.clearAnimation();
            }
        });

    }

    public void photo() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Creating the file first makes sure the Uri handed to the camera exists; if creation
        // fails, the failure is only logged and the capture still starts.
        out = new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME);
        if (!out.exists()){
            try {
                out.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With EXTRA_OUTPUT the camera writes the image into the file and may return a null data
        // intent, which is why TAKE_PICTURE checks resultCode rather than data.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(out));

        startActivityForResult(intentFromCapture,
                TAKE_PICTURE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code; a cancelled capture goes no further.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Rebuilds the same path photo() used (storage root + "/Image.png"), so out is set
                // even if the field was lost while the camera ran.
                out = new File(Environment.getExternalStorageDirectory()+"/" +IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(out));
                break;
            case LOCAL_PICTURE:
                // picking was cancelled
                if (data == null) {
                    break;
                }
                Uri data_uri = data.getData();
                // Called only for its side effect of setting img_file; its return value is
                // discarded.
                getBitmapFromLocal(data_uri);
                // Clearing out makes setPicToView upload the gallery file instead of an earlier
                // camera file.
                out = null;
                startPhotoZoom(Uri.fromFile(img_file));
                break;

            // Because return-data is true, the cropped bitmap comes back in the extras under
            // "data".
            case REQUESTCODE_CUTTING:// 图片缩放结果
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    private void modifyLiveCover(File image) {
        // A new client is made for each upload, and the auth headers come from LocalUserInfo.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("apNid", LocalUserInfo.get(this).getApnid());
        client.addHeader("auToken", LocalUserInfo.get(this).getAuToken());
        RequestParams params = new RequestParams();
        try {
            // If the file is missing, put throws; the exception is only logged and the POST is
            // still sent without the image field.
            params.put("image", image);
            Log.e("TIAN","+image32222+++"+image);
        } catch (FileNotFoundException e1) {
            Log.e("TIAN","+image+33333++"+image);

            e1.printStackTrace();
        }
        // The connect timeout is 15000 ms, that is 15 seconds.
        client.setConnectTimeout(15000);
        // AsyncHttpClient delivers callbacks on the calling thread's looper, here the UI thread,
        // which lets the handlers show toasts directly.
        client.post("https://api.example/Api/user/setUserVideoCover", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // A code of 0 shows a toast, any other code the server's message; a parse error
                    // is silent.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int code=jsonObject.getInt("code");
                    if (code==0) {
                        Toast.makeText(LiveCoverActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LiveCoverActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No response at all (network error, timeout) or a JSON error body.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads end here with the same network error toast.
                Toast.makeText(LiveCoverActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            }

        });
    }
    // 将进行剪裁后的图片显示到UI界面上
    private void setPicToView(Intent picdata) {
        // If the crop returned no extras, nothing is shown, saved or uploaded.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            live_cover_sdv.setImageBitmap(photo);

            // Passes the cropped bitmap to FileUtil.saveFile under a fixed name; the upload below
            // does not use this copy.
            FileUtil.saveFile(this, "temphead1.jpg", photo);

            // Example: pick from the gallery and then use the camera, and out is set, so the
            // camera file is sent. Use the camera and then the gallery, and out is null, so
            // img_file is sent.
            if (out!=null) {
                modifyLiveCover(out);
            }else if (img_file != null) {
                modifyLiveCover(img_file);

            }

        }
    }
    /**
     * Takes the path from the _data column of the first row. If no row comes back, filePath and
     * img_file keep their earlier values.
     */
    private Bitmap getBitmapFromLocal(Uri data_uri) {

        Bitmap bm = null;

        ContentResolver resolver = getContentResolver();


        // A null projection returns all columns, and getColumnIndexOrThrow throws if the _data
        // column is absent.
        Cursor cursor = resolver.query(data_uri, null, null,
                null, null);


        if (cursor.moveToFirst()) {
            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            img_file = new File(filePath);
            cursor.close();
        }
        // Returns null in every case; only the img_file and filePath side effects are used.
        return bm;
    }
    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the implicit crop action, so the result depends on which installed app handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The 300x300 bitmap is returned inline in the result intent instead of being written to a
        // file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
}
