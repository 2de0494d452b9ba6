/*
 * Response to posting level-test results, holding the best score, an ok flag and a creation
 * timestamp.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 上传等级评测数据 response model
 *
 */
public class LevelTestPostResultResponse implements Serializable {
    public int bestScore;
    public boolean ok;
    public long createdAt;
}
