package org.cocos2dx.javascript;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tpking.bjstresdw.R;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.util.UtilsHelper;
import game.GameLoader;

/**
 * Launcher activity: sets up the SDKs and the game loader, follows the network state and shows the
 * splash image over the engine's view until the script removes it.
 */
public class AppActivity extends Cocos2dxActivity implements OnAIHelpInitializedCallback {
    public static NetworkStateReceiver wifiReceiver;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsHelper.getInstance().initSdks(this);
        GameLoader.getInstance().init(this);
        wifiReceiver = new NetworkStateReceiver(this);
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        splashImage = new ImageView(this);
        splashImage.setImageResource(R.drawable.splash);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addContentView(splashImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    public void removeSplashImage() {
        if (splashImage != null && splashImage.getParent() != null) {
            ((ViewGroup) splashImage.getParent()).removeView(splashImage);
        }
        splashImage = null;
    }

    @Override
    public void onAIHelpInitialized() {
        // The help SDK is ready: open the conversation that the first request asked for.
        UtilsHelper.getInstance().openHelpCenter();
    }
}
