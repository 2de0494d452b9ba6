package com.liulishuo.lingoplayer.view;

/**
 * A progress bar of a player that the user can drag to seek. Its listener hears where a drag
 * starts, each move and where it stops (positions in milliseconds), and whether it was canceled.
 */
public interface SeekProgressView {

    interface ProgressViewListener {
        void onScrubStart(SeekProgressView view, long position);

        void onScrubMove(SeekProgressView view, long position);

        void onScrubStop(SeekProgressView view, long position, boolean canceled);
    }
}
