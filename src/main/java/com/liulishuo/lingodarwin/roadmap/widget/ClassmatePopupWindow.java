/*
 * Builds a popup that shows one classmate through data binding. The content is inflated and
 * measured once at construction, and the window size is fixed to that measurement; bindModel then
 * fills in the data.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.lingodarwin.roadmap.databinding.ClassmateItemBinding;
import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel;

public class ClassmatePopupWindow extends PopupWindow {

    private ClassmateItemBinding binding;

    public ClassmatePopupWindow(Context context) {
        this(context, null);
    }

    public ClassmatePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so layout params are set by hand before measuring.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                RoadmapResources.RoadmapLayouts.popup_window_classmate, null, false);
        final View root = binding.getRoot();
        setContentView(root);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measures with unspecified specs so the content reports its natural size, which becomes
        // the window's width and height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setBackgroundDrawable(ContextCompat.getDrawable(context, RoadmapResources.RoadMapColors.transparent));
        setWidth(root.getMeasuredWidth());
        setHeight(root.getMeasuredHeight());
        //设置可以获取焦点
        setFocusable(true);
        //设置不响应触摸
        setTouchable(false);
        //设置点击外部消失
        setOutsideTouchable(true);
    }

    public void bindModel(ClassmateModel model) {
        // The window keeps the size measured in init, and binding a model does not measure it
        // again.
        binding.setClassmateModel(model);
    }

    public static ClassmatePopupWindow create(Context context) {
        return new ClassmatePopupWindow(context);
    }
}
