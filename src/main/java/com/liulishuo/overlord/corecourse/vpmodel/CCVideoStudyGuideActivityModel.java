/*
 * An empty model class with no fields or methods.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

public class CCVideoStudyGuideActivityModel {
}
