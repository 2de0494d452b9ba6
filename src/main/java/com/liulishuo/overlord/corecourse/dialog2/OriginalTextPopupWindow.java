/*
 * A bottom popup shows a passage's original text, either at once or after a coin purchase, and
 * plays its audio from a speaker icon. create builds the window and stores the text, audio path
 * and activity id, then either reveals the text or works out the coins the learner has left and
 * sets up the buy button. A purchase posts a coins-spent event and switches to the unlocked
 * layout, where each speaker tap plays the audio while a player listener drives a twinkle
 * animation on the icon. showAtLocation and onDismiss record the begin and end events for the
 * activity id, and onDismiss also stops and releases the player and drops the context and
 * listener.
 */
package com.liulishuo.overlord.corecourse.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.event.CoinsEvent;
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.player.PlayerController;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class OriginalTextPopupWindow extends PopupWindow {

    private TextView lanceConceptTv;
    private View originalTextSpeaker;
    // coins
    private View coinsIcon;
    private TextView coinsText;
    // buy container
    private View buyOriginalTextContainer;
    private TextView buyOriginalTextLabel;
    // origin text container
    private View originalTextContainer;
    private TextView originalTextView;
    private PlayerController audioPlayer;
    private Context context;
    private Animation twinkleAnimation;

    private String originalText;
    private String audioPath;

    private String activityId;

    private UmsActionHost actionListener;

    /**
     * Private so that instances come only from create, which fills in the text, audio path and
     * activity id before the popup is shown.
     */
    private OriginalTextPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watch_original_text, null);

        lanceConceptTv = view.findViewById(R.id.lance_concept_tv);
        originalTextSpeaker = view.findViewById(R.id.original_text_speaker);
        coinsIcon = view.findViewById(R.id.img_coins);
        coinsText = view.findViewById(R.id.tv_coins);
        buyOriginalTextContainer = view.findViewById(R.id.buy_original_text_container);
        buyOriginalTextLabel = view.findViewById(R.id.tv_buy_original_text);
        originalTextContainer = view.findViewById(R.id.original_text_container);
        originalTextView = view.findViewById(R.id.tv_original_text);

        view.findViewById(R.id.close_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // transparent area
        view.findViewById(R.id.view_out_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // The concept hint is shown only once: the first read gets the default true and at once
        // stores false, so every later popup hides it; INVISIBLE rather than GONE keeps its space
        // in the layout.
        boolean needShowLanceConcept = KeyValueStorage.defaultStorage.getBoolean(
                "need.show.lance.concept.in.watch.original.text",
                true);
        CoreCourseLogger.logWarn(this, "dz[needShowLanceConcept %B]", needShowLanceConcept);
        if (needShowLanceConcept) {
            KeyValueStorage.defaultStorage.putBoolean("need.show.lance.concept.in.watch.original.text", false);
            lanceConceptTv.setVisibility(View.VISIBLE);
        } else {
            lanceConceptTv.setVisibility(View.INVISIBLE);
        }

        this.context = context;
        // Each popup owns its own player; it is created and initialised here and stopped and
        // released in onDismiss.
        audioPlayer = new PlayerController(context);
        audioPlayer.init();
        audioPlayer.setIgnoreAudioFocus(true);
        audioPlayer.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // State changes only count while playWhenReady is true: READY starts the twinkle
                // and ENDED stops it, so a paused player leaves the animation as it was.
                if (playWhenReady) {
                    if (playbackState == Player.STATE_READY) {
                        startSpeakerAnimation();
                    } else if (playbackState == Player.STATE_ENDED) {
                        stopSpeakerAnimation();
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                CoreCourseLogger.logException(
                        OriginalTextPopupWindow.class,
                        error,
                        "onPlayError");
                stopSpeakerAnimation();
            }
        });

        twinkleAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.alpha_twinkle_anim);

        // Full width and content height on a transparent background, so the view_out_content area
        // can catch taps outside the card; focusable so the popup takes input while open.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setContentView(view);
    }

    private void stopSpeakerAnimation() {
        originalTextSpeaker.clearAnimation();
    }

    private void startSpeakerAnimation() {
        if (twinkleAnimation != null) {
            // Clearing first restarts the twinkle from its start when playback becomes ready
            // again, instead of leaving the running animation in place.
            originalTextSpeaker.clearAnimation();
            originalTextSpeaker.startAnimation(twinkleAnimation);
        }
    }

    public static OriginalTextPopupWindow create(
            Context context,
            int originTotalCoins,
            int costCoins,
            String originalText,
            String audioPath,
            boolean haveUnlockOriginalText,
            String activityId,
            UmsActionHost actionListener) {
        CoreCourseLogger.logInfo(OriginalTextPopupWindow.class,
                "[create] originalText:%s, audioPath:%s," +
                        " haveUnlockOriginalText:%s, activityId:%s",
                originalText, audioPath, haveUnlockOriginalText, activityId
        );
        OriginalTextPopupWindow popupWindow = new OriginalTextPopupWindow(context);

        popupWindow.originalText = originalText;
        popupWindow.audioPath = audioPath;
        popupWindow.activityId = activityId;

        popupWindow.actionListener = actionListener;

        // An unlocked passage skips all coin work and opens straight on the text and speaker.
        if (haveUnlockOriginalText) {
            popupWindow.showOriginalText();
        } else {
            int gainedCoinsInLesson = LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson;
            int costedCoinsInLesson = LessonCoinMgr.getInstance().mWatchOriginalTextCostCoinCounts;
            // Coins at hand are the total before the lesson plus those gained in it minus those
            // already spent on original texts, e.g. 10 + 5 - 3 = 12.
            int restAvailableTotalCoins = originTotalCoins + gainedCoinsInLesson - costedCoinsInLesson;
            CoreCourseLogger.logInfo(OriginalTextPopupWindow.class,
                    "[create] originTotalCoins:%s, costCoins:%s," +
                            " gainedCoinsInLesson:%s, costedCoinsInLesson:%s," +
                            " restAvailableTotalCoins:%s",
                    originTotalCoins, costCoins, gainedCoinsInLesson, costedCoinsInLesson,
                    restAvailableTotalCoins);
            popupWindow.refreshCoinState(restAvailableTotalCoins, costCoins);
        }
        return popupWindow;
    }

    /**
     * Sets the locked layout with the balance, then picks the buy state; an exact balance counts
     * as enough, since leftCount 0 passes the check.
     */
    private void refreshCoinState(int restAvailableTotalCoins, final int costCoins) {
        showCoinsState(restAvailableTotalCoins);
        int leftCount = restAvailableTotalCoins - costCoins;
        if (leftCount >= 0) {
            showEnoughCoins(costCoins);
        } else {
            // Passes the shortfall, e.g. 12 coins against a cost of 15 shows 3 missing.
            showInsufficientCoins(costCoins - restAvailableTotalCoins);
        }
    }

    private void showInsufficientCoins(int coins) {
        // Removing the listener leaves the button with nothing to do, so a tap cannot unlock the
        // text without coins.
        buyOriginalTextContainer.setOnClickListener(null);
        buyOriginalTextContainer.setBackground(ContextCompat.getDrawable(
                context,
                R.drawable.bg_buy_original_text_insufficient));
        buyOriginalTextLabel.setTextColor(ContextCompat.getColor(
                context,
                R.color.green_alpha_80));
        buyOriginalTextLabel.setText(
                context.getString(
                        R.string.cc_buy_original_text_with_insufficient_coins,
                        coins));
    }

    private void showEnoughCoins(final int coins) {
        buyOriginalTextContainer.setBackground(ContextCompat.getDrawable(
                context,
                R.drawable.bg_buy_original_text_purchasable));
        buyOriginalTextLabel.setTextColor(ContextCompat.getColor(
                context,
                R.color.lls_white));
        buyOriginalTextLabel.setText(
                context.getString(
                        R.string.cc_buy_original_text_with_enough_coins,
                        coins));
        buyOriginalTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared first so a second tap cannot post a second spend;
                // showOriginalText then hides the button as well.
                buyOriginalTextContainer.setOnClickListener(null);
                postCoinsSpent(coins);
                showOriginalText();
                if (actionListener != null) {
                    actionListener.doUmsAction("click_unlock_presentation_text");
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Switches to the unlocked layout: the buy button and coin counter are hidden, and the text
     * and speaker are shown.
     */
    private void showOriginalText() {
        buyOriginalTextContainer.setVisibility(View.GONE);
        originalTextContainer.setVisibility(View.VISIBLE);
        originalTextView.setText(originalText);
        // buyed, hide coins icon and coins text
        coinsText.setVisibility(View.GONE);
        coinsIcon.setVisibility(View.GONE);
        originalTextSpeaker.setVisibility(View.VISIBLE);
        originalTextSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only load and start the audio when nothing is playing; a tap during
                // playback is just reported, so it neither restarts nor stops the audio.
                if (!audioPlayer.isPlaying()) {
                    audioPlayer.loadUrlDefault(audioPath);
                    audioPlayer.start();
                } else {
                    BehaviorTracker.INSTANCE.reportClick(v);
                    return;
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    private void postCoinsSpent(int coins) {
        CoinsEvent coinsEvent = new CoinsEvent(1);
        // The event carries the cost, so the coins spent reach any subscriber of the shared event
        // pool.
        coinsEvent.coins = coins;
        EventBus.getEventPool().post(coinsEvent);
    }

    /**
     * Locked layout: the balance shown here is the coins at hand before any purchase, and the
     * speaker stays hidden until the text is unlocked.
     */
    private void showCoinsState(int coins) {
        originalTextSpeaker.setVisibility(View.GONE);

        coinsIcon.setVisibility(View.VISIBLE);
        coinsText.setVisibility(View.VISIBLE);
        coinsText.setText(String.valueOf(coins));
        originalTextContainer.setVisibility(View.GONE);
        buyOriginalTextContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Paired with addPresentationTextEnd in onDismiss for the same activityId.
        CCEventMgr.addPresentationTextBegin(activityId);
    }

    /**
     * Ends the activity's presentation event and frees the player; after this the instance has no
     * usable player or context.
     */
    public void onDismiss() {
        CoreCourseLogger.logInfo(this, "[onDismiss]");
        CCEventMgr.addPresentationTextEnd(activityId);
        audioPlayer.stop();
        audioPlayer.release();

        context = null;
        actionListener = null;

        // The player listener clears the twinkle only on STATE_ENDED or an error, so it is cleared
        // here as well.
        stopSpeakerAnimation();
    }
}
