/*
 * Pairs one performance-events model with a course id; the constructor sets both fields without
 * checks, so either may be null.
 */
package com.liulishuo.overlord.corecourse.model.glossary;

import java.io.Serializable;

public class Payload implements Serializable {
    public PerformanceEventsModel payload;

    public String courseId;

    public Payload(PerformanceEventsModel payload, String courseId)
    {
        this.payload = payload;

        this.courseId = courseId;
    }
}
