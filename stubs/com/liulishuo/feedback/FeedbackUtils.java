// Stand-in for the maker's feedback module (com.liulishuo.feedback, no file in the tree): the feedback
// page itself opens through WebNavigator; the module's own state is not here, so a click records nothing more.
package com.liulishuo.feedback;

public final class FeedbackUtils {
    private FeedbackUtils() {
    }

    /** Called after the feedback page was opened. */
    public static void onFeedbackClicked() {
    }
}
