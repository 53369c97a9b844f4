/*
 * Runs a startup or exit splash sequence. On creation it sets the screen orientation, then either
 * fetches a remote configuration over HTTP on a worker thread or, if one was already fetched,
 * waits one second. The fetched text is stored through AppSpUtil and read back field by field in
 * setGameparams, which sets ad flags, intervals and ad network parameters on the shared
 * RwAdConstant.iAdSdk object. Every later step runs on the main thread through callbackHandler:
 * 103 initializes the SDK, 104 shows a server message, and any other code shows a splash ad or
 * moves on. gotoMainGame ends the chain, and static fields carry the launch mode from the start
 * methods to the new instance.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashActivityFinishListener;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.commonlib.R;
import com.renritia.common.utils.AppSpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class SplashActivity extends Activity {

    String TAG = "SplashActivity";

    /**
     * Application context stored in onCreate and returned by getAppContext; it stays null until
     * the first instance is created.
     */
    private static Context context;
    /**
     * Set by the startForExitAd overloads and called in gotoMainGame; start and the one-argument
     * overload set it to null, so an earlier listener is not reused.
     */
    private static SplashActivityFinishListener splashActivityFinishListener;

    /**
     * Static so a value set by a start method is visible to the instance that method launches;
     * gotoMainGame clears it once it has opened the next activity.
     */
    private static boolean isNeedJiankang;
    /**
     * Set to true by every start method and never cleared in this class, so after the first such
     * call startSplashAd no longer skips the ad for vivo or oppo game apps.
     */
    private static boolean isStartForExitAd;
    /**
     * Read from the launching intent; false when the intent lacks the extra, true for every launch
     * through the start methods.
     */
    private boolean exitAd;
    private FrameLayout containerView;

    /**
     * Created in onCreate on the main thread; sendstart posts to it so the worker thread in
     * getwebinfo can hand its results back to the UI thread.
     */
    private Handler callbackHandler;
    private boolean isOnPause = false;
    private boolean isClick = false;
    private boolean isWaitGotoMain = false;

    public SplashActivity() {
    }

    /**
     * Delegates to the one-argument startForExitAd, so this launch also runs in exit-ad mode and
     * clears the finish listener.
     */
    public static void start(Context context) {
        startForExitAd(context);
    }

    /**
     * Launches the activity class named by the SDK inside this package with exitAd set to true;
     * the static fields written after startActivity are only read by the new instance later, in
     * gotoMainGame.
     */
    public static void startForExitAd(Context context) {
        Intent intent = new Intent();
        intent.putExtra("exitAd", true);
        String name = RwAdConstant.iAdSdk.getsplashActivityName();
        intent.setClassName(context.getPackageName(), name);
        context.startActivity(intent);
        SplashActivity.splashActivityFinishListener = null;
        SplashActivity.isNeedJiankang = false;
        isStartForExitAd = true;
    }

    public static void startForExitAd(Context context, SplashActivityFinishListener splashActivityFinishListener) {
        Intent intent = new Intent();
        intent.putExtra("exitAd", true);
        String name = RwAdConstant.iAdSdk.getsplashActivityName();
        intent.setClassName(context.getPackageName(), name);
        context.startActivity(intent);
        SplashActivity.splashActivityFinishListener = splashActivityFinishListener;
        SplashActivity.isNeedJiankang = false;
        isStartForExitAd = true;
    }

    /**
     * Passing isNeedJiankang as true makes gotoMainGame open the next activity even though exitAd
     * is set.
     */
    public static void startForExitAd(Context context, SplashActivityFinishListener splashActivityFinishListener, boolean isNeedJiankang) {
        Intent intent = new Intent();
        intent.putExtra("exitAd", true);
        String name = RwAdConstant.iAdSdk.getsplashActivityName();
        intent.setClassName(context.getPackageName(), name);
        context.startActivity(intent);
        SplashActivity.splashActivityFinishListener = splashActivityFinishListener;
        SplashActivity.isNeedJiankang = isNeedJiankang;
        isStartForExitAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isClick) {
            isOnPause = true;
        }

    }

    /**
     * Opens the next activity only when launched without the exitAd extra or when isNeedJiankang
     * was requested; in a plain exit-ad launch it only finishes. The target is JiankangActivity
     * unless bFirstGameAndSecendJianKang is set and isNeedJiankang is false. Example: exitAd
     * false, flag set, isNeedJiankang false gives the main activity; exitAd true with
     * isNeedJiankang true gives JiankangActivity.
     */
    public void gotoMainGame() {
        if (!exitAd || isNeedJiankang) {
            Intent intent = new Intent();

            String activityName = "com.renritia.common.activity.JiankangActivity";
            if (RwAdConstant.iAdSdk.bFirstGameAndSecendJianKang) {
                if (!isNeedJiankang) {
                    activityName = RwAdConstant.iAdSdk.getMainActivityName();
                }
            }
            intent.setClassName(getPackageName(), activityName);
            startActivity(intent);
            isNeedJiankang = false;
        }
        // The listener is not cleared here, so it stays set for any later instance until a start
        // method replaces it.
        if (SplashActivity.splashActivityFinishListener != null) {
            SplashActivity.splashActivityFinishListener.onFinish();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置横竖屏
        if ((RwAdConstant.iAdSdk.getIsGameApp() && !RwAdConstant.iAdSdk.isYyb() && !RwAdConstant.iAdSdk.isMmy())) {
            if (RwAdConstant.iAdSdk.isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (RwAdConstant.iAdSdk.isGoogle() && RwAdConstant.iAdSdk.isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (RwAdConstant.iAdSdk.isLandscape && RwAdConstant.iAdSdk.isVivo() && RwAdConstant.iAdSdk.getIsGameApp() && RwAdConstant.isFirstStartApp) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        containerView = findViewById(R.id.nimass);
        Intent intent = this.getIntent();
        // False when the activity is opened by an intent without the extra, which is the non-exit
        // startup path.
        exitAd = intent.getBooleanExtra("exitAd", false);
        context = getApplicationContext();
        // Message 103 initializes the SDK, 104 shows the server message, and any other code, such
        // as 100, shows the splash ad when allowed or goes straight on.
        callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 103) {
                    AppSpUtil.setMoreGameData(SplashActivity.this);
                    if (RwAdConstant.isUserJuHe) {
                        AppSpUtil.setAdvertisingParameters();
                    }
                    // Both outcomes send 100, so a failed init still lets startup continue to the
                    // ad or the next activity.
                    RwAdConstant.iAdSdk.init2(getApplication(), new HashMap(), new DFInitCallback() {
                        @Override
                        public void onInitCompleted() {
                            SplashActivity.this.sendstart(100);
                        }
                        @Override
                        public void onInitFail(String s) {
                            SplashActivity.this.sendstart(100);
                        }
                    });
                } else if (msg.what == 104) {
                    SplashActivity.this.showGameMsg((String) msg.obj);
                } else {
                    if (RwAdConstant.iAdSdk.getIsCanShowAds2()) {
                        startSplashAd();
                    } else {
                        SplashActivity.this.checkAndRequestPermission();
                    }
                }
                return true;
            }
        });

        // Huawei is forced into China with countryCode "cn", which keeps setGameparams from
        // replacing the country and clearing isInChina; Google is forced out; other stores keep
        // the existing isInChina value.
        if (RwAdConstant.iAdSdk.isHuawei()) {
            RwAdConstant.iAdSdk.isInChina = true;
            countryCode = "cn";
        } else if (RwAdConstant.iAdSdk.isGoogle()) {
            RwAdConstant.iAdSdk.isInChina = false;
        }
        // Network access is done on a worker thread; when the config was already fetched in this
        // process, both the fetch and init2 are skipped and message 100 follows after 1000 ms.
        if (!RwAdConstant.iAdSdk.isIsGetWebInfo()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getwebinfo();
                }
            }).start();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.sendstart(100);
                }
            }, 1000);
        }
    }

    /**
     * Takes a pooled Message and sends it to callbackHandler, so it can be called from the worker
     * thread as well as the main thread.
     */
    private void sendstart(int what) {
        Message m = Message.obtain();
        m.what = what;
        this.callbackHandler.sendMessage(m);
    }

    private void sendstart(int what, String msg) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = msg;
        this.callbackHandler.sendMessage(m);
    }

    /**
     * Runs on the worker thread. It builds a query URL from the version name, the UMENG_CHANNEL
     * meta-data, the game id and store flags, then reads the whole response as UTF-8 text with
     * line breaks dropped. A response that is non-empty and not the literal "null" is stored and
     * applied by setGameparams. An empty or "null" body, a bad URL or any IO error, including the
     * 5 second connect timeout, falls through to message 103.
     */
    public void getwebinfo() {
        try {
            // Fallback used when the package lookup fails.
            String versionName = "1.0";
            try {
                PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String channel = RwAdConstant.iAdSdk.getMetaDataString(getApplication(), "UMENG_CHANNEL");

            // Installs outside China replace the base URL with a fixed host before the query is
            // built.
            if (!RwAdConstant.iAdSdk.isInChina) {
                RwAdConstant.iAdSdk.dfgameurl = "https://gameinfo.example:88/danji";
            }
            String param = RwAdConstant.iAdSdk.dfgameurl + "/dfgameinfo.php?id=" + RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid() + "&version=" + versionName + "&channel=" + channel;

            if (RwAdConstant.iAdSdk.isHuawei()) {
                if (countryCode.equals("")) {
                    param = param + "&countryCode=" + countryCode;
                }
            }
            if (RwAdConstant.isUserJuHe) {
                param = param + "&juhe=1";
            }
            if (RwAdConstant.iAdSdk.getIsGameApp()) {
                param = param + "&gameapp=1";
            }
            if (RwAdConstant.iAdSdk.isOppo()) {
                param = param + "&isNewOppo=1";
            }
            URL url = new URL(param);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream inputStream = conn.getInputStream();
            InputStreamReader isReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(isReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            bufReader.close();
            isReader.close();
            inputStream.close();
            String result = buffer.toString();
            // The return skips the 103 below, because setGameparams sends its own 103 or 104.
            if (!result.equals("null") && !result.equals("")) {
                RwAdConstant.iAdSdk.setIsGetWebInfo(true);
                AppSpUtil.setWebInfo(result);
                setGameparams();
                return;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendstart(103);
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored so the splash cannot be left before the chain reaches
        // gotoMainGame.
        return;
    }

    /**
     * Runs on the worker thread right after the config is stored. Each flag is set only when its
     * field equals 1, and later fields can override showads.
     */
    private void setGameparams() {
        String channel = RwAdConstant.iAdSdk.getMetaDataString(getApplication(), "UMENG_CHANNEL");
        int canGame = AppSpUtil.getWebInfoIntField("canGame");
        // Any value other than 1 ends the process at once.
        if (canGame != 1) {
            System.exit(0);
        }

        RwAdConstant.iAdSdk.setIsCanShowAds(AppSpUtil.getWebInfoIntField("showads") == 1);

        RwAdConstant.iAdSdk.isCanShowTimeAds = AppSpUtil.getWebInfoIntField("timeads") == 1;
        RwAdConstant.iAdSdk.isCanShowRewardAds = AppSpUtil.getWebInfoIntField("showrewardads") == 1;
        RwAdConstant.iAdSdk.bNeedExitInsertAd = AppSpUtil.getWebInfoIntField("needExitInsertAd") == 1;

        RwAdConstant.iAdSdk.bSkipYYBShiming = AppSpUtil.getWebInfoIntField("bSkipYYBShiming") == 1;
        // Inverted: a field value of 1 turns the flag off.
        RwAdConstant.iAdSdk.bNeedInsertReplaceRewardAD = AppSpUtil.getWebInfoIntField("notNeedInsertReplaceRewardAD") != 1;
        RwAdConstant.iAdSdk.isOnline = AppSpUtil.getWebInfoIntField("online") == 1;

        // 广告时间间隔
        if (AppSpUtil.hasWebInfoField("timeInterval")) {
            int tInterval = AppSpUtil.getWebInfoIntField("timeInterval");
            // Only a positive value replaces the current interval; for example 30 gives 30, while
            // 0 or a negative value keeps the old one.
            RwAdConstant.showAdTimeInterval = (tInterval > 0) ? tInterval : RwAdConstant.showAdTimeInterval;
        }
        // A server value is cached under the key "raunzhustr" (the same spelling is used to read
        // it back). Without one, the cache is used only when nothing is set in memory and the
        // cached text is non-empty.
        SharedPreferences shared = this.getSharedPreferences("ruanzhu", MODE_PRIVATE);
        if (AppSpUtil.hasWebInfoField("ruanzhu")) {
            RwAdConstant.ruanzhu = AppSpUtil.getWebInfoStringField("ruanzhu");
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("raunzhustr", RwAdConstant.ruanzhu);
            editor.apply();
        } else {
            if (RwAdConstant.ruanzhu == null) {
                String str = shared.getString("raunzhustr", "");
                if (!str.equals("")) {
                    RwAdConstant.ruanzhu = str;
                }
            }
        }
        // countryCode is still empty unless the Huawei branch set it, and in that case the server
        // value is used. Any country other than "cn" (ignoring case) clears isInChina; this code
        // never sets it back to true.
        if (countryCode.equals("")) {
            countryCode = AppSpUtil.getWebInfoStringField("countryCode");
        }
        if (!countryCode.toLowerCase().equals("cn")) {
            RwAdConstant.iAdSdk.isInChina = false;
        }

        // A field named after the channel meta-data overrides showads for that channel.
        if (AppSpUtil.hasWebInfoField(channel)) {
            int ch = AppSpUtil.getWebInfoIntField(channel);
            RwAdConstant.iAdSdk.setIsCanShowAds(ch == 1);
        }

        if (AppSpUtil.hasWebInfoField("versionNoads")) { // 新版本不显示广告
            // Game apps outside yyb only record the flag. Other apps also turn ads off when it is
            // 1 and on otherwise, overriding both earlier settings.
            if (RwAdConstant.iAdSdk.getIsGameApp() && !RwAdConstant.iAdSdk.isYyb()) {
                RwAdConstant.iAdSdk.versionNoads = (AppSpUtil.getWebInfoIntField("versionNoads") == 1);
            } else {
                RwAdConstant.iAdSdk.versionNoads = (AppSpUtil.getWebInfoIntField("versionNoads") == 1);
                RwAdConstant.iAdSdk.setIsCanShowAds(AppSpUtil.getWebInfoIntField("versionNoads") != 1);
            }
        } else {
            RwAdConstant.iAdSdk.versionNoads = false;
        }

        RwAdConstant.iAdSdk.getAdSdkConfig().setAdTime(AppSpUtil.getWebInfoIntField("timesec"));
        // adstype indexes SDKTYPE. An out-of-range type, or an adsparam list with fewer than 7
        // comma-separated entries, leaves the ad config unchanged. Entries after the seventh are
        // ignored.
        int type = AppSpUtil.getWebInfoIntField("adstype");
        if (type >= 0 && type < AppSpUtil.SDKTYPE.values().length) {
            if (AppSpUtil.hasWebInfoField("adsparam")) {
                String[] param = AppSpUtil.getWebInfoStringField("adsparam").split(",");
                if (param.length >= 7) {
                    RwAdConstant.iAdSdk.getAdSdkConfig().setSDKTYPE(AppSpUtil.SDKTYPE.values()[type]);
                    AppSpUtil.saveSdkType(RwAdConstant.iAdSdk.getAdSdkConfig().getSDKTYPE());
                    AppSpUtil.getAdParam();
                    // Entries in order: app id, app key, banner, full video, interaction, reward
                    // video, splash.
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setApp_id(param[0]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setApp_key(param[1]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setBanner_code(param[2]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setFull_video_code(param[3]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setInteraction_code(param[4]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setReward_video_code(param[5]);
                    RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam().setSplash_code(param[6]);

                    AppSpUtil.saveAdParam(RwAdConstant.iAdSdk.getAdSdkConfig().getAdParam());
                }
            }
        }
        String msg = AppSpUtil.getWebInfoStringField("msg");
        // An empty message goes straight to SDK init (103); otherwise the dialog is shown first
        // (104).
        if (msg.equals("")) {
            sendstart(103);
        } else {
            sendstart(104, msg);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so its button is the only way on. If needexit is 1
     * the process ends; otherwise the chain continues with 103.
     */
    private void showGameMsg(String msg) {
        TextView title = new TextView(this);
        title.setText("温馨提示");
        title.setPadding(10, 10, 10, 10);// 设置标题内边距
        title.setGravity(Gravity.CENTER);// 设置标题的居中方式
        title.setTextColor(Color.WHITE);// 设置标题字体颜色
        title.setTextSize(23);

        // 自定义TextView
        TextView msgTxt = new TextView(this);
        msgTxt.setText(msg);
        msgTxt.setPadding(10, 10, 10, 10);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTextColor(Color.WHITE);
        msgTxt.setTextSize(18);

        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int exit = AppSpUtil.getWebInfoIntField("needexit");
                if (exit == 1) { // 停止游戏
                    System.exit(0);
                } else {
                    SplashActivity.this.sendstart(103);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);
        builder.setView(msgTxt);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", handler);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startSplashAd() {
        // Vivo game apps on first start and oppo game apps skip the ad unless a start method has
        // run. In every other case the SDK draws the ad into containerView, and gotoMain clears it
        // and moves on.
        if (RwAdConstant.iAdSdk.getIsGameApp() && RwAdConstant.iAdSdk.isVivo() && RwAdConstant.isFirstStartApp && !isStartForExitAd) {
            // 第一次启动不显示广告
            checkAndRequestPermission();
            return;
        } else if (RwAdConstant.iAdSdk.getIsGameApp() && RwAdConstant.iAdSdk.isOppo() && !isStartForExitAd) {
            checkAndRequestPermission();
            return;
        }
        RwAdConstant.iAdSdk.showSplashAd(this, null, containerView, new SplashCallback() {

            @Override
            public void showView(View view) {
                containerView.addView(view);
            }

            @Override
            public void gotoMain() {
                if (containerView != null) {
                    containerView.removeAllViews();
                }
                checkAndRequestPermission();
            }
        });
    }

    public static Context getAppContext() {
        return context;
    }

    private String countryCode = "";

    /**
     * No permission is requested here; this goes straight to gotoMainGame.
     */
    private void checkAndRequestPermission() {
        gotoMainGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 continues, and only when every result is granted and the array is
        // non-empty; the length check is needed because an empty array passes
        // hasAllPermissionsGranted.
        if (requestCode == 1000) {
            if (hasAllPermissionsGranted(grantResults)) {
                if (grantResults.length > 0) {
                    gotoMainGame();
                }
            }
        }
    }

    /**
     * 权限申请结果验证
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns true for an empty array, since there is no denied entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * android 6.0以上需要动态申请权限
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Context.checkSelfPermission is looked up by reflection at run time. Below API
                // 23, or on any reflection failure, the method returns true.
                Method method = Context.class.getMethod("checkSelfPermission", String.class);
                int permissionState = (Integer) method.invoke(context, permission);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
