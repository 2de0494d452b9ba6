/*
 * Base activity that hides the support action bar and wraps every content layout in a shared frame
 * holding a title bar and a back button. Both setContentView overloads inflate that frame and put
 * the caller's content into its llspay_content container. They then wire the back button to
 * onBackPressed followed by click tracking, and pass the frame to the superclass. getTitleTextView
 * and getTitleBar look views up inside the frame, so they return null before setContentView has
 * run.
 */
package com.liulishuo.llspay.ui;

import com.liulishuo.llspay.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class LLSPayBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle bundle) {
        // The action bar is hidden before super.onCreate runs; the frame supplies its own title
        // bar.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // Inflated with the content view as parent but attachToRoot false, so the frame's layout
        // params are resolved without attaching it. super.setContentView attaches it at the end.
        final View rootView = LayoutInflater.from(this)
            .inflate(
                R.layout.activity_llspay_base_activity,
                (ViewGroup) findViewById(android.R.id.content),
                false);

        // With attachToRoot true, the inflated layout is added straight into the llspay_content
        // container.
        LayoutInflater.from(this)
            .inflate(
                layoutResID, (ViewGroup) rootView.findViewById(R.id.llspay_content), true);

        rootView.findViewById(R.id.llspay_bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(android.view.View v) {
                onBackPressed();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        super.setContentView(rootView);
    }

    @Override
    public void setContentView(final View view) {
        final View rootView = LayoutInflater.from(this)
            .inflate(
                R.layout.activity_llspay_base_activity,
                (ViewGroup) findViewById(android.R.id.content),
                false);

        ((FrameLayout) rootView.findViewById(R.id.llspay_content)).addView(view);

        rootView.findViewById(R.id.llspay_bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(android.view.View v) {
                onBackPressed();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        super.setContentView(rootView);
    }

    public final TextView getTitleTextView() {
        return findViewById(R.id.llspay_title);
    }

    public final RelativeLayout getTitleBar() {
        return findViewById(R.id.llspay_titlebar);
    }
}
