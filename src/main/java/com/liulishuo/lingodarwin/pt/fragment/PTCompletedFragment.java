/*
 * Shows the test screen's completed page without a layout file: the view is built in code. Its
 * text comes from this package's own R, not the shared R that PtResource reads.
 */
package com.liulishuo.lingodarwin.pt.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.pt.R;

/**
 * The test screen's page once the test's parts are done, while its result is on the way.
 */
public class PTCompletedFragment extends BaseFragment {
    public static PTCompletedFragment newInstance() {
        return new PTCompletedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built from the inflater's context and not attached to container, so the page
        // is this single text view.
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.pt_completed);
        return text;
    }
}
