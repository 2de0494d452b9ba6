/*
 * Builds a video player inside a given FrameLayout. An LMExoVideoView is created, sized to fill
 * the container and added to it, then wrapped with the supplied controller in a VideoManager,
 * which is returned; create() always takes this path.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoPlayerFactory {

    private static VideoPlayer createExoPlayer(FrameLayout container,
                                               VideoPlayerOptions controller) {
        LMExoVideoView videoView = new LMExoVideoView(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        container.addView(videoView);
        return new VideoManager(videoView, controller);
    }

    public static VideoPlayer create(FrameLayout container, VideoPlayerOptions controller) {
        return createExoPlayer(container, controller);
    }
}
