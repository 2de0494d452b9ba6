/*
 * Shows a word's details in a vertical list whose header is a blank spacer view matching the host
 * activity's preview head, so the list content starts below that head. The word model comes from
 * the fragment arguments, and onCreateView wires up the adapter, footer and spacer. A layout
 * listener on the preview head keeps the spacer sized and computes how far the head may slide up.
 * Scrolling slides the head up or down by the scroll distance, clamped between minTranslationY and
 * zero, and stores that value so restoreTranslationY can reapply it. When the activity reports a
 * selected position, the list jumps to that item just below the visible head and expands it.
 */
package com.liulishuo.overlord.vocabulary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.overlord.vocabulary.R;
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity;
import com.liulishuo.overlord.vocabulary.adapter.WordDetailAdapter;
import com.liulishuo.overlord.vocabulary.widget.WordDetailFooter;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;
import com.liulishuo.vocabulary.api.model.WordDetailModel;
import com.liulishuo.vocabulary.api.model.WordDetailPayloadModel;

public class WordDetailFragment
  extends BaseFragment
  implements WordDetailActivity.OnPosSelectedListener
{
  private WordDetailAdapter adapter;
  private WordDetailModel wordDetail;
  private RecyclerView mRecyclerView;
  private BaseActivity activity;
  private WordDetailActivity detailActivity;
  private int headerHeight = 0;
  private int minTranslationY = 0;
  private int currentTranslationY = 0;
  private View spacerView;
  
  /**
   * The model is stored under the key "wordDetail", which onCreate reads back.
   */
  public static WordDetailFragment newInstance(WordDetailModel model)
  {
    WordDetailFragment fragment = new WordDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("wordDetail", model);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void onAttach(@NonNull Context context)
  {
    super.onAttach(context);
    // This cast requires a BaseActivity host, and onCreateView also casts it to
    // WordDetailActivity, so any other host throws ClassCastException.
    this.activity = ((BaseActivity)context);
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // This needs the bundle built by newInstance; without it, getArguments() returns null and this
    // line throws.
    this.wordDetail = ((WordDetailModel)getArguments().getSerializable("wordDetail"));
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.vocabulary_fragment_word_detail, container, false);
    this.adapter = new WordDetailAdapter(this.activity);
    this.detailActivity = ((WordDetailActivity)this.activity);
    // Makes this fragment the activity's receiver for onPosSelected calls.
    this.detailActivity.setListener(this);
    this.mRecyclerView = ((RecyclerView)view.findViewById(R.id.rvDetail));
    this.mRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
    // 1 is LinearLayoutManager.VERTICAL.
    layoutManager.setOrientation(1);
    this.mRecyclerView.setLayoutManager(layoutManager);
    this.mRecyclerView.setAdapter(this.adapter);
    // With no item animator, notifyItemChanged in onPosSelected redraws the item without a change
    // animation.
    this.mRecyclerView.setItemAnimator(null);
    // The first payload entry opens expanded; a null or empty payload list is skipped.
    if ((this.wordDetail.getDetails().getPayload() != null) && (this.wordDetail.getDetails().getPayload().size() > 0)) {
      ((WordDetailPayloadModel)this.wordDetail.getDetails().getPayload().get(0)).setExpand(true);
    }
    WordDetailFooter footer = new WordDetailFooter(this.wordDetail);
    footer.setActionListener(this.activity);
    this.adapter.setWordDetail(this.wordDetail);
    this.adapter.setSource(this.detailActivity.getSource());
    this.adapter.setFooterView(footer.createView(this.activity));
    this.adapter.setUmsLogger(this.activity);
    this.spacerView = new View(this.activity);
    // The spacer is set as the adapter header, which is why onPosSelected shifts payload positions
    // by one.
    this.adapter.setHeaderView(this.spacerView);
    this.adapter.notifyDataSetChanged();
    this.detailActivity.getPreviewHead().addOnLayoutChangeListener(new View.OnLayoutChangeListener()
    {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
        int width = WordDetailFragment.this.detailActivity.getPreviewHead().getWidth();
        int height = WordDetailFragment.this.detailActivity.getPreviewHead().getHeight();
        // The listener waits until the head has a real size and the anchor group is visible; until
        // then headerHeight and minTranslationY stay at 0.
        if ((width <= 0) || (height <= 0) || (WordDetailFragment.this.detailActivity.getAnchorGroup().getVisibility() != View.VISIBLE)) {
          return;
        }
        // keep the header spacer the same size as the preview head
        if ((width != WordDetailFragment.this.spacerView.getWidth()) || (height != WordDetailFragment.this.spacerView.getHeight()))
        {
          // On the first pass the spacer has no layout params yet, so new
          // RecyclerView.LayoutParams are created; after that the existing ones are resized in
          // place and a layout is requested.
          if (WordDetailFragment.this.spacerView.getLayoutParams() != null)
          {
            WordDetailFragment.this.spacerView.getLayoutParams().width = width;
            WordDetailFragment.this.spacerView.getLayoutParams().height = height;
            WordDetailFragment.this.spacerView.requestLayout();
          }
          else
          {
            WordDetailFragment.this.spacerView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
          }
          WordDetailFragment.this.detailActivity.requestLayout();
        }
        // headerHeight is the part of the head that stays on screen. Example: head 600, anchor 100
        // and group 80 give headerHeight 180 and minTranslationY -420, so the head can slide up
        // 420 px.
        WordDetailFragment.this.headerHeight = WordDetailFragment.this.detailActivity.getAnchorHeight() + WordDetailFragment.this.detailActivity.getAnchorGroup().getHeight();
        WordDetailFragment.this.minTranslationY = -(height - WordDetailFragment.this.headerHeight);
      }
    });
    this.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
    {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
        // getY includes the translation. If the spacer's bottom now lies below the head's bottom
        // edge, the head is moved back to zero translation so it covers the spacer again.
        if ((WordDetailFragment.this.detailActivity.getAnchorGroup().getVisibility() == View.VISIBLE) && (WordDetailFragment.this.spacerView.getBottom() > WordDetailFragment.this.detailActivity.getPreviewHead().getHeight() + WordDetailFragment.this.detailActivity.getPreviewHead().getY()))
        {
          WordDetailFragment.this.detailActivity.getPreviewHead().setTranslationY(0.0F);
          WordDetailFragment.this.currentTranslationY = 0;
        }
      }
    });
    this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        super.onScrolled(recyclerView, dx, dy);
        if (Math.abs(dy) > 0) {
          // The head keeps following the scroll while it has not reached its limit or the spacer
          // still extends below headerHeight. Otherwise it is pinned fully collapsed.
          if ((Math.abs(WordDetailFragment.this.detailActivity.getPreviewHead().getTranslationY()) < Math.abs(WordDetailFragment.this.minTranslationY)) || (WordDetailFragment.this.spacerView.getBottom() > WordDetailFragment.this.headerHeight))
          {
            // Clamped to [minTranslationY, 0]. With min -420: translation -100 and dy 50 give
            // -150; dy 400 gives -500, which clamps to -420; translation -10 and dy -30 give 20,
            // which clamps to 0.
            int translationY = Math.min(0, (int)Math.max(WordDetailFragment.this.minTranslationY, WordDetailFragment.this.detailActivity.getPreviewHead().getTranslationY() - dy));
            WordDetailFragment.this.detailActivity.getPreviewHead().setTranslationY(translationY);
            WordDetailFragment.this.currentTranslationY = translationY;
          }
          else
          {
            WordDetailFragment.this.detailActivity.getPreviewHead().setTranslationY(WordDetailFragment.this.minTranslationY);
            WordDetailFragment.this.currentTranslationY = WordDetailFragment.this.minTranslationY;
          }
        }
      }
    });
    // When the Thanos switch is on, this returns whatever notifyViewCreated returns instead of the
    // inflated view.
    return ThanosSwitch.INSTANCE.isEnabled(this)
        ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.current(), R.id.thanos_random_page_id_fragment_sakurajiang, view) : view;
  }
  
  /**
   * Reapplies the last translation recorded by the scroll or layout listeners.
   */
  public void restoreTranslationY()
  {
    this.detailActivity.getPreviewHead().setTranslationY(this.currentTranslationY);
  }
  
  @Override
  public void onPosSelected(int position)
  {
    float f;
    // The offset is the head's visible bottom edge. When the head is fully collapsed it is
    // headerHeight; otherwise it is height plus the (negative) translation, e.g. 600 + (-100) =
    // 500.
    if (this.detailActivity.getPreviewHead().getTranslationY() == this.minTranslationY) {
      f = this.headerHeight;
    } else {
      f = this.detailActivity.getPreviewHead().getHeight() + this.detailActivity.getPreviewHead().getTranslationY();
    }
    LinearLayoutManager layoutManager = (LinearLayoutManager)this.mRecyclerView.getLayoutManager();
    // position + 1 skips the spacer header, and the offset places the item's top just under the
    // visible head.
    layoutManager.scrollToPositionWithOffset(position + 1, (int)f);
    // This casts the item to WordDetailPayloadModel. Only a collapsed item is expanded and
    // rebound; an item that is already open is left alone.
    if (!((WordDetailPayloadModel)this.adapter.getItem(position + 1)).isExpand())
    {
      ((WordDetailPayloadModel)this.adapter.getItem(position + 1)).setExpand(true);
      this.adapter.notifyItemChanged(position + 1);
    }
  }
}
