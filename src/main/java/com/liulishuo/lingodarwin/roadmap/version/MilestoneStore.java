/*
 * Caches one UserMilestoneModel per user under the preference name "dw.user.milestone". Reads and
 * writes go through the same key, "key.milestone". saveMilestone serializes the model to a string
 * before storing it. Any exception during that write is printed and reported as false rather than
 * thrown.
 */
package com.liulishuo.lingodarwin.roadmap.version;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.lingodarwin.center.util.SerializeUtil;
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel;

public class MilestoneStore extends ObjectCache<UserMilestoneModel> {

    private Context context;

    public MilestoneStore(Context context) {
        super("dw.user.milestone");
        this.context = context;
    }

    public UserMilestoneModel getMilestone() {
        return getObject("key.milestone");
    }

    /**
     * Returns true only if serialization and putString both finish without throwing.
     */
    public boolean saveMilestone(UserMilestoneModel model) {
        try {
            putString("key.milestone", SerializeUtil.serialize(model));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

}
