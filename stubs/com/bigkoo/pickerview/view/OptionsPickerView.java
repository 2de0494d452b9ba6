// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served): a dialog
// holding the app's custom layout; it keeps the options and the selected one, and returnData() reports it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final int layoutRes;
    private final CustomListener customListener;
    private final int contentTextSize;
    private final List<T> options = new ArrayList<>();
    private int selected;
    private Dialog dialog;
    private View contentView;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, int contentTextSize) {
        this.context = context;
        this.selectListener = selectListener;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        // Kept but never used here; the library sizes the wheel text with it.
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<T> optionsItems) {
        options.clear();
        if (optionsItems != null) options.addAll(optionsItems);
        if (selected >= options.size()) selected = 0;
    }

    /** Selects the option at this index; an index outside the options is ignored. */
    public void setSelectOptions(int option1) {
        if (option1 >= 0 && option1 < options.size()) selected = option1;
    }

    /** Reports the selected option to the select listener. */
    public void returnData() {
        // Reports the index set by setSelectOptions, 0 for the other columns, and nothing when
        // there are no options; the library reports its wheels' current positions.
        if (selectListener != null && !options.isEmpty()) {
            selectListener.onOptionsSelect(selected, 0, 0, contentView);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            if (layoutRes != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutRes, null);
                if (customListener != null) customListener.customLayout(contentView);
                dialog.setContentView(contentView);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
