/*
 * Lists PT history results on top of ItemListeners, which supplies getItem, mContext and a base
 * bind step that runs before this adapter fills the row. Each row shows the finish date as
 * year.month.day and the level name with its description. It also shows a fluency and
 * pronunciation block, which is hidden when both values are empty. Otherwise the block shows '-'
 * for whichever of the two is missing.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.model.PTResultEntityModel;

import java.text.SimpleDateFormat;

public class PTHistoryAdapter
  extends ItemListeners
{
  private SimpleDateFormat dateFormat;
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    bindHolder((PtHistoryViewHolder)paramViewHolder, paramInt);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return createHolder(paramViewGroup, paramInt);
  }
  
  public PTHistoryAdapter(Context paramContext)
  {
    super(paramContext);
    // One formatter per adapter, built with the default locale, gives a four-digit year and a
    // two-digit month and day joined by dots.
    this.dateFormat = new SimpleDateFormat("yyyy.MM.dd");
  }
  
  public PtHistoryViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new PtHistoryViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(CourseResources.LayoutRes.cc_item_pt_history, paramViewGroup, false));
  }
  
  public void bindHolder(PtHistoryViewHolder paramPtHistoryViewHolder, int paramInt)
  {
    // Runs the ItemListeners bind before this row's own fields are written.
    super.onBindViewHolder(paramPtHistoryViewHolder, paramInt);
    // The cast assumes that every item supplied by ItemListeners is a PTResultEntityModel.
    PTResultEntityModel localPTResultEntityModel = (PTResultEntityModel)getItem(paramInt);
    paramPtHistoryViewHolder.dateView.setText(DateTimeHelper.format(localPTResultEntityModel.getFinishedAt(), this.dateFormat));
    // The format_level_name_and_description string takes the level name and then its description
    // as its two arguments.
    paramPtHistoryViewHolder.levelNameView.setText(this.mContext.getResources().getString(CourseResources.StringRes.format_level_name_and_description, new Object[] { localPTResultEntityModel.getLevelName(), localPTResultEntityModel.getLevelDescription() }));
    // TextUtils.isEmpty treats null and "" alike. If both values are empty, the whole block is
    // hidden. If only one is empty, the block stays and that value shows '-'. For example, a set
    // fluency with a null pronunciation gives a real fluency line and a '-' pronunciation line.
    if ((TextUtils.isEmpty(localPTResultEntityModel.getFluency())) && (TextUtils.isEmpty(localPTResultEntityModel.getPronunciation())))
    {
      paramPtHistoryViewHolder.descRoot.setVisibility(View.GONE);
    }
    else
    {
      // Visibility is set on both branches because holders are recycled and may arrive hidden from
      // an earlier row.
      paramPtHistoryViewHolder.descRoot.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(localPTResultEntityModel.getFluency())) {
        paramPtHistoryViewHolder.fluencyView.setText(this.mContext.getString(CourseResources.StringRes.format_fluency, new Object[] { "-" }));
      } else {
        paramPtHistoryViewHolder.fluencyView.setText(this.mContext.getString(CourseResources.StringRes.format_fluency, new Object[] { localPTResultEntityModel.getFluency() }));
      }
      if (TextUtils.isEmpty(localPTResultEntityModel.getPronunciation())) {
        paramPtHistoryViewHolder.pronounceView.setText(this.mContext.getString(CourseResources.StringRes.format_pronounce, new Object[] { "-" }));
      } else {
        paramPtHistoryViewHolder.pronounceView.setText(this.mContext.getString(CourseResources.StringRes.format_pronounce, new Object[] { localPTResultEntityModel.getPronunciation() }));
      }
    }
  }
  
  public static class PtHistoryViewHolder
    extends RecyclerView.ViewHolder
  {
    private TextView dateView;
    private LinearLayout descRoot;
    private TextView fluencyView;
    private TextView levelNameView;
    private TextView pronounceView;
    
    public PtHistoryViewHolder(View paramView)
    {
      super(paramView);
      // The lookups go through itemView, which the ViewHolder constructor sets, so this call must
      // stay after super(paramView).
      bindViews();
    }
    
    private void bindViews()
    {
      this.dateView = ((TextView)findViewById(CourseResources.IdRes.date_tvs));
      this.levelNameView = ((TextView)findViewById(CourseResources.IdRes.level_tv));
      this.descRoot = ((LinearLayout)findViewById(CourseResources.IdRes.desc_root));
      this.pronounceView = ((TextView)findViewById(CourseResources.IdRes.pronounce_tv));
      this.fluencyView = ((TextView)findViewById(CourseResources.IdRes.fluency_tv));
    }
    
    private View findViewById(int paramInt)
    {
      return this.itemView.findViewById(paramInt);
    }
  }
}
