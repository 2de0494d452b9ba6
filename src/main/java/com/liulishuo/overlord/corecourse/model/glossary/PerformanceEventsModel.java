/*
 * Holds glossary, variation and definition ids plus a list of events, each with raw integer
 * scores, start time, audio id and duration.
 */
package com.liulishuo.overlord.corecourse.model.glossary;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerformanceEventsModel implements Serializable {
    public String glossary;

    public String variationId;

    public String definitionId;

    public List<Event> events;

    /**
     * Builds the list on first use, so events stays null until an event is added.
     */
    public void addEvent(Event event) {
        if(events == null){
            events = Lists.newArrayList();
        }
        events.add(event);
    }

    public static class Event implements Serializable {

        public List<Integer> rawScores = new ArrayList<>();

        public long startedAt;

        public String audioId;

        public long duration;
    }
}
