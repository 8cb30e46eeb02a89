/*
 * Sets up the app at process start in this order: crash reporting, the bridge plugin list, utility
 * and preference init, activity lifecycle callbacks, Fresco, the database session and usage
 * statistics. The instance, lifecycle tracker and current user are shared through static getters.
 * initDatabase must run before getCurrentUser queries the DAO session, and AppPreferences.init
 * must run before getCurrentUser reads the uuid. getCurrentUser loads the user lazily and caches
 * it until setCurrentUser replaces it.
 */
package com.brilaria.schedule.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.UserEntityDao;
import com.brilaria.schedule.modules.CurriculumModule;
import com.brilaria.schedule.modules.DeviceModule;
import com.brilaria.schedule.modules.EventModule;
import com.brilaria.schedule.modules.InterfaceModule;
import com.brilaria.schedule.modules.NetworkModule;
import com.brilaria.schedule.modules.PageModule;
import com.brilaria.schedule.modules.StaticModule;
import com.brilaria.schedule.modules.StorageModule;
import com.brilaria.schedule.modules.UserModule;

import unnamed.AppConfigurator;
import unnamed.AppHolder;
import unnamed.AppLifecycleTracker;
import unnamed.BaseSubscriber;
import unnamed.BridgeConfig;
import unnamed.DaoSessionHolder;
import unnamed.DefaultAppConfig;
import unnamed.HttpDownloader;
import unnamed.OpenLogTask;
import unnamed.ScheduleDaoMaster;
import unnamed.UpgradeOpenHelper;
import unnamed.AppPreferences;

public class AppApplication extends Application {

    private static AppApplication instance;
    //===返回App唯一Application实例=== //
    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Created when the class loads rather than in onCreate, so getLifecycleManager does not return
     * null even before onCreate runs.
     */
    private static AppLifecycleTracker lifecycleManager = new AppLifecycleTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        // 接入Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // Must be set before initDatabase, which passes instance as the Context to the open
        // helper; moving this line below that call would hand it null.
        instance = this;

        //====插件注册与设置====
        BridgeConfig.getInstance()
                .addPluginClasses(
                        StorageModule.class,
                        StaticModule.class,
                        InterfaceModule.class,
                        DeviceModule.class,
                        PageModule.class,
                        EventModule.class,
                        NetworkModule.class,
                        UserModule.class,
                        CurriculumModule.class
                ).setVersion(1)
                .setProtocol("HB")
                .setDebug(true);

        Utils.init(this);
        AppPreferences.init(this);
        AppConfigurator.apply(new DefaultAppConfig());

        registerActivityLifecycleCallbacks(lifecycleManager);
        registerActivityLifecycleCallbacks(AppHolder.getInstance());
        registerActivityLifecycleCallbacks(HttpDownloader.CancelOnDestroyCallbacks.getInstance());


        /* 初始化Fresco */
        Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this)
                        .setDownsampleEnabled(true)
                        .build());

        initDatabase();

        // Each time the tracker reports the app active, a new OpenLogTask is started; going
        // inactive does nothing.
        lifecycleManager.addListener(new AppLifecycleTracker.Listener() {
            @Override
            public void onInactive() {}

            @Override
            public void onActive() {
                new OpenLogTask().subscribeChecked(new BaseSubscriber(true));
            }
        });

        // A failure to start statistics is only printed, so onCreate still finishes.
        try {
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.4.7");
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }
    }

    public static AppLifecycleTracker getLifecycleManager() {
        return lifecycleManager;
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // Opens the writable "Schedule-DB" database and stores one session in DaoSessionHolder for
        // static lookups such as getCurrentUser.
        SQLiteDatabase database = new UpgradeOpenHelper(instance, "Schedule-DB").getWritableDatabase();
        DaoSessionHolder.setSession(new ScheduleDaoMaster(database).newSession());
    }

    // 当前应用内唯一的一个User实例
    private static UserEntity currentUser;

    public static UserEntity getCurrentUser() {
        // On the first call the stored uuid is read and that user is looked up; later calls return
        // the cached object without querying.
        if (currentUser == null) {
            String uuid = AppPreferences.getUuid();
            try {
                UserEntity userEntity = DaoSessionHolder
                        .getSession()
                        .getUserEntityDao()
                        .queryBuilder()
                        .where(UserEntityDao.Properties.uuidProperty.eq(uuid))
                        .unique();
                // When no row matches the uuid, a fresh UserEntity is built from the uuid and
                // cached; this code does not save it.
                if (userEntity == null) {
                    currentUser = new UserEntity(uuid);
                } else {
                    currentUser = userEntity;
                }
            } catch (Exception e) {
                // Any exception from the lookup also falls back to a new UserEntity with the same
                // uuid.
                currentUser = new UserEntity(uuid);
            }
        }

        return currentUser;
    }

    /**
     * Replaces the cached user; passing null makes the next getCurrentUser query the database
     * again.
     */
    public static void setCurrentUser(UserEntity currentUser) {
        AppApplication.currentUser = currentUser;
    }
}
