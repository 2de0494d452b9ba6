/*
 * Hosts a web page supplied by the WebNavigator service inside this fragment's layout and keeps
 * the page's visibility in step with the fragment lifecycle. The constructor fetches the
 * navigator, onCreateView builds and adds the page view, and onViewCreated loads the core course
 * home URL into it. Resume, pause and hide changes then show or hide it, and onDestroyView removes
 * it. Every callback works on the shared courseView, so onCreateView must run before any of them.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class CourseCenterFragment extends HandlerFragment {
    /**
     * Fetched once per instance in the constructor and used for every operation on courseView.
     */
    private WebNavigator webBridge;
    private View courseView;

    public static CourseCenterFragment newInstance() {
        return new CourseCenterFragment();
    }

    public CourseCenterFragment() {
        webBridge = ServiceLocator.get(WebNavigator.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CourseResources.LayoutRes.fragment_course_center, container, false);
        // The navigator creates this view, and the same object is later attached, shown, hidden
        // and removed through the navigator.
        courseView = webBridge.createView(getContext());
        ((ViewGroup) view).addView(courseView, -1, -1);
        // When tracking applies to this fragment, the view returned by the dispatcher is handed to
        // the framework in place of the inflated one.
        return ThanosSwitch.INSTANCE.shouldTrack(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.current(), thanos_random_page_id_fragment_sakurajiang, view) : view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is loaded and enabled only after onCreateView has added courseView to the
        // layout.
        webBridge.attachView(courseView, UrlHelper.Links.Hybrid.CoreCourseUrls.getCoreCourseHomeUrl());
        webBridge.setViewEnabled(courseView, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        webBridge.showView(courseView);
    }

    @Override
    public void onPause() {
        super.onPause();
        webBridge.hideView(courseView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a resumed fragment toggles the page here; one that is not resumed has already
        // hidden it in onPause, and onResume shows it again.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            if (hidden) {
                webBridge.hideView(courseView);
            } else {
                webBridge.showView(courseView);
            }
        }
        if (ThanosSwitch.INSTANCE.shouldTrack(this)) {
            ThanosFragmentDispatcher.INSTANCE.notifyFragmentHiddenChanged(this, ThanosConfig.INSTANCE.current(), thanos_random_page_id_fragment_sakurajiang, hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the page when the view hierarchy goes away; the next onCreateView creates a new
        // one.
        webBridge.removeView(courseView);
    }
}
