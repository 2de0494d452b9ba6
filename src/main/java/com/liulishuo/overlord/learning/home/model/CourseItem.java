/*
 * Empty marker interface with no members; implementers share only the type.
 */
package com.liulishuo.overlord.learning.home.model;

public interface CourseItem {
}
