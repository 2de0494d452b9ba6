package com.liulishuo.overlord.live.player

import com.liulishuo.lingoplayer.LingoVideoPlayer

/**
 * The live room's player and the view that shows it: the presenter plays a stream's url, the view
 * hears when the stream buffers, plays or fails.
 */
interface LivePlayerContract {

    interface View {
        fun onPlayerError(t: Throwable?)

        fun onPlayerBuffering()

        fun onPlayerPlaying()
    }

    interface Presenter {
        fun getPlayer(): LingoVideoPlayer

        fun playUrl(liveUrl: String)

        fun pausePlayback()

        fun release()
    }
}
