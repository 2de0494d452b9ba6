package com.liulishuo.lingodarwin.center.task;

/**
 * Registers and cancels named prioritized callbacks; addTaskFirst is the variant meant to put the
 * callback ahead of others.
 */
public interface TaskListener {

    boolean addTask(String name, PrioritizedTask listener);

    boolean addTaskFirst(String name, PrioritizedTask listener);

    boolean cancelTask(Task task);

}
