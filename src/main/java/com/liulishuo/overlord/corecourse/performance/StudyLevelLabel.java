package com.liulishuo.overlord.corecourse.performance;

import kotlin.Metadata;

/**
 * Declaration order fixes ordinal(): LOW is 0, FINE 1 and EXCELLENT 2.
 */
@Metadata
public enum StudyLevelLabel {
    LOW, FINE, EXCELLENT
}
