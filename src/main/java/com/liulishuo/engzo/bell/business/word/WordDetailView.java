/*
 * Defines the word detail screen: loading and empty states, binding a WordDetailModel, plus a
 * lifecycle for lifecycle-aware callers.
 */
package com.liulishuo.engzo.bell.business.word;

import androidx.lifecycle.LifecycleOwner;

import com.liulishuo.vocabulary.api.model.WordDetailModel;

public interface WordDetailView extends LifecycleOwner {
    void bindWordDetail(WordDetailModel wordDetailModel);

    void hideEmptyState();

    void hideLoading();

    void refreshWordDetail();

    void showEmptyState();

    void showLoading();
}
