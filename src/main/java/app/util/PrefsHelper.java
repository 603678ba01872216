/*
 * Stores and reads single values in the private preferences file "share_data", choosing the typed
 * getter or setter from the runtime class of the default or value. putPref writes one key per
 * editor and passes it to a nested committer, which uses the asynchronous apply() found once by
 * reflection and runs commit() only when that lookup or call fails.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsHelper {

    // Uses Editor.apply() when it exists and falls back to commit() otherwise.
    private static class EditorCommitter {
        /**
         * Looked up once when the nested class is first used; null sends every commitEditor call
         * down the commit() path.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void commitEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {

            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }
    }

    /**
     * The boxed type of the default picks the getter: 5 uses getInt, 5L getLong, 5f getFloat and
     * "" getString. A default of any other type, or null, returns null without reading the file.
     */
    public static Object getPref(Context _context, String name, Object def) {
        SharedPreferences prefs = _context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (def instanceof String)
            return prefs.getString(name, (String) def);
        if (def instanceof Integer)
            return prefs.getInt(name, (int) def);
        if (def instanceof Boolean)
            return prefs.getBoolean(name, (boolean) def);
        if (def instanceof Float)
            return prefs.getFloat(name, (float) def);
        return (def instanceof Long) ? prefs.getLong(name, (long) def) : null;
    }

    public static void putPref(Context _context, String name, Object value) {
        SharedPreferences.Editor edit = _context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String)
            edit.putString(name, (String) value);
        else if (value instanceof Integer)
            edit.putInt(name, (Integer) value);
        else if (value instanceof Boolean)
            edit.putBoolean(name, (Boolean) value);
        else if (value instanceof Float)
            edit.putFloat(name, (Float) value);
        else if (value instanceof Long) {
            edit.putLong(name, (Long) value);
        } else {
            // Any other type is saved as its text, so getPref can read it back only with a String
            // default.
            edit.putString(name, value.toString());
        }
        EditorCommitter.commitEditor(edit);
    }
}
