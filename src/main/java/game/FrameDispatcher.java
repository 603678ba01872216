/*
 * Holds one dispatcher, created on the first getInstance call through the holder class. It
 * forwards each float progress value to every registered listener in the order they were added.
 */
package game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that forwards a float value to all registered listeners.
 */
public class FrameDispatcher {

    /**
     * A copy-on-write list lets listeners be added during a dispatch, and the loop then iterates
     * the snapshot taken when it began.
     */
    private List<FrameListener> listeners = new CopyOnWriteArrayList<>();

    private FrameDispatcher() {
    }

    public static FrameDispatcher getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static FrameDispatcher instance = new FrameDispatcher();
    }

    public void dispatchFrame(float progress) {
        if (listeners != null && listeners.size() > 0)
            for (FrameListener listener : listeners) {
                listener.onFrame(progress);
            }
    }

    public void addListener(FrameListener listener) {
        // contains uses equals, so a listener registered twice is still notified only once per
        // frame.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public interface FrameListener {
        void onFrame(float progress);
    }
}
