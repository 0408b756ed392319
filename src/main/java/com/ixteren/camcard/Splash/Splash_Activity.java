package com.ixteren.camcard.Splash;

import startup.AppConfig;
import startup.PermissionCallback;
import startup.StoreErrorListener;
import startup.StoreRequest;
import startup.StoreSuccessListener;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.ui.DialogFactory;

import com.ixteren.camcard.R;

import app.helper.PermissionUtil;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionRequest;

import app.helper.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

public class Splash_Activity extends AppCompatActivity {
    public static SharedPreferences prefs;
    public RequestQueue requestQueue;
    public StringRequest storeRequest;
    public boolean showSplash = true;
    public String serverUrl = System.getProperty("backend.serverUrl", "http://backend.example/ws/service/");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogFactory.setStatusBarColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_splash);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isFirstTime = prefs.getBoolean("is_first_time", true);
        if (isFirstTime) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(this.getCacheDir(), "volley");
            DiskBasedCache disk = new DiskBasedCache(cacheDir);
            RequestQueue queue = new RequestQueue(disk, network);

            queue.start();
            this.requestQueue = queue;
            this.storeRequest = new StoreRequest(this, Request.Method.POST, TextBuilder.concat(new StringBuilder(), serverUrl, "storeGCM/example_studio"), new StoreSuccessListener(this), new StoreErrorListener(this));
            requestQueue.add(this.storeRequest);
            prefs.edit().putBoolean("is_first_time", false).commit();
        }
        getString(R.string.app_name);
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig();
        }
        try {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
            builder.listener = new PermissionCallback(this);
            builder.permissions = new ArrayList<>(Arrays.asList(PermissionUtil.PERMISSIONS));
            new PermissionRequest(builder, null).request();
        } catch (Exception e) {
        }
    }
}
