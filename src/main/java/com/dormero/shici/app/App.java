/*
 * Sets up shared state when the process starts. It keeps itself in a static field for
 * getInstance(), gives each install one device id and hands it to AESHelper.did, and builds a
 * single OkHttpClient that both OkGo and Glide use. MyPreferenceManager.init must run first,
 * because the device id is read through it.
 */
package com.dormero.shici.app;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.dormero.shici.utils.AESHelper;
import com.dormero.shici.utils.MyPreferenceManager;
import com.lzy.okgo.OkGo;

import java.io.InputStream;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * getInstance() returns null until onCreate has run.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must precede the getString call below.
        MyPreferenceManager.init(this);
        // 设备id：第一次启动时生成并保存
        String did = MyPreferenceManager.getString("did", "");
        // The device id is empty only on first launch, or after the stored preferences are
        // cleared; from then on the stored id is reused.
        if (did.equals("")) {
            did = UUID.randomUUID().toString();
            MyPreferenceManager.commitString("did", did);
        }
        AESHelper.did = did;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // -Dshici.server=http://127.0.0.1:port 时，所有请求都发往这个服务器（路径和参数不变）
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                String server = System.getProperty("shici.server");
                if (server == null) {
                    return chain.proceed(chain.request());
                }
                // HttpUrl.get throws if the property is not a valid http or https URL.
                HttpUrl origin = HttpUrl.get(server);
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }
        });
        OkHttpClient client = builder.build();
        // Glide is registered on the next line with the same client, so images are redirected as
        // well.
        OkGo.getInstance().init(this).setOkHttpClient(client);
        // 图片（Glide）也走同一个 OkHttpClient
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
