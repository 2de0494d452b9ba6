/*
 * Carries a purchase outcome flag, which starts false, and a MyPurchaseAction naming where the
 * purchase began, as a Task built with one fixed name string.
 */
package com.liulishuo.overlord.course.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class CoursePurchaseEvent extends Task {
    private boolean success = false;
    private MyPurchaseAction purchaseAction;

    public CoursePurchaseEvent() {
        super("CoursePurchaseEvent");
    }

    public boolean isSuccess() {
        return success;
    }

    public MyPurchaseAction getPurchaseAction() {
        return purchaseAction;
    }

    public enum MyPurchaseAction {
        purchaseInLessonList, purchaseInUnitList
    }
}
