package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * A scholarship reached by a user, posted under "ScholarshipEvent": type names the dialog (1 goal,
 * 2 money, 3 elite goal, 4 elite money), targetId the scholarship it is about.
 */
public class ScholarshipEvent extends Task {

    public int type;

    public String userId;

    public long targetId;

    public ScholarshipEvent() {
        super("ScholarshipEvent");
    }
}
