/*
 * Builds and caches, as a static singleton, the Retrofit ApolloService used for the app's HTTP
 * API. Each call to appolo refreshes the stored application context and location provider, but the
 * OkHttp client and Retrofit instance are built only the first time. Every request passes through
 * an interceptor that, for a user with login history, adds identity and device headers, then
 * rewrites any JSON body whose code is positive into a bare code-and-msg body; a logging
 * interceptor runs after it. getLocalNumber and getVersion read the static context, so appolo must
 * run before them.
 */
package com.welvafen.apollo.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.api.service.ApolloService;
import com.welvafen.apollo.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIService{
    private static ApolloService sApolloService;

    private static LocationManager locationManager;//设备管理器
    private static String locationProvider;//设备提供者

    /**
     * Application context set by appolo; the interceptor and both helper methods read it, so it is
     * null until appolo has run once.
     */
    static Context mContext;


    public static ApolloService appolo(final Context context) {
        // Keeping the application context rather than the given one stops this static field from
        // holding on to an Activity.
        mContext=context.getApplicationContext();
        locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network; if neither is enabled, locationProvider keeps its
        // previous value, which is null on the first call.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // Only the first call builds the client; later calls return the same instance, even when
        // passed a different context.
        if (sApolloService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                    new HttpLoggingInterceptor.Logger() {
                        @Override public void log(String message) {
                            MyLog.get().debug(message);
                        }
                    });
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        // Headers are added only when a login history exists; requests made before
                        // any login go out unchanged.
                        if (LocalUserInfo.get(mContext).hasLoginHistory()) {
                            requestBuilder.addHeader("apNid", LocalUserInfo.get(mContext).getApnid());
                            requestBuilder.addHeader("auToken", LocalUserInfo.get(mContext).getAuToken());
                            // dcreatedate carries the current time in epoch milliseconds.
                            requestBuilder.addHeader("dcreatedate", String.valueOf(System.currentTimeMillis()));
                            // getLocalNumber is queried twice; the spid header is added only when
                            // it returns a non-empty number.
                            if (!TextUtils.isEmpty(getLocalNumber())) {
                                requestBuilder.addHeader("spid", getLocalNumber());
                            }
                            requestBuilder.addHeader("ssysinfo", "Android");

                            requestBuilder.addHeader("ssysversioninfo", android.os.Build.VERSION.SDK);
                            requestBuilder.addHeader("strademark", Build.BRAND);
                            requestBuilder.addHeader("stype", Build.MODEL);
                            requestBuilder.addHeader("sversion","1.1.0");

                            Log.e("APIService","apNid="+LocalUserInfo.get(mContext).getApnid());
                        }
                        Request request = requestBuilder.build();
                        Response response = chain.proceed(request);
                        MediaType contentType = response.body().contentType();
                        // string() consumes the body, so every path below has to rebuild the
                        // response with a new body made from the saved content.
                        String content = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.optInt("code", 0);
                            // A positive code is passed on stripped down to code and msg, e.g.
                            // {"code":999,"msg":"x","data":{...}} becomes {"code":999,"msg":"x"};
                            // a code of 0 or a missing code leaves the original body as it was.
                            if (code > 0) {
                                String msg = jsonObject.optString("msg", "");
                                ApolloResponse.BaseResponse baseResponse = new ApolloResponse.BaseResponse();
                                baseResponse.code = code;
                                baseResponse.msg = msg;
                                String s = new Gson().toJson(baseResponse);
                                return response.newBuilder().body(ResponseBody.create(contentType, s)).build();
                            }
                        } catch (Exception e) {
                            return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
                        }
                        return response.newBuilder().body(ResponseBody.create(contentType, content)).build();
                    }
                })
                    //打印日志
                    .addInterceptor(logging);
            OkHttpClient client = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/Api/")
                // Multipart parts: a File goes up as its content, a String as plain text.
                .addConverterFactory(new Converter.Factory() {
                    // Returning null for other types makes Retrofit fall through to the Gson
                    // factory added next, so only File and String parameters use this converter.
                    @Override public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                        return type != File.class && type != String.class ? null : new Converter<Object, RequestBody>() {
                            @Override public RequestBody convert(Object value) {
                                // Files go up as application/octet-stream bytes and strings as
                                // text/plain, e.g. the String abc becomes a 3-byte text body
                                // rather than the quoted JSON string Gson would produce.
                                return value instanceof File ? RequestBody.create(MediaType.parse("application/octet-stream"), (File) value)
                                        : RequestBody.create(MediaType.parse("text/plain"), (String) value);
                            }
                        };
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
            sApolloService = retrofit.create(ApolloService.class);
        }
        return sApolloService;
    }

    /**
     * 得到本机的电话号码
     * 返回本机的电话号码
     */
    public static String getLocalNumber() {
        // Reads the static context, so appolo has to have run before this is called.
        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            // Even with permission this may give null or an empty string when the SIM holds no
            // number; the caller checks with TextUtils.isEmpty.
            number = tManager.getLine1Number();//获取本机号码
        } catch (SecurityException e) {
            // The phone permission is not granted: no number to send
        }
        return number;
    }

    /**
     * 手机当前的版本的
     */
    public static String getVersion() {
        // Any failure, including a package that cannot be found, returns the fixed fallback string
        // instead of throwing.
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知版本";
        }
    }


}
