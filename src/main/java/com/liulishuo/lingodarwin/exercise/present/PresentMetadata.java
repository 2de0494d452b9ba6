/*
 * Declares three optional text getters for a presentation.
 */
package com.liulishuo.lingodarwin.exercise.present;

public interface PresentMetadata {

    public final class Defaults {
        /**
         * Each default returns null, so callers must treat null as absent text.
         */
        public static String getHintText(PresentMetadata presentMetadata) {
            return null;
        }

        public static String getSubtitleText(PresentMetadata presentMetadata) {
            return null;
        }

        public static String getTitleText(PresentMetadata presentMetadata) {
            return null;
        }
    }

    String getHintText();

    String getSubtitleText();

    String getTitleText();
}
