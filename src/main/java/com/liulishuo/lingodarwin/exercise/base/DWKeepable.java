/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.liulishuo.lingodarwin.exercise.base;

public interface DWKeepable {
}
