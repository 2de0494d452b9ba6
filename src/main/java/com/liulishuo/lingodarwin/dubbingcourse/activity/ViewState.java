/*
 * Lists the four states a view can show: a list, loading, an error, or nothing.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity;

enum ViewState {
    list,
    loading,
    error,
    empty
}
