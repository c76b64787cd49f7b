/*
 * Application subclass that runs once at process start: it publishes itself for getCore, restores
 * the saved auth token into Constants.AUTHTOKEN, and sets up the shared ImageLoader with memory
 * and disk caching.
 */
package com.zaldelix.sportsolutions.core;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.Help;

public class Core extends Application {

    private static Core mCore;

    /**
     * Display options that NewsDetails reuses for its news image.
     */
    public DisplayImageOptions mDOptions;

    public static Core getCore() {
        return mCore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCore = this;

        //token kept from an earlier login
        Constants.AUTHTOKEN = Help.getSharedPrefs(this).getString("authToken", "");

        mDOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mDOptions)
                .build();
        // ImageLoader must be initialised before any displayImage call; the Application starts
        // before any activity, so this happens first.
        ImageLoader.getInstance().init(config);
    }
}
