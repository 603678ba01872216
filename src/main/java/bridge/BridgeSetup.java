package bridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BridgeSetup {
    /** Gives the bridge its activity and delivers the messages that waited for it. */
    public static void init(Cocos2dxActivity activity) {
        BridgeManager.getInstance().setActivity(activity);
        BridgeManager.getInstance().flush();
    }
}
