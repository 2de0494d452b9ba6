package com.liulishuo.lingodarwin.center.dialog.virtualteacher;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A view that shows virtual-teacher messages and holds a dismiss action.
 */
public interface VirtualTeacherContentView {
    /**
     * render the view with new {@link VirtualTeacherMessage} and
     * new on-click-action.
     *
     * @param message          the data carrying the messages need to be shown
     * @param onClickViewTouch the click listener, may be null
     */
    void render(VirtualTeacherMessage message, View.OnClickListener onClickViewTouch);

    final class Companion {
        // Default-argument bridge: bit 2 of flag means the click listener was left out.
        public static void render(VirtualTeacherContentView virtualTeacherContentView, VirtualTeacherMessage message,
                                  View.OnClickListener clickListener, int flag, Object superCallMarker) {
            // A non-null marker means a super call with defaults, which is rejected.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: render");
            } else {
                // With bit 2 set, any passed listener is replaced by null.
                if ((flag & 2) != 0) {
                    clickListener = (View.OnClickListener)null;
                }

                virtualTeacherContentView.render(message, clickListener);
            }
        }
    }

    Function0<Unit> getDismissAction();

    void setDismissAction(Function0<Unit> dismissAction);
}
