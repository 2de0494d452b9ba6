package com.liulishuo.lingodarwin.center.task;

/**
 * Registers named prioritized callbacks (addTask), takes them off again (addTaskFirst) and posts
 * an event to them (cancelTask): the forms the app's code calls them in.
 */
public interface TaskListener {

    boolean addTask(String name, PrioritizedTask listener);

    boolean addTaskFirst(String name, PrioritizedTask listener);

    boolean cancelTask(Task task);

}
