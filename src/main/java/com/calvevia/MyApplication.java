package com.calvevia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.calvevia.app.bean.ShouyeBean;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;
import okhttp3.OkHttpClient;

/**
 * The application and the session store: the logged-in user's fields, read and written by the screens.
 * At start it restores the session that the login and register screens keep in SharedPreferences and
 * sets up the image loader, the HTTP client, the downloader and the chat client.
 * <p>
 * The setting: the system property {@code calvevia.backend} (or the environment variable
 * {@code CALVEVIA_BACKEND}), unset by default, is a base URL such as {@code http://127.0.0.1:8808/};
 * when it is set every request the app makes goes there instead of the hosts written in the code.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** Base URL that every request is sent to instead of its own host, or null to use the hosts as written. */
    public static String backend;

    public static String access_token = "";
    public static String id = "";
    public static String u_name = "";
    public static String sex = "";
    public static String u_pic = "";
    public static String phnoe = "";
    public static String pass = "";
    public static String yu_bao_ming = "";
    public static String yu_bao_time = "";
    public static String xinxi = "";
    public static String time = "";
    public static String bk_id = "";
    public static String expires = "";
    public static String refresh_token = "";
    public static String refreshTokenExpires = "";
    public static String shareTitle = "";
    public static String shareText = "";
    public static String imgPath = "";
    public static int openimg = 0;
    public static ShouyeBean.YBM ybm;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        openimg = 1;
        backend = System.getProperty("calvevia.backend", System.getenv("CALVEVIA_BACKEND"));
        access_token = SharedPreferencesUtil.getSharePreStr(this, "access_token");
        id = SharedPreferencesUtil.getSharePreStr(this, "userId");
        u_name = SharedPreferencesUtil.getSharePreStr(this, "u_name");
        u_pic = SharedPreferencesUtil.getSharePreStr(this, "u_pic");
        phnoe = SharedPreferencesUtil.getSharePreStr(this, "phone");
        pass = SharedPreferencesUtil.getSharePreStr(this, "pass");
        expires = SharedPreferencesUtil.getSharePreStr(this, "expires");
        refresh_token = SharedPreferencesUtil.getSharePreStr(this, "refresh_token");
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(backendUrl(chain.request().url().toString())).build()))
                .build());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(backendUrl(imageUri), extra);
                    }
                })
                .build());
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new HttpGlideUrlLoader() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
                        return super.buildLoadData(new GlideUrl(backendUrl(model.toStringUrl())), width, height, options);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        FileDownloader.setup(this);
        JMessageClient.init(this);
    }

    /** The url with its scheme and host replaced by the backend setting, or the url itself when the setting is unset. */
    public static String backendUrl(String url) {
        if (TextUtils.isEmpty(backend) || url == null || !url.matches("(?i)https?://.*") || url.startsWith(backend)) {
            return url;
        }
        return backend.replaceAll("/+$", "") + url.replaceFirst("(?i)^https?://[^/]+", "");
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
