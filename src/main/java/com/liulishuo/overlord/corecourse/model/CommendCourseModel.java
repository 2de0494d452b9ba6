package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 推荐课程
 *
 */

public class CommendCourseModel implements Serializable {
}
