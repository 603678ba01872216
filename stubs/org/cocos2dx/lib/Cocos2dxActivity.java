// Stand-in for the Cocos2d-x engine's activity: a plain Activity with an empty content view in
// place of the GL surface, and no GL thread, so GL work runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
