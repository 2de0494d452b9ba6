package com.liulishuo.lingodarwin.center.dmp;

import androidx.annotation.Nullable;

import com.liulishuo.dmp.model.DmpError;

import java.util.List;

/**
 * What {@link DmpClient.DmpCallback} is told about a request: the resources of the box
 * ({@link #onSuccess}, also given as {@link #onResources}) or the error. A callback overrides the
 * one of the two success methods it uses.
 */
public interface DmpResultCallback<T> {

    /** The resources of box [boxId] (null when the answer holds none). */
    default void onSuccess(int boxId, @Nullable List<DmpResourceModel<T>> resources) {
        onResources(boxId, resources);
    }

    /** The same as {@link #onSuccess}, under the name the home tasks use. */
    default void onResources(int code, @Nullable List<DmpResourceModel<T>> list) {
    }

    void onError(DmpError error);
}
