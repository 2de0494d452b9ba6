/*
 * Declares four no-argument callbacks for sort change, word removal, positive click and dismissal.
 */
package com.liulishuo.lingodarwin.word.fragment;

/**
 * 对话框回调接口定义
 */
public interface WordDialogListener {
    void onSortChanged();

    void onWordRemoved();

    void onPositiveClick();

    void onDismiss();
}
