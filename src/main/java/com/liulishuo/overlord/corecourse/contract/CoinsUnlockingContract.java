/*
 * Defines the coin-unlock dialog's two sides. The presenter reacts to the unlock and cancel
 * actions. The view shows loading, an error, or the locked or unlocked state from a
 * CoinsUnlockingModel, and can enable or disable unlocking.
 */
package com.liulishuo.overlord.corecourse.contract;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;

public class CoinsUnlockingContract {

    public interface UnlockCoinsDialogView extends ComponentProvider {

        void showUnlockError(Throwable throwable);

        void showUnlockLoading();

        void showCoinsUnlocked(CoinsUnlockingModel model);

        void showCoinsLocked(CoinsUnlockingModel model);

        void hideUnlocking();

        /**
         * This is kept separate from the loading and result calls, so the view can toggle the
         * unlock control on its own.
         */
        void setUnlockEnabled(boolean enabled);
    }

    public interface UnlockCoinsDialogPresenterContract extends Detachable {

        void onUnlockClicked();

        void onUnlockCancelled();
    }
}
