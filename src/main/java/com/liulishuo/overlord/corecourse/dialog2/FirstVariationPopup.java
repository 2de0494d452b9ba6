package com.liulishuo.overlord.corecourse.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;

/**
 * Full-screen popup that opens a unit at its first variation: it names the level and unit on the
 * first variation's colour and closes on a tap.
 */
public class FirstVariationPopup extends PopupWindow {

    private final View contentView;
    private final TextView titleView;

    public FirstVariationPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_first_variation, null);
        titleView = contentView.findViewById(R.id.first_variation_title_tv);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * levelSeq and unitSeq are 1-based, as shown to the user.
     */
    public void bind(int levelSeq, int unitSeq, int color) {
        titleView.setText(contentView.getContext().getString(R.string.cc_first_variation_popup_title, levelSeq, unitSeq));
        contentView.setBackgroundColor(color);
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
