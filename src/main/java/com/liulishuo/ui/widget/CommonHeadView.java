/*
 * Builds the head bar in code rather than from a layout. The constructor creates the back
 * ImageView and the title TextView and places both in this FrameLayout by gravity. The back
 * button's click handler reads the listener field at click time, so a listener set, replaced or
 * cleared after construction takes effect. The title starts from the android:text attribute of the
 * layout, and setTitle replaces it.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.R;

/**
 * A screen's head bar: a back button at the start and the title in the middle. A click on the
 * back button goes to the listener set with {@link #setOnListener}.
 */
public class CommonHeadView extends FrameLayout {

    private final ImageView backView;
    private final TextView titleView;
    private OnBtnClickListener listener;

    public CommonHeadView(Context context) {
        this(context, null);
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48 dp in pixels for this screen's density, e.g. 144 px at density 3; the back button is
        // a square of this size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_navigation_back_dark);
        // CENTER keeps the icon at its own size in the middle of the 48 dp square.
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click on the back button does nothing.
                if (listener != null) {
                    listener.onBtnClick(v);
                }
            }
        });
        addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xff333333);
        // Reads the standard text attribute from the layout; getText(0) gives null when it is not
        // set, which leaves the title empty. The TypedArray is recycled once read.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        // The title is centred across the whole bar, independently of the back button at the
        // start.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setOnListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view);
    }
}
