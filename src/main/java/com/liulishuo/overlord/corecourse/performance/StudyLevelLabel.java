/*
 * Three study level labels, declared in order: LOW, FINE, EXCELLENT.
 */
package com.liulishuo.overlord.corecourse.performance;

public enum StudyLevelLabel {
    LOW, FINE, EXCELLENT
}
