/*
 * Application singleton that, on start, restores the saved language, initialises the analytics,
 * WeChat, Baidu map, MobSDK, Google Analytics and ARouter SDKs, and registers itself for activity
 * lifecycle callbacks. Other code reaches it through getCoApp and reads shared state from it: the
 * login flag, selected city and language. Each is cached in a field and persisted through
 * SharePrefs, so a later launch starts from the saved values. The lifecycle callbacks track the
 * latest started activity for getTopActivity. Language changes and configuration changes both pass
 * through switchLanguage, which rewrites the locale of the app's resources.
 */
package com.teltarex.www.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.teltarex.www.common.bean.City;
import com.teltarex.www.common.util.DateUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

public class CoApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned in onCreate, so getCoApp returns null until the application object has been
     * created.
     */
    private static CoApp coApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate runs the
        // SDK setup code that may live in them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        coApp = this;
        // A saved choice wins; with none saved, the device locale's language code is used,
        // lowercased, for example "en".
        language = SharePrefs.newInstance().getString("language", getResources().getConfiguration().locale.getLanguage().toLowerCase());
        // An empty stored value falls back to Chinese.
        if (TextUtils.isEmpty(language)) {
            language = "zh";
        }
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);
        //微信
        WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true).registerApp("WX_APP_ID_PLACEHOLDER");
        //百度SDK
        SDKInitializer.initialize(this);

        //mobSdk
        MobSDK.init(this, "MOB_APP_KEY_PLACEHOLDER", "MOB_APP_SECRET_PLACEHOLDER");

        //GA
        GoogleAnalyticsUtil.getInstance().init(this);

        ARouter.init(this);

        // Lets onActivityStarted and onActivityDestroyed keep topActivity current from here on.
        registerActivityLifecycleCallbacks(this);
        // Kept in a static field so the launch time can be read without the instance.
        createTime = DateUtil.getSystemTime();
    }

    public static CoApp getCoApp() {
        return coApp;
    }

    /**
     * Boxed so that null can mean "not read yet": isLogin loads it from SharePrefs on its first
     * call, and setLogin keeps the field and the stored value in step.
     */
    private Boolean login;

    public boolean isLogin() {
        if (login == null) {
            login = SharePrefs.newInstance().getBool("login", false);
        }
        return login;
    }

    public boolean appCreated = false;
    public static long createTime;
    public static String newGuestProId;

    public void setLogin(boolean login) {
        this.login = login;
        SharePrefs.newInstance().putBool("login", login);
    }

    /**
     * Holds the last activity to reach onStarted. It is cleared only when that same activity is
     * destroyed, so it can still point at a stopped activity.
     */
    private Activity topActivity;

    public Activity getTopActivity() {
        return topActivity;
    }

    private City city;

    /**
     * Mutates the City passed in: a null or empty id, or the id "200", is replaced by "1" before
     * the city is cached and saved. For example, id "200" is stored as "1". All six fields go to
     * SharePrefs so getCity can rebuild the city on a later launch.
     */
    public void setCity(City city) {
        this.city = city;
        if (TextUtils.isEmpty(city.getCityId()) || "200".equals(city.getCityId())) {
            city.setCityId("1");
        }
        SharePrefs.newInstance()
                .putString("cityId", city.getCityId())
                .putString("pid", city.getpId())
                .putString("chineseName", city.getNameZh())
                .putString("englishName", city.getNameEn())
                .putString("franceName", city.getNameFr())
                .putString("japanName", city.getNameJp());
        // Logs a click event whose category is the current language plus a fixed suffix and whose
        // label is the city's Chinese name.
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_首页", "click", city.getNameZh(), this);
    }

    /**
     * Built lazily from SharePrefs. With nothing saved, it defaults to id "1", named Shanghai,
     * with pid "200".
     */
    public City getCity() {
        if (city == null) {
            city = new City();
            city.setCityId(SharePrefs.newInstance().getString("cityId", "1"));
            city.setNameZh(SharePrefs.newInstance().getString("chineseName", "上海"));
            city.setNameEn(SharePrefs.newInstance().getString("englishName", "Shanghai"));
            city.setNameFr(SharePrefs.newInstance().getString("franceName", "Shanghai"));
            city.setNameJp(SharePrefs.newInstance().getString("japanName", "Shanghai"));

            city.setpId(SharePrefs.newInstance().getString("pid", "200"));

        }
        return city;
    }

    public boolean getCreated() {
        return appCreated;
    }

    public void setCreated(boolean appCreated) {
        this.appCreated = appCreated;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.topActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps the reference when a newer activity started before this one was
        // destroyed.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    private String language;
    private Locale local;

    /**
     * Does nothing when the code is unchanged. Otherwise it saves the code, applies the matching
     * locale and logs the switch. Relies on language being non-null, which onCreate ensures.
     */
    public void setLanguage(String language) {
        if (!this.language.equals(language)) {
            SharePrefs.newInstance().putString("language", language);
            this.language = language;
            switchLanguage(language);
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_首页", "click", "选择" + language + "语言", this);
        }
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language so the app's chosen locale is put back after the system
        // hands over a new configuration.
        switchLanguage();
    }

    public void switchLanguage() {
        switchLanguage(language);
    }

    /**
     * Maps the codes zh, en, jp, kr and fr, in any case, to a Locale. Any other non-empty code
     * keeps the locale matched last, and an empty code changes nothing.
     */
    public void switchLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            //设置语言类型
            if ("zh".equalsIgnoreCase(language)) {
                local = Locale.SIMPLIFIED_CHINESE;
            } else if ("en".equalsIgnoreCase(language)) {
                local = Locale.ENGLISH;
            } else if ("jp".equalsIgnoreCase(language)) {
                local = Locale.JAPAN;
            } else if ("kr".equalsIgnoreCase(language)) {
                local = Locale.KOREA;
            } else if ("fr".equalsIgnoreCase(language)) {
                local = Locale.FRANCE;
            }
            Resources resources = getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // setLocale exists only from API 17; older versions assign the public locale field
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(local);
            } else {
                config.locale = local;
            }
            // Pushes the edited configuration together with the current display metrics, so later
            // resource lookups resolve strings for the new locale.
            getResources().updateConfiguration(config, dm);
        }
    }

}
