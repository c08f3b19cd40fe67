package vapp.client.sdk.api;

import android.content.Context;

import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

/**
 * Stand-in for the companion app's client library (the companion app is another program): the
 * connection to the companion app. It connects only when the companion package
 * ({@link VPackageUtils#getMmyPkg()}) is installed; otherwise it answers "not available".
 */
public class VClient {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_AVAILABLE = -1;

    /**
     * Connects to the companion app and reports the result to the callback.
     *
     * @param type the kind of connection the caller asks for; this stand-in has only one kind
     */
    public static void connect(Context context, int type, ConnectCallback callback) {
        String pkg = VPackageUtils.getMmyPkg();
        boolean connected = VClientApi.attach(context.getApplicationContext(), pkg);
        if (callback != null) {
            if (connected) {
                callback.onResult(CODE_SUCCESS, "connected to " + pkg);
            } else {
                callback.onResult(CODE_NOT_AVAILABLE, "not available: " + pkg + " is not installed");
            }
        }
    }

    public interface ConnectCallback {
        void onResult(int code, String message);
    }
}
