/*
 * Wraps a slow-speed player and a normal-speed player behind one AudioPlayerView2, so callers
 * drive them like a single player. playbackSpeed decides, through selectPlayer, which player
 * start() plays. Once setOnSpeedChangeListener has wired the click handlers, a click on either
 * player's control makes that player current, stops the other, and reports its speed (1F or 0.7F)
 * to the speed listener. The slow player and its background appear only after switchCount reaches
 * 2, and reset sets that count back to a value the caller chooses.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.view.View
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.CircleAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.LowSpeedAudioPlayer
import com.liulishuo.lingoplayer.view.SeekProgressView

/**
 * 该类是把两个播放器切换的逻辑提取出来
 * AudioPlayerSwitcher implements AudioPlayerView2.这样用起来和单个播放器一样
 * @param slowSpeedAudioPlayer 慢速播放器
 * @param normalSpeedAudioPlayer 正常速度播放器
 * @param bgView 与慢速播放器一起显示和隐藏的背景
 */
class AudioPlayerSwitcher(private val slowSpeedAudioPlayer: LowSpeedAudioPlayer,
                          private val normalSpeedAudioPlayer: CircleAudioPlayer,
                          private val bgView: View) : AudioPlayerView2 {

    //速度切换点击监听器
    private var speedListener: ((AudioPlayerView2, Float) -> Unit)? = null

    //当前的播放器
    private var currentPlayer: AudioPlayerView2? = null

    //播放速度
    private var playbackSpeed: Float = 1F

    //正常速度播放器的点击次数，达到 2 次后显示慢速播放器
    private var switchCount: Int = 0

    /**
     * Delegates to the interface's default implementation, passing this switcher as the view.
     */
    override fun updateProgress(currPosition: Long, totalDuration: Long, readPosition: Long, scrollEnd: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, currPosition, totalDuration, readPosition, scrollEnd)
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    /**
     * Only the normal player is shown here; the slow player stays hidden until the click count
     * reaches 2.
     */
    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        normalSpeedAudioPlayer.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the normal player's layout space, while GONE frees the space of the slow
     * player and background.
     */
    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        normalSpeedAudioPlayer.visibility = View.INVISIBLE
        slowSpeedAudioPlayer.visibility = View.GONE
        bgView.visibility = View.GONE
    }

    /**开始播放*/
    override fun start() {
        // The player is chosen again from playbackSpeed, so start plays whichever player that
        // speed picks, even if the last click picked the other one.
        selectPlayer()
        currentPlayer?.start()
    }

    /**停止播放*/
    override fun stop() {
        // Both players are stopped, so whichever one is playing halts without needing to check
        // currentPlayer.
        normalSpeedAudioPlayer.stop()
        slowSpeedAudioPlayer.stop()
    }

    /**是否可用*/
    override fun setEnable(canClick: Boolean) {
        normalSpeedAudioPlayer.setEnable(canClick)
        slowSpeedAudioPlayer.setEnable(canClick)
    }

    /**
     * 播放控制图标点击监听
     */
    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {

    }

    fun setOnSpeedChangeListener(onClickListener: (AudioPlayerView2, Float) -> Unit) {
        speedListener = onClickListener

        // Replaces each player's own control-click listener with the switching logic; until this
        // is called, clicks do not switch players.
        normalSpeedAudioPlayer.also { it ->
            it.setOnControlClickListener {
                onNormalSpeedClicked()
            }
        }

        slowSpeedAudioPlayer.also { it ->
            it.setOnControlClickListener {
                onSlowSpeedClicked()
            }
        }
    }

    private fun selectPlayer() {
        // The comparison is exact: only 1F picks the normal player, and any other value, such as
        // 0.7F or 1.5F, picks the slow one.
        if (playbackSpeed == 1F) {
            currentPlayer = normalSpeedAudioPlayer
        } else {
            currentPlayer = slowSpeedAudioPlayer
        }
    }

    /**
     * 重置为正常速度播放器，并隐藏慢速播放器和背景
     */
    fun reset(switchCount: Int) {
        currentPlayer = normalSpeedAudioPlayer
        // For example, reset(2) makes the next normal-speed click show the slow player, while
        // reset(0) needs two clicks.
        this.switchCount = switchCount
        slowSpeedAudioPlayer.visibility = View.GONE
        bgView.visibility = View.GONE
    }

    fun onNormalSpeedClicked() {
        currentPlayer = normalSpeedAudioPlayer
        slowSpeedAudioPlayer.stop()
        // The listener runs before the count is updated, so it fires on every click, including the
        // one that reveals the slow player.
        speedListener?.invoke(normalSpeedAudioPlayer, 1F)

        // Starting from 0, the first click makes the count 1 and nothing is shown; the second
        // makes it 2 and shows the slow player; later clicks keep it visible.
        switchCount++
        if (switchCount >= 2) {
            slowSpeedAudioPlayer.visibility = View.VISIBLE
            bgView.visibility = View.VISIBLE
        }
    }

    fun onSlowSpeedClicked() {
        currentPlayer = slowSpeedAudioPlayer
        normalSpeedAudioPlayer.stop()
        speedListener?.invoke(slowSpeedAudioPlayer, 0.7F)
    }

    fun setPlaybackSpeed(currentSpeed: Float) {
        playbackSpeed = currentSpeed
        // Selecting right away means currentPlayer matches the new speed even before the next
        // start.
        selectPlayer()
    }

}
