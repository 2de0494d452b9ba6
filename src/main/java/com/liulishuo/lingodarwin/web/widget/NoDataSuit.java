/*
 * Shows up to two tip lines inside an inflated nodata_suit layout. Both tip views start hidden. A
 * tip becomes visible when the XML attribute nd_tips1 or nd_tips2 gives it non-empty text, or when
 * one of its setters is called.
 */
package com.liulishuo.lingodarwin.web.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.web.R;

public class NoDataSuit extends LinearLayout {

    private Context mContext;
    private TextView tips1View;
    private TextView tips2View;

    public NoDataSuit(Context context) {
        super(context);
        mContext = context;
        initView(null);
    }

    public NoDataSuit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    /**
     * Runs from both constructors after mContext is set. attrs is null when the view is built from
     * code, which leaves both tips hidden.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.nodata_suit, this, true);
        tips1View = findViewById(R.id.tips1_text);
        tips2View = findViewById(R.id.tips2_text);
        // Hidden up front so that a tip with no text takes no space.
        tips1View.setVisibility(GONE);
        tips2View.setVisibility(GONE);
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.NoData);
            String tips1 = a.getString((R.styleable.NoData_nd_tips1));
            String tips2 = a.getString((R.styleable.NoData_nd_tips2));
            if (!TextUtils.isEmpty(tips1)) {
                tips1View.setText(tips1);
                tips1View.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(tips2)) {
                tips2View.setText(tips2);
                tips2View.setVisibility(VISIBLE);
            }
            // Hands the TypedArray back to the framework once both strings are read.
            a.recycle();
        }
    }

    /**
     * The setters show the view even for empty text, unlike the attribute path, which skips empty
     * strings.
     */
    public void setTips1(String text) {
        tips1View.setText(text);
        tips1View.setVisibility(VISIBLE);
    }

    /**
     * stringId is a string resource id that TextView resolves.
     */
    public void setTips1(int stringId) {
        tips1View.setText(stringId);
        tips1View.setVisibility(VISIBLE);
    }

    public void setTips2(String text) {
        tips2View.setText(text);
        tips2View.setVisibility(VISIBLE);
    }

    public void setTips2(int stringId) {
        tips2View.setText(stringId);
        tips2View.setVisibility(VISIBLE);
    }

}
