package com.pelnetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts the app as the host does and reads what reached the script. */
public final class AppRunner {
    private AppRunner() {
    }

    /** The launcher activity named in the manifest, created, started and resumed. */
    public static AppActivity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppActivity) Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Every script the Java side has run, in order. */
    public static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    /** Lets the main looper and background work run until a script containing text has run. */
    public static boolean awaitScript(String text) throws InterruptedException {
        return await(() -> scripts().stream().anyMatch(script -> script.contains(text)));
    }

    /** Lets the main looper and background work run until the condition holds, five seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(25);
        }
        return false;
    }
}
