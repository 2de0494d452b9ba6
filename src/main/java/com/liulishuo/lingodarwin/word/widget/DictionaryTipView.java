/*
 * Builds a full-width list item containing an inflated tip layout. Tapping it opens the dictionary
 * licence page in the app's web view, using the default host, and reports the click to behavior
 * tracking.
 */
package com.liulishuo.lingodarwin.word.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.config.ApiHost;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.lingodarwin.word.R;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class DictionaryTipView {

    public View createView(final BaseActivity activity) {
        LinearLayout container = new LinearLayout(activity);
        // RecyclerView layout params let a RecyclerView adapter return this container directly as
        // an item view.
        container.setLayoutParams(
                new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot set to true, inflate returns the root, which is the container itself.
        // The click listener therefore covers the whole item, not just the inflated child.
        LayoutInflater.from(activity).inflate(R.layout.item_word_detail_tip, container, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built on each click from the current default host rather than once at
                // creation.
                String uriPath = String.format("%s/static/dictionary-licence", ApiHost.getDefaultDarwinUrl());
                ServiceLocator.get(WebNavigator.class).openApp(activity, uriPath);

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        return container;
    }
}
