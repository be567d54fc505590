/*
 * Sets up the app process before any activity starts. attachBaseContext installs MultiDex.
 * onCreate then registers this class for activity lifecycle callbacks, starts Firebase and sets
 * the default font. It then opens the DBFlow database defined by DbIndexes and rewrites the system
 * http.agent property to the app's user agent.
 */
package com.evribex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.evribex.R;
import com.evribex.db.DbIndexes;
import com.evribex.helper.AppUtils;
import com.evribex.helper.log.AppLogger;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean isInForeground;
    public static int otpResendCount;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in secondary dex files can be loaded by the
        // initialization there.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof FinestWebViewActivity){
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From here on, the lifecycle methods above are called for every activity in the process.
        registerActivityLifecycleCallbacks(this);
        FirebaseApp.initializeApp(this);

        // Text views that set no font of their own get Roboto Regular; fontPath is the attribute
        // that overrides it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/roboto_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The database setup is built from DbIndexes under the name "EvriBexDatabase". It is
        // registered here, before any activity can run a CartRepository query.
        FlowConfig.Builder flowConfig = FlowConfig.builder(this);

        DatabaseConfig.Builder databaseConfig = DatabaseConfig.builder(DbIndexes.class);
        databaseConfig.databaseName("EvriBexDatabase");

        flowConfig.addDatabaseConfig(databaseConfig.build());

        FlowManager.init(flowConfig.build());

        AppLogger.logMessage("AppController", "device id - "+AppUtils.getDeviceId(this));

        c.d.a_2.a(this);

        // AppConstants.userAgent was built from the system agent before this write, so the new
        // value is the app prefix followed by the original system agent.
        System.setProperty("http.agent", AppConstants.userAgent);

        AppLogger.logMessage("AppController", "AGENT:: "+System.getProperty("http.agent"));

    }
}
