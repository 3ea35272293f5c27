/*
 * Builds the app's home screen: the view starts hidden behind a loading dialog, then fills five
 * sections (live, hot videos, latest, recommended, popular anchors) from one recommendation
 * response. parseJson fetches that response, stores it in the field ret and the local cache, and
 * calls showFirst, which reads ret and runs the four per-section fill methods in turn. Only after
 * a successful fetch does it check for a newer app version. That check posts to a server, saves
 * the reply in fields, and signals the main-thread handler, which decides whether to show the
 * download dialog.
 */
package com.welvafen.apollo.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.AttDetailActivity;
import com.welvafen.apollo.activity.AuthorRecommandActivity;
import com.welvafen.apollo.activity.CommandActivity;
import com.welvafen.apollo.activity.DetailActivity;
import com.welvafen.apollo.activity.HotPersonalActivity;
import com.welvafen.apollo.activity.LiveVideoPlayerActivity;
import com.welvafen.apollo.activity.LoginActivity;
import com.welvafen.apollo.activity.MoreHotActivity;
import com.welvafen.apollo.activity.NewDetailActivity;
import com.welvafen.apollo.activity.SearchActivity;
import com.welvafen.apollo.activity.VODVideoPlayerActivity;
import com.welvafen.apollo.adapter.HotAdapter;
import com.welvafen.apollo.adapter.LivingAdapter;
import com.welvafen.apollo.adapter.VodAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LiveData;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.api.model.PopularList;
import com.welvafen.apollo.api.model.VodData;
import com.welvafen.apollo.service.UpdateService;
import com.welvafen.apollo.util.DisplayUtils;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.util.NetUtil;
import com.welvafen.apollo.view.LoadingProgressDialog;
import com.welvafen.apollo.view.WGridView;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Pull-to-refresh on the root layout comes back through onRefresh, which reruns the whole fetch.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.search_iv)
    ImageView search_iv;
    @BindView(R.id.living_gv)
    ListView livingGv;
    @BindView(R.id.attention_gv)
    WGridView attention_gv;
    @BindView(R.id.new_gv)
    WGridView new_gv;
    @BindView(R.id.heart_gv)
    WGridView heart_gv;
    @BindView(R.id.hot_gv)
    WGridView hot_gv;
    @BindView(R.id.unnet_linear)
    LinearLayout unnet_linear;
    @BindView(R.id.refresh_btn)
    Button refresh_btn;
    @BindView(R.id.home_swipe)
    SwipeRefreshLayout refreshLaout;
    @BindView(R.id.live_more_tv)
    TextView live_more_tv;
    @BindView(R.id.att_more_tv)
    TextView att_more_tv;
    @BindView(R.id.new_more_tv)
    TextView new_more_tv;
    @BindView(R.id.hot_more_tv)
    TextView hot_more_tv;
    @BindView(R.id.living_linear)
    LinearLayout living_linear;
    @BindView(R.id.attention_linear)
    LinearLayout attention_linear;
    @BindView(R.id.new_linear)
    LinearLayout new_linear;
    @BindView(R.id.recommand_linear)
    LinearLayout recommand_linear;
    @BindView(R.id.hot_linear)
    LinearLayout hot_linear;
    @BindView(R.id.author_recommend_more_tv)
    TextView author_recommend_more_tv;

    /**
     * Not read or written anywhere in the shown code.
     */
    private long startTime;
    /**
     * Set true only after a successful fetch; initView uses it to choose the cached data path
     * instead of a network call.
     */
    private boolean hasData;
    /**
     * Shared by the latest and recommended grids, so it holds whichever of those two was filled
     * last.
     */
    private VodAdapter adapter;
    /**
     * Each list is reassigned from ret by its fill method; the click listeners read the field at
     * click time, so they see the latest refresh.
     */
    private List<VodData> recommendList;
    private List<VodData> hotVideos;
    private List<LiveData> liveHot;
    private List<VodData> latestLive;
    private List<PopularList> popularList;
    HotAdapter hotAdapter;

    /**
     * Message codes for the handler below.
     */
    protected static final int WHAT_REQUEST_UPDATE_SUCCESS = 1;
    protected static final int WHAT_REQUEST_UPDATE_ERROR = 2;
    protected static final int WHAT_DOWNLOAD_SUCCESS = 3;
    protected static final int WHAT_DOWNLOAD_ERROR = 4;
    private static final int WHAT_START_MAIN = 5;
    private String currentVersion;
    /**
     * Not scheduled in the shown code.
     */
    Timer timer;

    /**
     * Latest recommendation payload; showFirst and all four fill methods read it, so it must be
     * set before showFirst runs.
     */
    ApolloResponse.RecommandData ret;

    /**
     * Shown as the view is created; success, error and the no-network path all dismiss it.
     */
    private LoadingProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initView so the annotated fields are non-null there.
        View view = inflater.inflate(R.layout.home_activity, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Every section starts hidden; each one is shown again only when its list from the
        // response has items.
        living_linear.setVisibility(View.GONE);
        attention_linear.setVisibility(View.GONE);
        new_linear.setVisibility(View.GONE);
        recommand_linear.setVisibility(View.GONE);
        hot_linear.setVisibility(View.GONE);
        // The loading dialog blocks the screen until a fetch ends or there is no network.
        dialog = new LoadingProgressDialog(activity, "", R.anim.frame);
        dialog.show();
        live_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailActivity.class);
                // Unlike the other "more" buttons, this passes the first live item itself under
                // "nid", not its id.
                intent.putExtra("nid", liveHot.get(0));
                startActivity(intent);
            }
        });
        att_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AttDetailActivity.class);
                // The "more" buttons read item 0 of their list, so they rely on that list being
                // loaded and non-empty when tapped.
                intent.putExtra("nid", hotVideos.get(0).getNid());
                startActivity(intent);
            }
        });
        new_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewDetailActivity.class);
                intent.putExtra("nid", latestLive.get(0).getNid());
                startActivity(intent);
            }
        });
        author_recommend_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AuthorRecommandActivity.class);
                startActivity(intent);
            }
        });
        hot_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MoreHotActivity.class);
                startActivity(intent);
            }
        });
        // Refresh gestures call onRefresh on this fragment.
        refreshLaout.setOnRefreshListener(this);
        refreshLaout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // With a network and cached data, the lists come from the locally stored response;
        // otherwise a fresh request is made.
        if (NetUtil.isNetworkAvalible(activity)) {
            if (hasData) {
                ApolloResponse.RecommandData recommandData = LocalUserInfo.get(activity).getRecommandData();
                liveHot = recommandData.LiveHot;
                hotVideos = recommandData.hotVideos;
                recommendList = recommandData.recommendList;
                showFirst();
            } else {
                parseJson();
            }
        } else {
            // Offline, the dialog is dropped and the retry button calls parseJson directly, with
            // no second connectivity check.
            unnet_linear.setVisibility(View.VISIBLE);
            dialog.dismiss();
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseJson();
                }
            });
        }
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh waits 5000 ms before requesting, then clears the spinner at once instead of
        // waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseJson();
                refreshLaout.setRefreshing(false);
            }
        }, 5000);
    }

    private void parseJson() {
        // Uses the app's APIService and MyCallBack wrapper; results come back in onSuccess or
        // onError.
        APIService.appolo(activity)
                .getRecommend()
                .enqueue(new MyCallBack<ApolloResponse.RecommendBean>() {
                    @Override
                    public void onSuccess(ApolloResponse.RecommendBean response) {
                        // Hides the offline panel, because this path is also reached from the
                        // retry button.
                        unnet_linear.setVisibility(View.GONE);
                        dialog.dismiss();
                        MyLog.get().info("" + response.ret);
                        ret = response.ret;
                        // Caches the response so a later view creation with hasData set can skip
                        // the request.
                        LocalUserInfo.get(activity).setRecommandData(ret);
                        hasData = true;
                        showFirst();
                        // The version check runs after every successful fetch, so each refresh can
                        // trigger another update prompt.
                        currentVersion = getVersion();
                        checkVersion();
                    }

                    @Override
                    public void onError(ApolloError error) {
                        dialog.dismiss();
                        Toast.makeText(activity, error.getMsg(activity), Toast.LENGTH_SHORT).show();
                        // Error code 999 sends the user to login and finishes the hosting
                        // activity, so the home screen is closed.
                        if (error.getCode() == 999) {
                            startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Fills the live section, then the other four in a fixed order; each step reads ret, so ret
     * must be set beforehand.
     */
    private void showFirst() {
        dialog.dismiss();
        liveHot = ret.LiveHot;
        // ret.LiveHot must be non-null, since size() is called on it directly.
        if (liveHot.size() == 0) {
            living_linear.setVisibility(View.GONE);
        } else {
            living_linear.setVisibility(View.VISIBLE);
            LivingAdapter adapter = new LivingAdapter(activity, liveHot);
            livingGv.setAdapter(adapter);
            livingGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(activity, LiveVideoPlayerActivity.class);
                    // The live player gets the whole item and its index in the list.
                    intent.putExtra("data", liveHot.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
        parseAttentJson();
        parseNewJson();
        parseheartJson();
        parsePopularList();
    }

    private void parseAttentJson() {
        // Like LiveHot, ret.hotVideos must be non-null here.
        hotVideos = ret.hotVideos;
        MyLog.get().info("attention" + hotVideos.size());
        if (hotVideos.size() == 0) {
            attention_linear.setVisibility(View.GONE);
        } else {
            attention_linear.setVisibility(View.VISIBLE);
            VodAdapter adapter = new VodAdapter(activity, hotVideos);
            attention_gv.setAdapter(adapter);
            attention_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pwdcheck of "1" opens CommandActivity with only the name and image URL;
                    // any other value plays the item directly.
                    if (hotVideos.get(position).getPwdcheck().equals("1")) {
                        Intent intent = new Intent(activity, CommandActivity.class);
                        intent.putExtra("svideoname", hotVideos.get(position).getSvideoname());
                        intent.putExtra("simageurl", hotVideos.get(position).getSimageurl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, VODVideoPlayerActivity.class);
                        intent.putExtra("data", hotVideos.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void parseNewJson() {
        latestLive = ret.latestVideos;
        MyLog.get().info("latestLive" + (latestLive == null ? null : latestLive.size()));
        // latestVideos may be null, and null is handled the same as an empty list.
        if (latestLive == null || latestLive.size() == 0) {
            new_linear.setVisibility(View.GONE);
        } else {
            new_linear.setVisibility(View.VISIBLE);
            adapter = new VodAdapter(activity, latestLive);
            new_gv.setAdapter(adapter);
            new_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (latestLive.get(position).getPwdcheck().equals("1")) {
                        Intent intent = new Intent(activity, CommandActivity.class);
                        intent.putExtra("svideoname", latestLive.get(position).getSvideoname());
                        intent.putExtra("simageurl", latestLive.get(position).getSimageurl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, VODVideoPlayerActivity.class);
                        intent.putExtra("data", latestLive.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void parseheartJson() {
        // ret.recommendList must be non-null; unlike latestVideos it has no null check.
        recommendList = ret.recommendList;
        MyLog.get().info("recommendList" + recommendList.size());
        if (recommendList.size() == 0) {
            recommand_linear.setVisibility(View.GONE);
        } else {
            recommand_linear.setVisibility(View.VISIBLE);
            adapter = new VodAdapter(activity, recommendList);
            heart_gv.setAdapter(adapter);
            heart_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same rule as the other grids: "1" leads to CommandActivity, anything else to
                    // the VOD player.
                    if (recommendList.get(position).getPwdcheck().equals("1")) {
                        Intent intent = new Intent(activity, CommandActivity.class);
                        intent.putExtra("svideoname", recommendList.get(position).getSvideoname());
                        intent.putExtra("simageurl", recommendList.get(position).getSimageurl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, VODVideoPlayerActivity.class);
                        intent.putExtra("data", recommendList.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void parsePopularList() {
        // ret.popularAnchorList must be non-null.
        popularList = ret.popularAnchorList;
        if (popularList.size() == 0) {
            hot_linear.setVisibility(View.GONE);
        } else {
            hot_linear.setVisibility(View.VISIBLE);
            hotAdapter = new HotAdapter(activity, popularList);
            ViewGroup.LayoutParams params = hot_gv.getLayoutParams();
            // The grid is made exactly 101 dp per anchor wide, with one column per anchor, so all
            // anchors fit in a single row; with four anchors it is four 101 dp columns wide.
            params.width = DisplayUtils.dip2px(activity, 101) * popularList.size();
            hot_gv.setLayoutParams(params);
            hot_gv.setNumColumns(popularList.size());
            hot_gv.setAdapter(hotAdapter);
            hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(activity, HotPersonalActivity.class);
                    intent.putExtra("docid", popularList.get(position).getDocid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns the app's versionName from PackageManager, or the placeholder string if the package
     * lookup fails.
     */
    private String getVersion() {
        String version = "未知版本";
        PackageManager manager = activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(activity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Reads a value from the manifest's application meta-data; if the key is missing it returns
     * null, and so does any exception, such as an absent meta-data bundle.
     */
    private static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Filled by the update callback just before it signals the handler, which reads them.
     */
    String downlink;
    String updatelog;
    String versionCode;

    /**
     * Sends the channel from meta-data and the current versionName; a null channel is passed on as
     * it is.
     */
    private void checkVersion() {
        boolean connected = isConnected();
        if (!connected) {
            // Without a connection, the only result is a toast and no request is sent.
            Toast.makeText(activity, "没有联网...", Toast.LENGTH_SHORT).show();
        } else {
            String channel = getMetaData(activity, "com.welvafen.apollo");
            String version = getVersion();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("channel", channel);
            params.put("sversion", version);
            // The connect timeout is 15 seconds.
            client.setConnectTimeout(15000);
            client.post("https://update.example/Api/apollo/checknewestversion", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                JSONObject object = new JSONObject(response.toString());
                                int code = object.getInt("code");
                                // Code 0 with a non-empty ret stores the update fields and signals
                                // success; an empty ret does nothing.
                                if(code == 0){
                                    JSONObject ret = object.getJSONObject("ret");
                                    if(ret.length() > 0){
                                        downlink = ret.getString("downlink");
                                        updatelog = ret.getString("updatelog");
                                        versionCode = ret.getString("version");
                                        handler.sendEmptyMessage(WHAT_REQUEST_UPDATE_SUCCESS);
                                    }
                                }else if(code == 2210){
                                    Toast.makeText(activity,object.getString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(WHAT_REQUEST_UPDATE_ERROR);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // A network failure calls only the superclass, so the user sees
                            // nothing.
                            super.onFailure(statusCode, headers, responseString, throwable);

                        }
                    });
        }
    }

    /**
     * Returns false when there is no active network.
     */
    private boolean isConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null)
            connected = activeNetworkInfo.isConnected();
        return connected;
    }

    /**
     * Set when the user declines; it lives only as long as this fragment instance.
     */
    boolean isCancel;

    private void showDownloadDialog(final String downlink) {
        // Stores the prompted flag and the current time before showing, so the delay before the
        // next prompt counts from this prompt.
        LocalUserInfo.saveFirst(activity, true);
        LocalUserInfo.saveFirstTime(activity, System.currentTimeMillis());
        new AlertDialog.Builder(activity)
                .setTitle("新版本来了")
                .setMessage(updatelog)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UpdateService gets the download link from the server reply.
                        Intent intent = new Intent(activity, UpdateService.class);
                        intent.putExtra("downlink", downlink);
                        activity.startService(intent);
                    }
                })
                .setNegativeButton("暂不下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isCancel = true;
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Returns true only when the gap between now and last is more than days periods. With period
     * one day, days 1, and a gap of 36 hours, the value is 1.5, so the result is true. A gap of
     * exactly one period gives 1.0, so false. days 0 makes the value infinite (true), or NaN
     * (false) when now equals last.
     */
    public static boolean timeMinus(long period, long last, long now, int days) {
        boolean flag = false;
        double value = Math.abs(now - last) / (days * period * 1.0d);
        System.out.println("差值=" + value);
        if (value > 1.0) {
            System.out.printf("时间差超过{%d}天\n", days);
            flag = true;
        } else {
            System.out.printf("时间差小于{%d}天\n", days);
            flag = false;
        }
        return flag;
    }

    /**
     * Created on the fragment's construction thread, so messages from the HTTP callback are
     * handled there and can touch the UI.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REQUEST_UPDATE_ERROR:
                    Toast.makeText(activity, "获取最新版本信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_DOWNLOAD_ERROR:
                    Toast.makeText(activity, "下载apk失败", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_REQUEST_UPDATE_SUCCESS:
                    // Any difference between the version strings counts, not an ordering of
                    // versions, and the fields must already hold the reply's values.
                    if (!currentVersion.equals(versionCode)) {
                        boolean first = LocalUserInfo.getFirst(activity);
                        // If the user has never been prompted, the dialog shows at once;
                        // showDownloadDialog then sets the flag.
                        if (!first) {
                            showDownloadDialog(downlink);
                        } else {
                            // Prompt again after one day, or after three days once the user has declined
                            long firstTime = LocalUserInfo.getFirstTime(activity);
                            long DAY_ONE = 1000L * 60 * 60 * 24;
                            // With the day and days 1, this is true once more than one day has
                            // passed since the last prompt.
                            boolean oneDay = timeMinus(DAY_ONE, firstTime, System.currentTimeMillis(), 1);
                            long DAY_THREE = 3L * 1000 * 60 * 60 * 24;
                            // Since period here is three days with days 1, this is true once more
                            // than three days have passed.
                            boolean three = timeMinus(DAY_THREE, firstTime, System.currentTimeMillis(), 1);
                            // Without a decline in this instance, the wait is one day; after a
                            // decline, it is three days.
                            if (!isCancel && oneDay) {
                                showDownloadDialog(downlink);
                            } else if (isCancel && three) {
                                showDownloadDialog(downlink);
                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * When run, it sends the success code to the handler again, which repeats the version decision
     * with whatever the update fields hold.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = WHAT_REQUEST_UPDATE_SUCCESS;
            handler.sendMessage(msg);
        }
    };
}
