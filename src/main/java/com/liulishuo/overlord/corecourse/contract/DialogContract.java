/*
 * Contract for the finish-today-target dialog. The presenter is told when the dialog opens, with a
 * Context, and the view only shows or hides the dialog.
 */
package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

public final class DialogContract {

    public interface FinishTodayTargetPresenterContract extends Detachable {
        void onDialogOpen(Context context);
    }

    public interface FinishTodayTargetView extends ComponentProvider {
        void setDialogVisible(boolean visible);
    }
}
