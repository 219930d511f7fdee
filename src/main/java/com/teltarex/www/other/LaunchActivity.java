/*
 * Launch screen that shows a bundled splash image, fetches the current ad, and after two seconds
 * moves on to the guide, language, city or main screen. The jump flag is shared by the timer, the
 * skip button and the splash tap. jump navigates only while the flag is true, and both navigation
 * and opening the ad clear it, so nothing navigates twice. An ad image is downloaded to the cache
 * directory on a background thread and reused on later launches while the server's hash stays the
 * same.
 */
package com.teltarex.www.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.LaunchAd;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.push.CoreService;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LaunchActivity extends CoActivity implements View.OnClickListener {
    @BindView(R.id.ivSplash)
    ImageView ivSplash;
    /**
     * Holds the last ad response. It is kept across recreation through onSaveInstanceState so that
     * a splash tap can still open the ad's URL.
     */
    private LaunchAd launchAd;
    private String adTitle;
    /**
     * Stays true until this screen navigates away or opens the ad; once it is false, the delayed
     * jump call does nothing.
     */
    boolean jump =true;
    private Disposable timer;

    @Override
    public String getPageName() {
        return "启动页";
    }

    @Override
    protected int getLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.act_launch;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("launchAd", launchAd);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            launchAd = savedInstanceState.getParcelable("launchAd");
        }
    }

    @Override
    protected void viewsInitializes() {
        swipeCloseLayout.setSwipeEnabled(false);
    }

    @Override
    protected void bindEvent() {
        ivSplash.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        startService(new Intent(this, CoreService.class));

        showSplash();

        // The two-second wait runs on an io thread. The result is moved back to the main thread
        // before jump(null) starts the next activity.
        timer = Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public String apply(@NonNull String o) throws Exception {
                        SystemClock.sleep(2000);
                        return o;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        jump(null);
                        return o;
                    }
                })
                .subscribe();
    }

    private void showSplash() {
        // URL of the last fully downloaded ad image, or empty when none has been saved. loadSplash
        // uses it to find the cache file.
        final String oldImage = SharePrefs.newInstance().getString("launchImage", "");

        // The bundled splash is shown first, so the screen has an image even if the ad request
        // fails or returns no ad.
        ivSplash.setImageResource(R.mipmap.splash);

        loadSplash(oldImage);
    }

    private void loadSplash(final String oldImage) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<LaunchAd>>>() {
            @Override
            public Observable<Result<LaunchAd>> apply(ApiService apiService) throws Exception {
                return apiService.getAd();
            }
        }, new NetUtil.Callback<LaunchAd>() {
            @Override
            public void onSuccess(final LaunchAd launchAd) {
                super.onSuccess(launchAd);

                // Stored even when it holds no ad; onClick checks getAd() before using it.
                LaunchActivity.this.launchAd = launchAd;

                if (launchAd.getAd() != null) {
                    adTitle = launchAd.getAd().getTitle();
                    final String image = launchAd.getAd().getImage();
                    // Dashes are removed before parsing, so a "YYYY-MM-DD" value becomes the
                    // number YYYYMMDD. Any other non-digit character makes parseInt throw.
                    int splashStart = Integer.parseInt(launchAd.getAd().getDateStart().replaceAll("-", ""));
                    int splashEnd = Integer.parseInt(launchAd.getAd().getDateEnd().replaceAll("-", ""));
                    final String hash = launchAd.getAd().getHash();
                    final String oldHash = SharePrefs.newInstance().getString("launchHash", "");

                    SharePrefs.newInstance().putInt("splashStart", splashStart).putInt("splashEnd", splashEnd);

                    // A new hash means a new image. It is loaded straight from its URL for this
                    // launch and cached in the background for the next launch.
                    if (!oldHash.equals(hash)) {
                        Glide.with(LaunchActivity.this).load(image).into(ivSplash);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The cache file is named by the Base64 form of the image URL. The
                                // else branch uses the same rule with the stored URL to find the
                                // file again.
                                try (OutputStream out = new FileOutputStream(new File(getCacheDir(), Base64.encodeToString(image.getBytes(), Base64.DEFAULT)))) {
                                    URL url = new URL(image);

                                    URLConnection conn = url.openConnection();

                                    try (InputStream in = conn.getInputStream()) {
                                        byte[] buf = new byte[10240];
                                        int len;
                                        while ((len = in.read(buf)) != -1) {
                                            out.write(buf, 0, len);
                                        }
                                    }

                                    out.flush();

                                    // The URL and hash are stored only after the whole download is
                                    // written, so a failed download leaves the old values in place
                                    // and the next launch tries again.
                                    SharePrefs.newInstance().putString("launchImage", image).putString("launchHash", launchAd.getAd().getHash());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // When the hash is unchanged, the file cached under the stored URL is
                        // reused and nothing is downloaded.
                        File splash = new File(getCacheDir(), Base64.encodeToString(oldImage.getBytes(), Base64.DEFAULT));
                        Glide.with(LaunchActivity.this).load(splash).into(ivSplash);
                    }
                }
            }
        });
    }

    @OnClick(R.id.tvJump)
    public void jump(View view) {
        // The flag stops a second navigation when both the skip button and the timer call this
        // method.
        if (jump) {
            // showGuide is 1 once GuideActivity has been opened; until then the guide comes first.
            // After the guide, language selection and then city selection are shown if their flags
            // are unset, and the main screen is shown otherwise.
            if (1 == SharePrefs.newInstance().getInt("showGuide", 0)) {
                if (!SharePrefs.newInstance().getBool("languageShown", false)) {
                    Intent intent = new Intent(this, SelectLanguageActivity.class);
                    intent.putExtra("guide", true);
                    startActivity(intent);
                } else if (!SharePrefs.newInstance().getBool("cityShown", false)) {
                    Intent intent = new Intent(this, SelectCityActivity.class);
                    intent.putExtra("guide", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                }
            } else {
                startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
            }

            jump = false;
            finish();
            overridePendingTransition(R.anim.c_right_in, R.anim.c_left_out);
        }
    }

    @Override
    public void onClick(View view) {
        if (launchAd != null && launchAd.getAd() != null) {
            // Clearing the flag stops the pending timer from also moving to the next screen while
            // the ad page opens. MainActivity is passed to the WebActivity builder as its back
            // target.
            jump = false;
            WebActivity.with(this).back(MainActivity.class).url(launchAd.getAd().getUrl()).go();

            GoogleAnalyticsUtil.getInstance().eventStatistics("home","click",
                    getResources().getString(R.string.splash_ad) + adTitle,this);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the timer keeps jump from running after this activity has been destroyed.
        if (timer != null) {
            timer.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
