/*
 * Builds the footer placed under a word's detail list. It is a vertical LinearLayout with an
 * optional collapsible section listing the word's wfg entries, followed by a tip row that opens
 * the dictionary licence URL through WebNavigator. Pressing a word in the wfg text selects it, and
 * releasing opens WordOralDialogActivity for it. Clicking the section title toggles the section,
 * swaps its arrow icon and reports the open or close action to the UmsActionHost, if one was set.
 * createView stores the activity that the touch listener later uses.
 */
package com.liulishuo.overlord.vocabulary.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.config.ApiHost;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.SelectedWord;
import com.liulishuo.lingodarwin.center.util.TextClickBinder;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.vocabulary.R;
import com.liulishuo.overlord.vocabulary.VocabularyLogger;
import com.liulishuo.overlord.vocabulary.activity.WordOralDialogActivity;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.vocabulary.api.model.WordDetailModel;

public class WordDetailFooter
{
  private WordDetailModel wordDetail;
  private BaseActivity activity;
  private UmsActionHost actionListener;
  /**
   * The icon size is 24 dp in pixels, computed once from the app context when the class loads.
   */
  private static final int iconSize = DensityUtil.dip2px(AppContext.getApp(), 24.0F);
  
  public WordDetailFooter(WordDetailModel wordDetail)
  {
    this.wordDetail = wordDetail;
  }
  
  public View createView(final BaseActivity baseActivity)
  {
    this.activity = baseActivity;
    LinearLayout layout = new LinearLayout(baseActivity);
    // The layout uses RecyclerView.LayoutParams because it is handed to the list adapter as a
    // footer: full width, with height wrapping its content.
    layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(1);
    WordDetailModel.DetailPayload details = this.wordDetail.getDetails();
    // The section is added only when the wfg list is non-null and non-empty.
    if ((details.getWfg() != null) && (details.getWfg().size() > 0))
    {
      View otherView = LayoutInflater.from(baseActivity).inflate(R.layout.vocabulary_item_word_detail_other, layout, false);
      TextView contentView = (TextView)otherView.findViewById(R.id.tvOtherContent);
      contentView.setOnTouchListener(this.touchListener);
      // Each wfg entry goes on its own line.
      contentView.setText(TextUtils.join("\n", details.getWfg()));
      final TextView titleView = (TextView)otherView.findViewById(R.id.tvOtherTitle);
      final View expandView = otherView.findViewById(R.id.flExpand);
      View.OnClickListener expandListener = new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (WordDetailFooter.this.actionListener != null) {
            // The event names the state being entered: GONE means the section is about to open.
            WordDetailFooter.this.actionListener.doUmsAction(expandView.getVisibility() == View.GONE ? "open_word_family" : "close_word_family");
          }
          // This toggles the section; when open the arrow points down, when hidden it points up.
          expandView.setVisibility(expandView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
          Drawable drawable;
          if (expandView.getVisibility() == View.VISIBLE) {
            drawable = baseActivity.getResources().getDrawable(R.drawable.vocabulary_ic_arrow_gray_down_m);
          } else {
            drawable = baseActivity.getResources().getDrawable(R.drawable.vocabulary_ic_arrow_gray_up_m);
          }
          // setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set
          // first to the 24 dp icon size.
          drawable.setBounds(0, 0, WordDetailFooter.iconSize, WordDetailFooter.iconSize);
          titleView.setCompoundDrawables(null, null, drawable, null);
          BehaviorTracker.INSTANCE.reportClick(view);
        }
      };
      titleView.setOnClickListener(expandListener);
      titleView.setText(R.string.word_detail_footer_title);
      layout.addView(otherView);
    }
    // inflate with attachToRoot true returns the root, so this click listener is set on the whole
    // footer layout, not only on the tip row.
    LayoutInflater.from(baseActivity).inflate(R.layout.vocabulary_item_word_detail_tip, layout, true).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The URL is the default API host followed by /static/dictionary-licence.
        String url = String.format("%s/static/dictionary-licence", new Object[] { ApiHost.getDefaultDarwinUrl() });
        ServiceLocator.get(WebNavigator.class).openApp(baseActivity, url);
        BehaviorTracker.INSTANCE.reportClick(view);
      }
    });
    return layout;
  }
  
  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    // The word found on the last press, kept for the release event; null means the press hit no
    // word.
    private SelectedWord selectedWord;
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      boolean handled = false;
      // 0 is ACTION_DOWN. The listener returns true only when a word was found; returning false
      // leaves the rest of that gesture to the view's own handling.
      if (event.getAction() == 0)
      {
        TextView textView = (TextView)view;
        this.selectedWord = null;
        try
        {
          // findWordRange gives start and end offsets. An IllegalArgumentException is logged and
          // leaves selectedWord null, so the press is not claimed.
          int[] range = TextClickBinder.INSTANCE.findWordRange(textView, event.getX(), event.getY());
          String text = TextClickBinder.getTrimmedText(textView, range[0], range[1]);
          if (text != null) {
            this.selectedWord = new SelectedWord(text, textView, range[0], range[1]);
          }
        }
        catch (IllegalArgumentException e)
        {
          VocabularyLogger.INSTANCE.logError("WordDetailFooter", e, "error when getting selected word, text = " + textView.getText().toString());
        }
        if (this.selectedWord != null) {
          handled = true;
        }
        return handled;
      }
      // 1 is ACTION_UP; every later event, including moves, is consumed by returning true.
      if (event.getAction() == 1) {
        if (this.selectedWord != null) {
          // This uses the activity stored by createView.
          WordOralDialogActivity.Companion.launch(WordDetailFooter.this.activity, 3, this.selectedWord);
        }
      }
      return true;
    }
  };
  
  /**
   * The listener is optional; when it is null, expand clicks skip event reporting but still toggle
   * the section.
   */
  public void setActionListener(UmsActionHost actionListener)
  {
    this.actionListener = actionListener;
  }
}
