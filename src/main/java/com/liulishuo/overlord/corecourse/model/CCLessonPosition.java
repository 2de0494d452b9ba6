/*
 * Mutable position inside a lesson (block index and type, comprehension and presentation indexes,
 * progress), exposed through plain getters and setters. The constructor starts at block 0 with
 * block type 0, which matches neither BLOCK_TYPE constant, comprehension index 1, presentation
 * index 0 and progress 0.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class CCLessonPosition implements Serializable {
    /**
     * Block type values for setBlockType, which accepts any int without checking.
     */
    public static final int BLOCK_TYPE_PRESENTATION = 1;
    public static final int BLOCK_TYPE_COMPREHENSION = 2;
    private String mLessonId;
    private int mBlockIndex;
    private int mBlockType;
    private int mComprehensionIndex;
    private int mPresentIndex;
    private int mProgress;

    public CCLessonPosition(String lessonId) {
        mLessonId = lessonId;
        mBlockIndex = 0;
        mBlockType = 0;
        mComprehensionIndex = 1;
        mPresentIndex = 0;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public void setLessonId(String lessonId) {
        mLessonId = lessonId;
    }

    public int getBlockIndex() {
        return mBlockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        mBlockIndex = blockIndex;
    }

    public int getBlockType() {
        return mBlockType;
    }

    public void setBlockType(int blockType) {
        mBlockType = blockType;
    }

    public int getComprehensionIndex() {
        return mComprehensionIndex;
    }

    public void setComprehensionIndex(int comprehensionIndex) {
        mComprehensionIndex = comprehensionIndex;
    }

    public int getPresentIndex() {
        return mPresentIndex;
    }

    public void setPresentIndex(int presentIndex) {
        mPresentIndex = presentIndex;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
