/*
 * Fills the screen with a popup that shows a variation's number as a title on its colour, plus an
 * optional remote picture. Tapping the content view dismisses it. Because the popup is focusable,
 * the back key can close it as well.
 */
package com.liulishuo.overlord.corecourse.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;

/**
 * Full-screen popup that announces a newly unlocked variation: its number and inset picture on
 * the variation's colour. A tap closes it.
 */
public class VariationPopupWindow extends PopupWindow {

    private final View contentView;
    private final TextView titleView;
    private final ImageView insetView;

    public VariationPopupWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_variation, null);
        titleView = contentView.findViewById(R.id.variation_popup_title_tv);
        insetView = contentView.findViewById(R.id.variation_popup_inset_iv);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The visible colour comes from the content view, so the window background is left
        // transparent.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * An inset url of "unknown" (the caller's value for a missing one) leaves the picture empty.
     */
    public void setContent(int seq, int backgroundColor, String insetUrl) {
        titleView.setText(contentView.getContext().getString(R.string.cc_variation_popup_title, seq));
        contentView.setBackgroundColor(backgroundColor);
        // Null, empty and "unknown" urls skip the load, so the image view keeps whatever it
        // already showed. Calling setContent again on the same popup without an inset leaves the
        // previous picture in place.
        if (!TextUtils.isEmpty(insetUrl) && !"unknown".equals(insetUrl)) {
            ImageLoader.load(insetView, insetUrl).attach();
        }
    }
}
