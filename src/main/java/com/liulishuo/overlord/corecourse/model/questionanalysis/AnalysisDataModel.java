/*
 * Public-field holder for one analysed question: its title, test point and practised skill as
 * strings, an int picture id, and a difficult-sentence list created with capacity 5.
 */
package com.liulishuo.overlord.corecourse.model.questionanalysis;

import com.liulishuo.overlord.corecourse.util.FixedArrayList;

public class AnalysisDataModel {

    /**
     * 题目名称
     */
    public String questionTitle;

    /**
     * 考点标题
     */
    public String testPoint;

    /**
     * 题目对应的练习技能名称
     */
    public String practiceSkill;

    /**
     * 图片id
     */
    public int questionPicture;

    /**
     * 难句列表，容量固定为5
     */
    public FixedArrayList<DifficultSentenceModel> difficultSentences = new FixedArrayList<>(5);
}
