/*
 * Lists failed lessons in a RecyclerView. The adapter inflates view_failed_lesson once per holder,
 * and each bind hands the entity at that position to the holder, which fills an icon, a title, a
 * position line and a star count. The icon and title come from a throwaway CCLesson built from the
 * entity's kind, lessonType and part, so the lookup rules live in CCLesson rather than here. The
 * list given to the constructor is read directly on every bind and every count.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.wdget.CCLessonStarView;

import java.util.List;

public class FailedLessonAdapter
  extends RecyclerView.Adapter
{
  private final LayoutInflater mLayoutInflater;
  private List<UnitProductivity.ActivityEntity.FailedLessonsEntity> mData;
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // The cast holds because onCreateViewHolder returns only holders made by createHolder.
    bindHolder((FailedLessonViewHolder)paramViewHolder, paramInt);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return createHolder(paramViewGroup, paramInt);
  }
  
  public FailedLessonAdapter(Context paramContext, List<UnitProductivity.ActivityEntity.FailedLessonsEntity> paramList)
  {
    this.mLayoutInflater = LayoutInflater.from(paramContext);
    // The list is stored as the reference passed in, so later changes to it reach the screen only
    // after the adapter is notified.
    this.mData = paramList;
  }
  
  public FailedLessonViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = this.mLayoutInflater.inflate(CourseResources.LayoutRes.view_failed_lesson, paramViewGroup, false);
    return new FailedLessonViewHolder(localView);
  }
  
  public void bindHolder(FailedLessonViewHolder paramFailedLessonViewHolder, int paramInt)
  {
    paramFailedLessonViewHolder.bindData(this.mData.get(paramInt));
  }
  
  @Override
  public int getItemCount()
  {
    return this.mData.size();
  }
  
  public static class FailedLessonViewHolder
    extends RecyclerView.ViewHolder
  {
    private ImageView lessonIcon;
    private TextView lessonName;
    private TextView lessonPosition;
    private CCLessonStarView stars;
    
    public FailedLessonViewHolder(View paramView)
    {
      super(paramView);
      bindViews(paramView);
    }
    
    private void bindViews(View paramView)
    {
      this.lessonIcon = ((ImageView)paramView.findViewById(CourseResources.IdRes.lesson_icon_iv));
      this.lessonName = ((TextView)paramView.findViewById(CourseResources.IdRes.lesson_name_tv));
      this.lessonPosition = ((TextView)paramView.findViewById(CourseResources.IdRes.lesson_position_tv));
      this.stars = ((CCLessonStarView)paramView.findViewById(CourseResources.IdRes.stars));
    }
    
    public void bindData(UnitProductivity.ActivityEntity.FailedLessonsEntity paramFailedLessonsEntity)
    {
      // Only kind, lessonType and part are set on the temporary lesson, and every other field
      // keeps CCLesson's defaults.
      CCLesson localCCLesson = new CCLesson();
      localCCLesson.kind = paramFailedLessonsEntity.kind;
      localCCLesson.lessonType = paramFailedLessonsEntity.lessonType;
      localCCLesson.part = paramFailedLessonsEntity.part;
      int i = localCCLesson.getOldVersionIconResId(true);
      // A result of -1 means no icon matched. In that case the image is cleared, so a recycled
      // holder does not keep the previous lesson's icon.
      if (i != -1) {
        this.lessonIcon.setImageResource(i);
      } else {
        this.lessonIcon.setImageDrawable(null);
      }
      this.lessonName.setText(localCCLesson.getTitleByKind());
      // The lesson_position string receives unitOrder and then variationOrder as its two
      // arguments. For example, unitOrder 3 and variationOrder 2 fill its first and second
      // placeholders.
      String localString = String.format(this.lessonPosition.getContext().getString(CourseResources.StringRes.lesson_position), new Object[] { Integer.valueOf(paramFailedLessonsEntity.unitOrder), Integer.valueOf(paramFailedLessonsEntity.variationOrder) });
      this.lessonPosition.setText(localString);
      this.stars.setStarCount(paramFailedLessonsEntity.starCount);
    }
  }
}
