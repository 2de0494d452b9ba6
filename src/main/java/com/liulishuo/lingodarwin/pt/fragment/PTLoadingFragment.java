/*
 * Shows the test screen's loading page without a layout file: a frame holding one centred spinner,
 * built in code from the inflater's context.
 */
package com.liulishuo.lingodarwin.pt.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.BaseFragment;

/**
 * The test screen's loading page: a spinner while the test waits for its next step.
 */
public class PTLoadingFragment extends BaseFragment {
    public static PTLoadingFragment newInstance() {
        return new PTLoadingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The bar keeps its own size, and the gravity in its FrameLayout params centres it. A
        // ProgressBar made with only a context uses the default style, an indeterminate spinner.
        root.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
