package com.pelnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resultcontract.IntentResultContract;
import app.util.PrefsHelper;
import connection.ConnectionTracker;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsKeepEachType() {
        Object[][] valuesAndDefaults = {{"text", ""}, {7, 0}, {true, false}, {1.5f, 0f}, {9L, 0L}};
        for (Object[] pair : valuesAndDefaults) {
            PrefsHelper.putPref(context, "key", pair[0]);
            assertEquals(pair[0], PrefsHelper.getPref(context, "key", pair[1]));
        }
        PrefsHelper.putPref(context, "d", 2.5d);
        assertEquals("2.5", PrefsHelper.getPref(context, "d", ""));
        assertNull(PrefsHelper.getPref(context, "d", 0d));
    }

    @Test
    public void intentContractPassesTheIntentAndResultThrough() {
        IntentResultContract contract = new IntentResultContract();
        Intent intent = new Intent("pick");
        assertSame(intent, contract.createIntent(context, intent));
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, intent);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(intent, result.getData());
        assertNull(contract.getSynchronousResult(context, intent));
    }

    @Test
    public void connectionTrackerRefusesStoppedPackages() {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent running = new Intent().setComponent(new ComponentName(context.getPackageName(), "app.Service"));
        assertTrue(ConnectionTracker.getInstance().bindService(context, running, connection, Context.BIND_AUTO_CREATE));
        ConnectionTracker.getInstance().unbindService(context, connection);

        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = "com.stopped";
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(context.getPackageManager()).installPackage(stopped);
        Intent intent = new Intent().setComponent(new ComponentName("com.stopped", "com.stopped.Service"));
        assertFalse(ConnectionTracker.getInstance().bindService(context, intent, connection, Context.BIND_AUTO_CREATE));
    }
}
