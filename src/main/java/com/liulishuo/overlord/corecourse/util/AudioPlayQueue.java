/*
 * Plays audio clips one at a time through a single media controller. A request that arrives while
 * a clip plays, or while others wait, goes into a queue. Each clip's runnable is kept as the
 * player's tag. Status changes are forwarded to a main-looper handler, which on completion or
 * error runs the finished clip's runnable and then starts the next queued clip. The queue's
 * monitor guards the start-or-enqueue choice, the advance and the clearing, so these steps never
 * interleave.
 */
package com.liulishuo.overlord.corecourse.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayQueue {
    private Activity activity;
    private Handler handler;
    private MediaController player;
    /**
     * FIFO of clips waiting for the player, and also the lock for every start-or-enqueue and
     * advance step.
     */
    private Queue<PendingTrack> pendingQueue = new LinkedList<>();
    private MediaController.MediaStatusListener statusListener = new MediaController.MediaStatusListener() {
        @Override
        public void onStatusChanged(MediaController.PlayStatus status) {
            // Message code 1 marks a status change. The status is passed to the main-looper
            // handler rather than acted on in this listener.
            Message message = AudioPlayQueue.this.handler.obtainMessage(1);
            message.obj = status;
            AudioPlayQueue.this.handler.sendMessage(message);
        }

        @Override
        public void onProgress(int position, int duration) {
        }

        @Override
        public void onCompletion() {
        }
    };

    public AudioPlayQueue(Activity activity) {
        this.player = new MediaController(activity);
        this.player.setStatusListener(this.statusListener);
        this.activity = activity;
        // The callback reaches the queue only through a weak reference, so pending messages do not
        // keep it alive.
        this.handler = new Handler(Looper.getMainLooper(), new PlayMessageHandler(new WeakReference<>(this)));
    }

    public void play(String path, Runnable toRun) {
        playOrEnqueueAt(path, toRun, 1f, 1f);
    }

    /**
     * Plays a recording at the given channel volumes (0..1), then runs toRun.
     */
    public void playFeedback(String path, Runnable toRun, float leftVolume, float rightVolume) {
        playOrEnqueueAt(path, toRun, leftVolume, rightVolume);
    }

    private void playOrEnqueueAt(String path, Runnable toRun, float leftVolume, float rightVolume) {
        synchronized (this.pendingQueue) {
            // A clip starts at once only when nothing waits and the player is idle; otherwise it
            // joins the back of the queue. For example, two quick calls start the first clip and
            // queue the second until the first reports completion.
            if (this.pendingQueue.size() <= 0 && !this.player.isPlaying()) {
                this.player.setVolume(leftVolume, rightVolume);
                this.player.prepare(path, false, false);
                this.player.setTag(toRun);
                this.player.start();
            } else {
                PendingTrack track = new PendingTrack(path, toRun, false, false);
                // The volume pair is stored so the handler can apply it when this clip is
                // dequeued.
                track.volume = new float[]{leftVolume, rightVolume};
                this.pendingQueue.add(track);
            }
        }
    }

    public void playOrEnqueue(String path, Runnable toRun, boolean looping, boolean interrupted) {
        synchronized (this.pendingQueue) {
            // Same choice as playOrEnqueueAt, but looping is passed to prepare and no volume is
            // set or stored.
            if (this.pendingQueue.size() <= 0 && !this.player.isPlaying()) {
                this.player.prepare(path, false, looping);
                this.player.setTag(toRun);
                this.player.start();
            } else {
                this.pendingQueue.add(new PendingTrack(path, toRun, looping, interrupted));
            }
        }
    }

    public void release() {
        this.player.stop();
        this.player.release();
    }

    public void clearQueue() {
        synchronized (this.pendingQueue) {
            this.pendingQueue.clear();
        }
    }

    public void cancelPlayback() {
        synchronized (this.pendingQueue) {
            // With the tag cleared first, a later Error or PlaybackCompleted status finds no
            // runnable, so the cancelled clip's callback never runs. The nested lock in clearQueue
            // is reentrant.
            this.player.setTag(null);
            this.player.stop();
            clearQueue();
        }
    }

    /**
     * Unlike cancelPlayback, this keeps the tag, so a following completion or error status still
     * runs the current clip's runnable.
     */
    public void stopPlayback() {
        synchronized (this.pendingQueue) {
            this.player.stop();
            clearQueue();
        }
    }

    private class PendingTrack {
        boolean interruptible;
        boolean loop;
        float[] volume;
        String path;
        Runnable runnable;

        PendingTrack(String path, Runnable runnable, boolean loop, boolean interruptible) {
            this.path = path;
            this.runnable = runnable;
            this.loop = loop;
            this.interruptible = interruptible;
        }
    }

    private static class PlayMessageHandler implements Handler.Callback {
        final WeakReference<AudioPlayQueue> playerRef;

        private PlayMessageHandler(WeakReference<AudioPlayQueue> playerRef) {
            this.playerRef = playerRef;
        }

        @Override
        public boolean handleMessage(Message msg) {
            CoreCourseLogger.logWarn(AudioPlayQueue.class, "receive message");
            WeakReference<AudioPlayQueue> weakReference = this.playerRef;
            // A collected queue or a finishing activity consumes the message without acting, so no
            // callback runs and no clip starts.
            if (weakReference == null || weakReference.get() == null) {
                return true;
            }
            AudioPlayQueue audioPlayQueue = this.playerRef.get();
            if (audioPlayQueue.activity.isFinishing()) {
                return true;
            }
            CoreCourseLogger.logWarn(AudioPlayQueue.class, "start handle message");
            if (msg.what != 1) {
                return false;
            }
            MediaController.PlayStatus status = (MediaController.PlayStatus) msg.obj;
            CoreCourseLogger.logWarn(AudioPlayQueue.class, "onStatusChanged: %d %B", status.ordinal(), audioPlayQueue.activity.isFinishing());
            switch (status) {
                case Error:
                case PlaybackCompleted:
                    if (audioPlayQueue.player.getTag() != null) {
                        // The tag is cleared before run(), so a tag that the runnable sets by
                        // calling play is not wiped out afterwards.
                        Runnable finished = (Runnable) audioPlayQueue.player.getTag();
                        audioPlayQueue.player.setTag(null);
                        finished.run();
                    }
                    // move on to the next queued track
                    synchronized (audioPlayQueue.pendingQueue) {
                        if (audioPlayQueue.pendingQueue.size() <= 0) {
                            return true;
                        }
                        PendingTrack pendingTrack = audioPlayQueue.pendingQueue.poll();
                        // Only clips queued through play or playFeedback carry a volume. Others
                        // keep the player's current volume.
                        if (pendingTrack.volume != null) {
                            audioPlayQueue.player.setVolume(pendingTrack.volume[0], pendingTrack.volume[1]);
                        }
                        audioPlayQueue.player.prepare(pendingTrack.path, false, pendingTrack.loop);
                        audioPlayQueue.player.setTag(pendingTrack.runnable);
                        audioPlayQueue.player.start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
