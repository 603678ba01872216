package bridge;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Queues messages for the script and delivers them, in order, as 'bridgeMessage' events once the
 * bridge has an activity.
 */
public class BridgeManager {
    private static final BridgeManager instance = new BridgeManager();
    private final List<String> queue = new ArrayList<>();
    private Cocos2dxActivity activity;

    public static BridgeManager getInstance() {
        return instance;
    }

    synchronized void setActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public synchronized void send(String message) {
        queue.add(message);
        flush();
    }

    public synchronized void flush() {
        // Without an activity the messages wait for BridgeSetup.init.
        if (activity == null)
            return;
        for (String message : queue) {
            String escaped = message.replace("\\", "\\\\").replace("'", "\\'");
            activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('bridgeMessage', '" + escaped + "')"));
        }
        queue.clear();
    }
}
