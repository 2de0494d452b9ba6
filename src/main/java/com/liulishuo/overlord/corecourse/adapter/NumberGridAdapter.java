/*
 * Shows a grid of integers in a RecyclerView and renders -1 as a blank cell. The click listener is
 * handed to each holder when createHolder inflates cc_item_number_grid, so setClickListener must
 * run before holders are created for them to use it. Clicks on the number text go to that listener
 * if there is one, and are reported to BehaviorTracker every time. setNumbers swaps in a new list
 * and redraws every cell.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;

public class NumberGridAdapter
  extends RecyclerView.Adapter
{
  private NumberClickListener clickListener;
  private Context mContext;
  private ArrayList<Integer> numbers;
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    bindHolder((NumberViewHolder)paramViewHolder, paramInt);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return createHolder(paramViewGroup, paramInt);
  }
  
  public NumberGridAdapter(Context paramContext, ArrayList<Integer> paramArrayList)
  {
    this.mContext = paramContext;
    this.numbers = paramArrayList;
  }
  
  public void setNumbers(ArrayList<Integer> paramArrayList)
  {
    this.numbers = paramArrayList;
    // A full refresh is used because the new list may differ from the old one in both length and
    // content.
    notifyDataSetChanged();
  }
  
  public void setClickListener(NumberClickListener paramNumberClickListener)
  {
    this.clickListener = paramNumberClickListener;
  }
  
  public NumberViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = LayoutInflater.from(this.mContext).inflate(CourseResources.LayoutRes.cc_item_number_grid, paramViewGroup, false);
    // The listener is captured here. Holders made before a later setClickListener call keep
    // whatever listener existed at that time, possibly null.
    return new NumberViewHolder(localView, this.clickListener);
  }
  
  public void bindHolder(NumberViewHolder paramNumberViewHolder, int paramInt)
  {
    // -1 marks a cell without a number
    if (this.numbers.get(paramInt).intValue() != -1) {
      paramNumberViewHolder.mTextView.setText(Integer.toString(this.numbers.get(paramInt).intValue()));
    } else {
      paramNumberViewHolder.mTextView.setText("");
    }
  }
  
  @Override
  public int getItemCount()
  {
    return this.numbers.size();
  }
  
  public static class NumberViewHolder
    extends RecyclerView.ViewHolder
  {
    private TextView mTextView;
    
    public NumberViewHolder(final View paramView, final NumberClickListener paramNumberClickListener)
    {
      super(paramView);
      this.mTextView = ((TextView)paramView.findViewById(CourseResources.IdRes.number_item));
      this.mTextView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          // A null listener is allowed, and the click is still reported below.
          if (paramNumberClickListener != null) {
            paramNumberClickListener.onClick(paramAnonymousView);
          }
          BehaviorTracker.INSTANCE.reportClick(paramAnonymousView);
        }
      });
    }
  }
  
  public static abstract interface NumberClickListener
  {
    /**
     * Receives the clicked TextView, whose text is either the number or empty for a blank cell.
     */
    public abstract void onClick(View paramView);
  }
}
