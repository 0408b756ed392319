package com.ixteren.camcard.Splash;

import startup.AppConfig;
import startup.PermissionCallback;
import startup.StoreErrorListener;
import startup.StoreRequest;
import startup.StoreSuccessListener;

import android.content.SharedPreferences;
import android.os.Bundle;

import dialogs.DialogFactory;

import com.ixteren.camcard.R;

import helpers.PermissionUtil;

import base.BaseActivity;

import permission.PermissionRequest;

import text.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import volley.CacheDispatcher;
import volley.NetworkDispatcher;
import volley.RequestQueue;

import toolbox.BaseRequest;
import toolbox.BasicNetwork;
import toolbox.DiskBasedCache;
import toolbox.HurlStack;

public class Splash_Activity extends BaseActivity {
    public static SharedPreferences prefs;
    public RequestQueue requestQueue;
    public BaseRequest storeRequest;
    public boolean showSplash = true;
    public String serverUrl = "http://backend.example/ws/service/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogFactory.applyStatusBarColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_splash);

        prefs = getSharedPreferences(getPackageName(), 0);
        boolean isFirstTime = prefs.getBoolean("is_first_time", true);
        if (isFirstTime) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(this.getCacheDir(), "volley");
            DiskBasedCache disk = new DiskBasedCache(cacheDir);
            RequestQueue queue = new RequestQueue(disk, network);

            // Stop any running dispatchers, then start a fresh cache dispatcher and network dispatchers
            CacheDispatcher oldCacheDispatcher = queue.mCacheDispatcher;
            if (oldCacheDispatcher != null) {
                oldCacheDispatcher.mQuit = true;
                oldCacheDispatcher.interrupt();
            }
            for (NetworkDispatcher oldDispatcher : queue.mDispatchers) {
                if (oldDispatcher != null) {
                    oldDispatcher.mQuit = true;
                    oldDispatcher.interrupt();
                }
            }
            (queue.mCacheDispatcher = new CacheDispatcher(queue.mCacheQueue, queue.mNetworkQueue, queue.mCache, queue.mDelivery)).start();
            for (int i = 0; i < queue.mDispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.mNetworkQueue, queue.mNetwork, queue.mCache, queue.mDelivery);
                queue.mDispatchers[i] = dispatcher;
                dispatcher.start();
            }
            this.requestQueue = queue;
            this.storeRequest = new StoreRequest(this, 1, TextBuilder.concat(new StringBuilder(), serverUrl, "storeGCM/example_studio"), new StoreSuccessListener(this), new StoreErrorListener(this));
            RequestQueue requestQueue = this.requestQueue;
            Objects.requireNonNull(requestQueue);
            this.storeRequest.mRequestQueue = requestQueue;
            synchronized (requestQueue.mCurrentRequests) {
                requestQueue.mCurrentRequests.add(this.storeRequest);
            }
            this.storeRequest.mSequence = requestQueue.mSequenceGenerator.incrementAndGet();
            this.storeRequest.addMarker("add-to-queue");
            if (!this.storeRequest.mShouldCache) {
                requestQueue.mNetworkQueue.add(this.storeRequest);
            } else {
                requestQueue.mCacheQueue.add(this.storeRequest);
            }
            prefs.edit().putBoolean("is_first_time", false).commit();
        }
        getString(R.string.app_name);
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig();
        }
        try {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
            builder.listener = new PermissionCallback(this);
            builder.permissions = new ArrayList<>(Arrays.asList(PermissionUtil.REQUIRED_PERMISSIONS));
            new PermissionRequest(builder, null).request();
        } catch (Exception e) {
        }
    }
}
