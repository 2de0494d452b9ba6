// Stand-in for the pausable message handler of cn.dreamtobe, not served: a main-thread Handler that holds its messages
// while paused and delivers them, in order, on resume.
package cn.dreamtobe.messagehandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PauseHandler extends Handler {
    /** Logs pausing and resuming. */
    public static boolean DEBUG = false;

    private final List<Message> held = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (paused) {
            held.add(Message.obtain(msg));
            return;
        }
        super.dispatchMessage(msg);
    }

    public void pause() {
        paused = true;
        if (DEBUG) {
            Log.d("PauseHandler", "pause");
        }
    }

    public void resume() {
        paused = false;
        if (DEBUG) {
            Log.d("PauseHandler", "resume, " + held.size() + " held");
        }
        List<Message> messages = new ArrayList<>(held);
        held.clear();
        for (Message message : messages) {
            sendMessage(message);
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
