/*
 * Runs JavaFun calls by reflection, one per script line. find matches a public method by name and
 * argument count, convert types each argument, and the static call follows. The main looper is
 * drained after every call, so posted work finishes before intents and toasts are read.
 */
package com.pelnetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does the game script's part: starts the app, then calls the JavaFun method named on each line of
 * the file given as -Dscript (a JSON array: name, then arguments; ["wait", ms] lets background work
 * run), printing each call, its return value, started intents, toasts and the log. Not part of the
 * normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptConsole {

    @Test
    public void run() throws Exception {
        // Log output goes straight to stdout, so logging done during a call prints between its ">
        // " line and its result.
        ShadowLog.stream = System.out;
        AppActivity activity = AppRunner.start();
        // Toasts reported so far; only a rise in ShadowToast's running total prints the latest
        // text.
        int toasts = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank())
                continue;
            JSONArray call = new JSONArray(line);
            if (call.getString(0).equals("wait")) {
                // A wait line idles the main looper every 10 ms until its milliseconds pass, e.g.
                // 500 gives about 50 rounds, so background threads can post their results.
                long end = System.currentTimeMillis() + call.getLong(1);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                continue;
            }
            // Arity is the array length less the name, so ["makeScore", "[1]", "0"] needs a
            // two-argument method; if none is found, this throws and ends the run.
            Method method = find(call.getString(0), call.length() - 1);
            Object[] args = new Object[call.length() - 1];
            for (int i = 0; i < args.length; i++)
                args[i] = convert(call, i + 1, method.getParameterTypes()[i]);
            System.out.println("> " + line);
            // The receiver is null, so only static methods can run.
            Object result = method.invoke(null, args);
            shadowOf(Looper.getMainLooper()).idle();
            if (method.getReturnType() != void.class)
                System.out.println("< " + result);
            // Loops until the queue is empty, printing every activity the call started, not just
            // the first.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
                System.out.println("started " + started + " " + started.getExtras());
            if (ShadowToast.shownToastCount() > toasts)
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
    }

    /**
     * The first public method with that name and count wins; overloads with equal counts are not
     * told apart.
     */
    private static Method find(String name, int arity) throws NoSuchMethodException {
        for (Method method : JavaFun.class.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == arity)
                return method;
        throw new NoSuchMethodException("JavaFun." + name + " with " + arity + " arguments");
    }

    /**
     * Any type besides int, long and boolean gets the value as text from getString, or null for
     * JSON null.
     */
    private static Object convert(JSONArray call, int index, Class<?> type) throws Exception {
        if (type == int.class)
            return call.getInt(index);
        if (type == long.class)
            return call.getLong(index);
        if (type == boolean.class)
            return call.getBoolean(index);
        return call.isNull(index) ? null : call.getString(index);
    }
}
