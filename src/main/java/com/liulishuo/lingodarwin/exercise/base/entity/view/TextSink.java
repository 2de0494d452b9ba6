/*
 * Accepts plain String text; TextOptionsGroupLayout prefers it over TextView when binding options.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

public interface TextSink {

    void setText(String value);
}
