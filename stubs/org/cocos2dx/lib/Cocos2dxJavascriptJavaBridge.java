// Stand-in for the Cocos2d-x script bridge: there is no script engine here, so every script the
// Java side would run is written to the log, where a run or a test reads each cc.game.emit.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
