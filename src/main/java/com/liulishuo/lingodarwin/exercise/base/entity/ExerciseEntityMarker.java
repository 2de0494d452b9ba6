/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package com.liulishuo.lingodarwin.exercise.base.entity;

public interface ExerciseEntityMarker {
}
