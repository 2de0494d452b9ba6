package com.liulishuo.engzo.bell.business.process.activity.phonemepractice;

public interface PhonemePresentation {
    void showPresentation();

    /**
     * The animated flag decides whether the presentation hides with or without animation.
     */
    void hidePresentation(boolean animated);

    final class PhonemePresentationDefaults {
        // Calls hidePresentation, using true for the argument when its bit in the mask is set.
        public static void applyDefaults(PhonemePresentation phonemePresentation, boolean animated, int mask, Object superMarker) {
            // A non-null marker means a super call with default arguments, which this helper
            // rejects.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hidePresentation");
            }
            // Bit 0 set means the caller omitted the argument, so animated defaults to true.
            phonemePresentation.hidePresentation((mask & 1) != 0 ? true : animated);
        }
    }
}
