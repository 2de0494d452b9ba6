package com.liulishuo.lingodarwin.loginandregister;

/**
 * Data binding property ids of this module's bound layouts (the generated BR under the name its
 * binding classes use). Id 0 is _all: a change of every property.
 */
public final class DataBindingIds {
    private DataBindingIds() {
    }

    public static final int _all = 0;

    public static final int viewModel = 1;
}
