package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

import kotlin.Metadata;

@Metadata
public interface Enableable {
    void disable();

    void enable();
}
