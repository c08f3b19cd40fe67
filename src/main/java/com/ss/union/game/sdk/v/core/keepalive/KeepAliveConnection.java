/*
 * Acts as its own ServiceConnection: bindService hands this object to the system, which calls
 * onServiceConnected and onServiceDisconnected to set and clear binder. isBinderAlive is true only
 * between those calls and while the remote process lives.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the companion app's keep-alive service; keeps its binder while connected.
 */
public class KeepAliveConnection implements ServiceConnection {

    private IBinder binder;

    /**
     * Binds the keep-alive service of the companion app's current package.
     *
     * @return whether the bind was started
     */
    public boolean bindService(Context context) {
        // The intent is made explicit by package and action, and the package is read from
        // VPackageUtils at each bind, so a changed package takes effect on the next bind.
        Intent intent = new Intent();
        intent.setPackage(VPackageUtils.getMmyPkg());
        intent.setAction("com.sample.server.action.KEEPALIVE_SERVICE");
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public boolean isBinderAlive() {
        return binder != null && binder.isBinderAlive();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        KeepAliveLogger.log("service connected " + name);
        binder = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        KeepAliveLogger.log("service disconnected " + name);
        // Clearing binder makes isBinderAlive false until the service connects again.
        binder = null;
    }
}
