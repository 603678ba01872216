/*
 * Wraps Android service binding so that a bind is refused when the intent names an explicit
 * component whose package is in the stopped state. bindService takes the caller name from the
 * context's class and passes it to bindServiceChecked. bindServiceChecked makes the stopped check.
 * Unbinding goes straight to the context. A lazily created singleton, guarded by double-checked
 * locking, supplies the shared instance.
 */
package connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.util.ClientLibraryUtils;

/**
 * Singleton helper for binding and unbinding services. Refuses to bind
 * to a service whose package is in the stopped state.
 */
public class ConnectionTracker {
    private final List<String> emptyList = Collections.emptyList();
    private final List<String> pending = emptyList;
    private final List<String> active = pending;
    private final List<String> bound = active;

    private ConnectionTracker() {
    }

    private final static Object lock = new Object();
    /**
     * volatile makes other threads see a fully constructed tracker once the reference is non-null,
     * which the unlocked outer check relies on.
     */
    private static volatile ConnectionTracker instance;
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Two threads can both pass the outer check, so the second check inside the lock
                // stops a second instance from being created.
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        String name = context.getClass().getName();
        return bindServiceChecked(context, name, intent, serviceConnection, flags);
    }

    @SuppressLint("UntrackedBindService")
    public void unbindService(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    /*
        Checks before bind service
     */

    public final boolean bindServiceChecked(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags) {
        ComponentName component = intent.getComponent();
        String packageName = component == null ? null : component.getPackageName();
        // An implicit intent with no component skips the stopped check, leaving packageName null,
        // and binding goes ahead.
        boolean stopped = component != null && ClientLibraryUtils.isPackageStopped(context, packageName);
        if (!stopped) {
            return context.bindService(intent, serviceConnection, flags);
        }
        Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
        // A refused bind returns false, the same result as a failed bind, so callers handle both
        // cases alike.
        return false;
    }
}
