package com.liulishuo.overlord.corecourse.model;

import java.util.List;

/**
 * A skill's score history, oldest first, as the points of its chart.
 */
public class ProductivitySkillModel {

    private List<Float> data;

    public List<Float> getData() {
        return data;
    }
}
