/*
 * Task carrying a ProductivityModel read through its getter; its protected constructor passes null
 * to Task, so only subclasses or same-package code create it.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;

public class PerformanceUpdateEvent extends Task {
    private ProductivityModel productivityModel;

    public ProductivityModel getProductivityModel() {
        return productivityModel;
    }

    protected PerformanceUpdateEvent() {
        super(null);
    }
}
