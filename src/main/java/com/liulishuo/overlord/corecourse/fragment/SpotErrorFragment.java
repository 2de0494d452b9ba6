/*
 * Runs a spot-the-error exercise: the lesson's paragraphs are laid out as tappable word stems, a
 * random set of error stems show their error text, and the learner picks up to five stems to flag.
 * initData builds the stem list and the hidden answer key, bindViews either plays a guide first or
 * sets up the selection layout at once, and onMessage drives the rest. Messages 0, 2 and 1 fire in
 * that order. Message 0 shows a one-time tip or starts the timer. Message 2 reveals each picked
 * stem one by one. Message 1 grades the attempt, moves the lesson on and uploads the answer. The
 * state these steps share is the answer map, the selected-index set and the per-stem reveal
 * details.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.common.collect.Lists;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.dialog.SelectionTipDialog;
import com.liulishuo.overlord.corecourse.layout.SelectionFlowLayout;
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail;
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel;
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel;
import com.liulishuo.overlord.corecourse.model.answerup.SpotErrorsAnswer;
import com.liulishuo.overlord.corecourse.wdget.HandleTouchScrollView;
import com.liulishuo.overlord.corecourse.wdget.RippleView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import kotlin.Pair;

public class SpotErrorFragment extends BaseCourseFragment {
  /**
   * Created only in setupSelectionLayout, either straight from bindViews or after the guide audio
   * ends, so it is null until then.
   */
  private SpotErrorFlowLayout selectionLayout;
  private TextView submitView;
  private TextView tipView;
  private HandleTouchScrollView scrollView;
  /**
   * These three pixel sizes are set in bindViews from 15 dp, 2 dp and 3 dp before any item view is
   * styled.
   */
  private int layoutPadding;
  private int itemPaddingH;
  private int itemPaddingV;
  /**
   * One item per stem in global index order; the item's index is the same number used as a key in
   * correctAnswers and selectedIndexes.
   */
  private List<SelectionFlowLayout.SelectionItem> selectionItems = Lists.newArrayList();
  /**
   * Maps a paragraph position to the global stem indexes in it whose error text is non-empty;
   * paragraphs with no such stem have no entry.
   */
  private Map<Integer, List<Integer>> errorIndexesByParagraph = new HashMap<>();
  /**
   * Keys are the stems picked to show their error text, so they are the answers to find; values
   * start empty and are filled with that error text in initData's second pass.
   */
  private Map<Integer, String> correctAnswers = new HashMap<>();
  /**
   * Global indexes of the currently selected stems, kept in step with the layout by
   * selectionListener.
   */
  private Set<Integer> selectedIndexes = new HashSet<>();
  /**
   * Static, so it is shared by all instances; handleResult swaps in a new list, and each reveal
   * step appends one entry to it.
   */
  private static List<AnswerDetail> answerDetails = new ArrayList<>();
  // 是否主动点击了提交
  private boolean manuallySubmitted;

  /**
   * The lesson type is stored on the fragment; it is later handed to onLessonSwitch when the
   * attempt counts as correct.
   */
  public static SpotErrorFragment newInstance(CCKey.LessonType lessonType) {
    SpotErrorFragment fragment = new SpotErrorFragment();
    fragment.lessonType = lessonType;
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.cc_fragment_spot_error;
  }

  /**
   * Makes two passes over the same paragraphs and stems so that both produce the same global index
   * for each stem. The first pass finds the error stems, pickCorrectAnswers then chooses the key,
   * and the second pass needs that key to decide each stem's text.
   */
  @Override
  public void initData(Bundle savedInstanceState) {
    CoreCourseLogger.logInfo(this, "[initData]");
    PbLesson.SpotErrors spotErrors = lessonActivity.currentComprehension.getSpotErrors();
    // index runs across all paragraphs and is never reset; with three stems in paragraph 0,
    // paragraph 1 starts at index 3.
    for (int paragraphIndex = 0, index = 0; paragraphIndex < spotErrors.getParagraphsList()
        .size(); paragraphIndex++) {
      PbLesson.SpotErrors.Paragraph paragraph = spotErrors.getParagraphsList().get(paragraphIndex);
      for (int stemIndex = 0; stemIndex < paragraph.getStemsCount(); stemIndex++) {
        PbLesson.SpotErrors.Stem stems = paragraph.getStems(stemIndex);
        if (!TextUtils.isEmpty(stems.getError())) {
          // The list for a paragraph is created on its first error stem, so every list in the map
          // has at least one entry.
          if (errorIndexesByParagraph.get(paragraphIndex) == null) {
            List<Integer> indexes = new ArrayList<>();
            indexes.add(index);
            errorIndexesByParagraph.put(paragraphIndex, indexes);
          } else {
            errorIndexesByParagraph.get(paragraphIndex).add(index);
          }
          CoreCourseLogger.logInfo(this, "SpotError options: "
              + "[index] %d [error] %s [text] %s", index, stems.getError(), stems.getText());
        }
        index++;
      }
    }

    // Must run between the two passes, since the second pass reads which indexes were picked.
    pickCorrectAnswers();

    for (int paragraphIndex = 0, index = 0; paragraphIndex < spotErrors.getParagraphsList()
        .size(); paragraphIndex++) {
      PbLesson.SpotErrors.Paragraph paragraph = spotErrors.getParagraphsList().get(paragraphIndex);
      for (int stemIndex = 0; stemIndex < paragraph.getStemsCount(); stemIndex++) {
        PbLesson.SpotErrors.Stem stems = paragraph.getStems(stemIndex);
        // The first stem of each paragraph starts a new line in the flow layout, which keeps
        // paragraphs visually apart.
        boolean newLine = stemIndex == 0;
        // A picked stem is shown with its error text, and that text is stored as the answer's
        // value. Every other stem, including error stems that were not picked, shows its text
        // field instead.
        if (correctAnswers.containsKey(index)) {
          selectionItems
              .add(new SelectionFlowLayout.SelectionItem(index, newLine, false, stems.getError()));
          correctAnswers.put(index, stems.getError());
          CoreCourseLogger
              .logInfo(this, "SpotError correct answer: [index] %d [error] %s [text] %s", index,
                  stems.getError(), stems.getText());
        } else {
          selectionItems
              .add(new SelectionFlowLayout.SelectionItem(index, newLine, false, stems.getText()));
        }
        index++;
      }
    }

    initUmsContext("cc", "cc_activity_spot_errors", createActivityIdPair(), createBlockIndexPair());
    // This time in milliseconds later becomes the answer's microsecond timestamp in submitAnswers.
    pausedAt = System.currentTimeMillis();
  }

  /**
   * 选中正确答案或需要纠正的单词，方便后面判断是否提交正确
   * 错误段落，随机选中 1 个
   * 随机选中单词补齐 5 个（随机选中错误段落，从中选中 1 个）
   */
  private void pickCorrectAnswers() {
    // One random error stem per paragraph goes in first, so every paragraph with errors
    // contributes at least one answer.
    for (Integer paragraphIndex : errorIndexesByParagraph.keySet()) {
      List<Integer> errors = errorIndexesByParagraph.get(paragraphIndex);
      correctAnswers.put(errors.get(new Random().nextInt(errors.size())), "");
    }

    // Draws pick a paragraph first and an error second, so an error in a paragraph with few errors
    // is more likely to be drawn than one in a crowded paragraph. When no paragraph has errors,
    // the limit below is 0 and this array is never indexed.
    Object[] paragraphs = errorIndexesByParagraph.keySet().toArray();
    // Top up to five by drawing a random paragraph, then a random error in it. Repeated draws are
    // skipped, so the loop exits once five distinct indexes exist, or every error stem when there
    // are fewer.
    int errorCount = 0;
    for (List<Integer> errors : errorIndexesByParagraph.values()) {
      errorCount += errors.size();
    }
    while (correctAnswers.size() < Math.min(5, errorCount)) {
      Integer paragraphIndex = (Integer) paragraphs[new Random().nextInt(paragraphs.length)];
      List<Integer> errors = errorIndexesByParagraph.get(paragraphIndex);
      Integer errorIndex = errors.get(new Random().nextInt(errors.size()));
      if (!correctAnswers.containsKey(errorIndex)) {
        correctAnswers.put(errorIndex, "");
      }
    }
  }

  /**
   * Pixel sizes must be set before setupSelectionLayout, because new item views are styled with
   * them. Submit stays disabled until five stems are selected.
   */
  @Override
  public void bindViews(View view) {
    itemPaddingH = DensityUtil.dip2px(activity, 2);
    itemPaddingV = DensityUtil.dip2px(activity, 3);
    layoutPadding = DensityUtil.dip2px(activity, 15);

    findViews(view);
    submitView.setOnClickListener(submitClickListener);
    submitView.setEnabled(false);
    updateSubmitText();

    // With hints on, the guide audio plays first and its completion sets up the layout and sends
    // message 0. Otherwise the layout is built and the timer starts here, skipping the one-time
    // tip dialog.
    if (LessonStateFlags.showHints) {
      showGuide(view);
    } else {
      setupSelectionLayout();
      startAnswerTimer();
    }
  }

  /**
   * handleResult only posts delayed messages, so setting manuallySubmitted after it still happens
   * well before message 1 reads the flag.
   */
  private View.OnClickListener submitClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      stopAnswerTimer();
      handleResult();
      manuallySubmitted = true;
      BehaviorTracker.INSTANCE.trackClick(v);
    }
  };

  private void findViews(View view) {
    scrollView =
        (HandleTouchScrollView) view.findViewById(R.id.scroll_view);
    submitView = (TextView) view.findViewById(R.id.submit_text);
    tipView = (TextView) view.findViewById(R.id.selection_tip_text);
  }

  /**
   * 0 begins answering, 2 reveals the next picked stem, and 1 grades and reports the attempt.
   */
  @Override
  protected void onMessage(Message msg) {
    super.onMessage(msg);

    switch (msg.what) {
      // 开始答题，首次进入时先展示提示
      case 0:
        // The stored flag defaults to true, so the tip dialog appears on the first visit only; its
        // dismissal starts the timer instead of this branch.
        if (KeyValueStorage.instance.getBoolean("key.cc.spot.error.fragment.guide", true)) {
          KeyValueStorage.instance
              .putBoolean("key.cc.spot.error.fragment.guide", false);
          showTipDialog();
        } else {
          startAnswerTimer();
        }
        break;
      // 所有选项展示完毕，判定结果并上报
      case 1:
        // Counts how many selected stems are in the answer key; wrong picks are not subtracted.
        int correctIndexesSelected = 0;
        for (Integer selectedIndex : selectedIndexes) {
          if (correctAnswers.containsKey(selectedIndex)) {
            correctIndexesSelected++;
          }
        }

        // At most two answers may be missed. For example, with 5 answers and 3 found, 5 − 3 = 2
        // counts as correct; with 2 found it does not.
        final boolean correct = correctAnswers.size() - correctIndexesSelected <= 2;
        if (correct) {
          lessonActivity.onLessonSwitch(lessonType, pendingCount);
        } else {
          lessonActivity.onLessonStart();
        }

        submitAnswers(answerDetails, correct);

        doUmsAction("se_click_submit",
            new Pair<>("answer_correct", String.valueOf(correct)),
            createActivityIdPair(),
            createTimerLeftPair(),
            createLifeLeftPair(),
            new Pair<>("manually_submit", String.valueOf(manuallySubmitted)));
        break;
      // 逐个展示已选项的对错
      case 2:
        // The iterator is the one created in handleResult and passed from step to step, so each
        // message advances the same walk.
        Iterator<Integer> iterator = (Iterator<Integer>) msg.obj;
        revealAnswers(iterator);
        break;
      default:
        break;
    }
  }

  /**
   * Used when an item view is created and again when a stem is unselected, resetting size, colour,
   * padding and background.
   */
  private void styleNormalItem(TextView itemView) {
    itemView.setTextSize(20);
    itemView.setTextColor(getResources().getColor(R.color.white_alpha_80));
    itemView.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
    itemView.setBackgroundResource(R.color.transparent);
  }

  /**
   * Highlights the stem and plays a spring scale animation on it.
   */
  private void styleSelectedItem(TextView itemView) {
    itemView.setBackgroundResource(R.drawable.cc_bg_cc_selection_selected);
    itemView.setTextColor(getResources().getColor(R.color.white));
    ScaleAnimator.create(springSystem)
        .setTargets(itemView)
        .startSpring(500, 20, 0)
        .setRestThreshold(0.8f)
        .animateToEnd();
  }

  /**
   * Shows the correct background, plays a spring scale animation to 1, and plays the particle
   * burst on the stem.
   */
  private void markCorrect(TextView itemView) {
    itemView.setBackgroundResource(R.drawable.cc_bg_cc_selection_correct);
    itemView.setTextColor(getResources().getColor(R.color.white));
    ScaleAnimator.create(springSystem)
        .setTargets(itemView)
        .setRestThreshold(0.68f)
        .startSpring(500, 20, 0)
        .animateTo(1);

    playParticleEffect(itemView);
  }

  /**
   * Shows the error background and plays a slide spring animation on the stem.
   */
  private void markWrong(TextView itemView) {
    itemView.setBackgroundResource(R.drawable.cc_bg_cc_selection_error);
    itemView.setTextColor(getResources().getColor(R.color.white));

    SlideAnimation.create(springSystem)
        .setTargets(itemView)
        .startSpring(950, 5, 0)
        .animateToEnd();
  }

  /**
   * Keeps selectedIndexes, the item styles and the submit button in step with the layout, and logs
   * each tap.
   */
  private SelectionFlowLayout.SelectionListener selectionListener =
      new SelectionFlowLayout.SelectionListener() {
        @Override
        public void onSelectionChanged(
            List<SelectionFlowLayout.SelectionTextView> selected,
            List<SelectionFlowLayout.SelectionTextView> unselected) {
          int index;
          String answerCorrect = null;
          String selectionChoice = null;
          String selectionUndo = null;
          // index ends as the last selected view's index, or -1 when nothing was selected; -1 is
          // never a key, so the logged answer_correct is then "false".
          if (selected != null) {
            index = -1;
            for (SelectionFlowLayout.SelectionTextView selectedView : selected) {
              styleSelectedItem(selectedView);
              index = selectedView.getIndex();
              selectedIndexes.add(index);
              selectionChoice = selectedView.getText().toString();
            }
          } else {
            index = -1;
          }

          if (unselected != null) {
            for (SelectionFlowLayout.SelectionTextView unselectedView : unselected) {
              styleNormalItem(unselectedView);
              selectedIndexes.remove(unselectedView.getIndex());
              selectionUndo = unselectedView.getText().toString();
            }
          }

          // Submit is enabled only once five stems are picked, which is also the layout's maximum,
          // so it is on exactly at five.
          if (selectedIndexes.size() >= 5) {
            submitView.setTextAppearance(activity, R.style.fs_h1_white);
            submitView.setText(R.string.submit);
            submitView.setBackgroundColor(0xFF7ED321);
            submitView.setEnabled(true);
          } else {
            submitView.setTextAppearance(activity, R.style.fs_h2_white);
            updateSubmitText();
            submitView.setBackgroundColor(0xFF343F54);
            submitView.setEnabled(false);
          }
          // When the tap only selected, answer_correct is whether the last selected stem is in the
          // answer key. When an unselect occurred, the local answerCorrect is sent as it stands.
          doUmsAction("click_se_word",
              createActivityIdPair(),
              createTimerLeftPair(),
              new Pair<>("answer_correct", selectionUndo == null
                  ? String.valueOf(correctAnswers.containsKey(index))
                  : answerCorrect),
              new Pair<>("se_word_choice", selectionChoice),
              new Pair<>("se_word_undo", selectionUndo));
        }

        // Fires when a sixth stem is tapped while five are already picked; it nudges the tip into
        // view and logs a tap with empty fields.
        @Override
        public void onMaxReached(List<SelectionFlowLayout.SelectionTextView> textViews) {
          animateTip();
          doUmsAction("click_se_word",
              createActivityIdPair(),
              createTimerLeftPair(),
              new Pair<>("answer_correct", ""),
              new Pair<>("se_word_choice", ""),
              new Pair<>("se_word_undo", ""));
        }
      };

  /**
   * Sets up multi-select with tap-again-to-unselect and a cap of five. The bottom padding is 15 dp
   * plus 58 dp.
   */
  private void setupSelectionLayout() {
    selectionLayout = new SpotErrorFlowLayout(activity);
    selectionLayout.setRadioMode(false);
    selectionLayout.setTapAgainToUnselected(true);

    selectionLayout.setOnSelectedListener(selectionListener);
    selectionLayout.addItems(selectionItems);
    selectionLayout.setClipChildren(false);
    selectionLayout.setClipToPadding(false);
    selectionLayout.setPadding(layoutPadding, layoutPadding, layoutPadding,
        layoutPadding + DensityUtil.dip2px(activity, 58));
    selectionLayout.setMaxSelectedCount(5);

    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    selectionLayout.setLayoutParams(params);

    // The items must already be added here, as they come from initData's selectionItems.
    scrollView.addView(selectionLayout);
  }

  /**
   * Fills the "errors found" string with a count such as "3/5".
   */
  private void updateSubmitText() {
    submitView
        .setText(
            String.format(getString(R.string.cc_spot_error_errors_found),
                selectedIndexes.size() + "/" + 5));
  }

  /**
   * A dismiss listener also runs when the dialog is cancelled, so the timer starts either way.
   */
  private void showTipDialog() {
    SelectionTipDialog dialog =
        SelectionTipDialog
            .create(activity, R.drawable.bg_clickword, R.string.cc_spot_error_tip);
    dialog.setCancelable(true);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        startAnswerTimer();
      }
    });
    dialog.show();
  }

  /**
   * Clears the hint flag first so later spot-error fragments skip the guide. It inflates the guide
   * over the content and plays the bundled audio. When the audio ends, it removes the guide,
   * builds the layout and sends message 0.
   */
  private void showGuide(final View contentView) {
    LessonStateFlags.showHints = false;

    lessonActivity.getLayoutInflater().inflate(R.layout.cc_view_cc_guide,
        (ViewGroup) contentView, true);

    final View guideRoot = contentView.findViewById(R.id.guide_root);
    final RippleView ripple = (RippleView) contentView.findViewById(R.id.ripple);
    ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
    TextView textView = (TextView) contentView.findViewById(R.id.text);
    imageView.setImageResource(R.drawable.ic_spoterror);
    textView.setText(R.string.cc_spot_error_guide);
    ripple.start(null);
    lessonActivity.getAudioController().setData("assets:spot_errors.mp3");
    lessonActivity.getAudioController().setStatusListener(new MediaController.MediaStatusListener() {
      @Override
      public void onStatusChanged(MediaController.PlayStatus play) {

      }

      @Override
      public void onProgress(int position, int duration) {

      }

      @Override
      public void onCompletion() {
        ripple.stop();
        ((ViewGroup) contentView).removeView(guideRoot);

        setupSelectionLayout();
        // The 500 ms delay lets message 0 show the tip dialog or start the timer after the layout
        // is in place.
        sendEmptyMessageDelayed(0, 500);
      }
    });
    lessonActivity.getAudioController().start();
  }

  /**
   * Hides the tip and slides the submit bar down by its own height.
   */
  private void hideBottomViews() {
    tipView.setVisibility(View.GONE);
    ViewCompat.animate(submitView).translationY(submitView.getHeight()).start();
  }

  /**
   * Slides the tip up by its height over 300 ms, then after a 2000 ms delay slides it back to 0.
   */
  private void animateTip() {
    ViewCompat.animate(tipView)
        .translationY(-tipView.getHeight())
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            ViewCompat.animate(tipView)
                .translationY(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(2000)
                .setDuration(300)
                .start();
          }
        })
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setStartDelay(0)
        .setDuration(300)
        .start();
  }

  /**
   * Locks scrolling and selection, then starts the reveal chain with the selected indexes after a
   * one-second delay.
   */
  private void handleResult() {
    CoreCourseLogger.logInfo(this, "[handleResult]");
    // A fresh list is needed because each reveal step appends to it.
    answerDetails = new ArrayList<>();
    scrollView.setTouchable(false);
    selectionLayout.setSelectable(false);
    // Sorted ascending so stems are revealed in reading order; for example, picks {12, 3, 7}
    // reveal as 3, 7, 12.
    final List<Integer> selectedList = Lists.newArrayList(selectedIndexes);
    Collections.sort(selectedList);
    Iterator<Integer> iterator = selectedList.iterator();
    Message msg = getHandler().obtainMessage();
    msg.obj = iterator;
    msg.what = 2;
    // Drops a pending reveal start so that a second call here, such as a submit click followed by
    // canEnterNext, replaces the earlier chain start instead of queuing another.
    removeMessages(2);
    sendMessageDelayed(msg, 1000);

    // Debug builds record 0 only when every selected stem is in the answer key, and 1 otherwise.
    // An empty selection gives 0.
    if (AppConfig.isDebug()) {
      boolean isCorrect = true;
      for (Integer correctIndex : selectedList) {
        if (!isCorrect) {
          break;
        }
        isCorrect = correctAnswers.containsKey(correctIndex);
      }
      AutoTestTagDataModel.status(lessonActivity, isCorrect ? 0 : 1);
    }

    hideBottomViews();
  }

  /**
   * Each step takes the next index, scrolls its stem into view, plays a right or wrong sound,
   * marks the stem and records the detail, then posts message 2 again after 500 ms. When the walk
   * is done, it re-enables scrolling and posts message 1 after 2500 ms.
   */
  private void revealAnswers(final Iterator<Integer> iterator) {
    if (iterator.hasNext()) {
      final int index = iterator.next();
      List<SelectionFlowLayout.SelectionTextView> selectionGroup =
          selectionLayout.getSelectionGroup().get(index);
      // The first view of the stem's selection group is the one marked and read for the detail
      // text.
      final TextView itemView = selectionGroup.get(0);

      SpotErrorFragment.this.scrollToViewAndRun(itemView, new Runnable() {
        @Override
        public void run() {
          // The player releases itself on completion, or is released at once if opening or
          // preparing the sound fails.
          MediaPlayer player = new MediaPlayer();
          try {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              @Override
              public void onCompletion(MediaPlayer mp) {
                mp.release();
              }
            });
            AssetFileDescriptor afd;

            if (correctAnswers.containsKey(index)) {
              afd = lessonActivity.getAssets().openFd("right.mp3");
            } else {
              afd = lessonActivity.getAssets().openFd("wrong.mp3");
            }
            try {
              player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
              afd.close();
            }
            player.prepare();
            player.start();
          } catch (IOException e) {
            player.release();
            e.printStackTrace();
          }

          // The text recorded is what the view shows, which for an answer stem is its error text.
          AnswerDetail detail = new AnswerDetail();
          detail.text = itemView.getText().toString();

          if (correctAnswers.containsKey(index)) {
            markCorrect(itemView);
            detail.correct = true;
          } else {
            markWrong(itemView);
            detail.correct = false;
          }

          answerDetails.add(detail);

          // The same iterator is passed on, so the next message continues where this step left
          // off.
          Message message = getHandler().obtainMessage();
          message.obj = iterator;
          message.what = 2;
          sendMessageDelayed(message, 500);
        }
      });
    } else {
      // Selection stays off here; only scrolling is restored while the result is shown.
      scrollView.setTouchable(true);
      removeMessages(1);
      sendEmptyMessageDelayed(1, 2500);
    }
  }

  /**
   * Runs the action at once when the view is already visible in the scroll view. Otherwise it
   * animates scrollY to the view's position over 500 ms and runs the action when the animation
   * ends.
   */
  private void scrollToViewAndRun(View view, final Runnable runnable) {
    if (DimensionUtils.isViewVisible(scrollView, view)) {
      runnable.run();
    } else {
      Point point = new Point();
      DimensionUtils.getRelativePosition(scrollView, view.getParent(), view, point);
      ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", point.y);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          runnable.run();
        }
      });
      animator.setDuration(500).start();
    }
  }

  /**
   * Inner class so each new item view gets the fragment's normal style and pixel padding as it is
   * created.
   */
  public class SpotErrorFlowLayout extends SelectionFlowLayout {
    public SpotErrorFlowLayout(Context context) {
      super(context);
    }

    @Override
    protected SelectionTextView createItemView(SelectionItem selectionItem) {
      SelectionTextView itemView = super.createItemView(selectionItem);
      styleNormalItem(itemView);
      return itemView;
    }
  }

  /**
   * Starts the same reveal-and-grade flow as a submit click, but records it as not manually
   * submitted. It always returns false; the lesson moves on later from message 1 through
   * onLessonSwitch or onLessonStart.
   */
  @Override
  public boolean canEnterNext() {
    super.canEnterNext();
    handleResult();
    manuallySubmitted = false;
    return false;
  }

  /**
   * Bursts particles from the stem, with random speed, scale and rotation, and an alpha modifier
   * from 100 to 0 over the 500 to 800 ms span.
   */
  private void playParticleEffect(View targetView) {
    FallingFlake flake =
        new FallingFlake(lessonActivity, 80, R.drawable.ic_particle, 1000);
    flake.setSpeedRange(0.06f, 0.1f)
        .setScaleRange(0.5f, 1.0f)
        .addModifier(new AlphaModifier(100, 0, 500, 800, new DecelerateInterpolator()))
        .setInitialRotationRange(0, 180)
        .oneShot(targetView, 11, new DecelerateInterpolator());
  }

  /**
   * Uploads the per-stem reveal details and the overall result, tagged with the activity, lesson
   * and the start time.
   */
  private void submitAnswers(List<AnswerDetail> answerDetails, boolean correct) {
    SpotErrorsAnswer spotErrorsAnswer = new SpotErrorsAnswer();
    spotErrorsAnswer.answers = answerDetails;
    spotErrorsAnswer.correct = correct;

    AnswerModel answerModel = new AnswerModel();
    answerModel.activity_id = mActivityId;
    answerModel.activity_category = getLessonMode();
    answerModel.activity_type = 25;
    answerModel.spotErrors = spotErrorsAnswer;
    answerModel.lesson_id = lessonActivity.lessonId;
    // pausedAt is in milliseconds, and multiplying by 1000 gives microseconds.
    answerModel.timestamp_usec = pausedAt * 1000L;

    AnswerUploader.uploadAnswer(answerModel);
  }
}
