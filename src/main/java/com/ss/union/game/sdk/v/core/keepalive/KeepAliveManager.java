/*
 * Lazily created singleton that keeps a service connection to the package named by
 * VPackageUtils.getMmyPkg(). When binding is not possible, it starts a known activity in that
 * package instead. tryBind tries binding first and falls back to launchActivity, while
 * tryBindService only binds. When the connection reports a disconnect, launchActivity runs again
 * to bring that package back up. Only the application context is stored.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 与V包保活连接的管理类
 */
public class KeepAliveManager {

    /**
     * 应用上下文
     */
    private final Context context;

    private static volatile KeepAliveManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance once. The context must be
     * non-null on the first call, and contexts passed on later calls are ignored.
     */
    public static KeepAliveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private KeepAliveManager(Context context) {
        this.context = context;
    }

    /**
     * 保活服务连接，断开后尝试拉起V包
     */
    private KeepAliveConnection connection = new KeepAliveConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            super.onServiceDisconnected(name);
            launchActivity();
        }
    };

    /**
     * Any Throwable from binding is swallowed and reported as false, so callers only see success
     * or failure.
     */
    private boolean bindKeepAliveService() {
        KeepAliveLogger.log("start bind Service");
        try {
            return connection.bindService(context);
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 尝试连接V包，失败后尝试拉起V包
     */

    public boolean tryBind() {
        boolean tryBind = bindKeepAliveService();
        if (!tryBind) {
            tryBind = launchActivity();
        }
        return tryBind;
    }

    public boolean tryBindService() {
        return bindKeepAliveService();
    }

    public boolean isConnected() {
        if (this.connection != null) {
            return this.connection.isBinderAlive();
        }
        return false;
    }


    /**
     * 根据配置拉起v包
     */
    public boolean launchActivity() {
        KeepAliveLogger.log("start launch Activity");
        String otherTerminalPackageName = VPackageUtils.getMmyPkg();
        Intent packageIntent = new Intent();
        packageIntent.setPackage(otherTerminalPackageName);
        packageIntent.setAction("com.sample.server.action.KEEPALIVE_ACTIVITY");
        // NEW_TASK is required because context is the application context, and starting an
        // activity from a non-Activity context needs it.
        packageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no installed activity matches the intent, the method returns false without
            // calling startActivity, so the only exceptions come from startActivity itself.
            if (packageIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(packageIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
