/*
 * Holds the preference key strings for one-time guides and dialogs in exercises. The keys are
 * reachable through the nested GuideKeys singleton, which ExerciseSettings.instance re-exports.
 */
package com.liulishuo.lingodarwin.exercise.base;

public final class GuideStateKeys {
    public static final GuideStateKeys instance = new GuideStateKeys();

    private GuideStateKeys() {
    }

    public interface ExerciseSettings {
        public static final GuideKeys instance = GuideKeys.instance;

        public final class GuideKeys {
            static final GuideKeys instance = new GuideKeys();
            /**
             * These fields are private and non-final, but nothing assigns them, so each getter
             * returns these exact literals.
             */
            private static String chunkDialogShownKey = "key.exercise.sr.chunk_dialog_shwon";
            private static String matchGuideShownKey = "key.exercise.matching.to_match_guide_shown";
            private static String reverseMatchGuideShownKey = "key.exercise.matching.to_reverse_match_guide_shown";

            private GuideKeys() {
            }

            public final String getChunkDialogShownKey() {
                return chunkDialogShownKey;
            }

            public final String getMatchGuideShownKey() {
                return matchGuideShownKey;
            }

            public final String getReverseMatchGuideShownKey() {
                return reverseMatchGuideShownKey;
            }
        }
    }
}
