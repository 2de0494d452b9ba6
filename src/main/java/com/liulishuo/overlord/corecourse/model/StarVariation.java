/*
 * Serializable record that ties a variation id to a unit id, a level id and a list of lessons; the
 * lesson getter never returns null.
 */
package com.liulishuo.overlord.corecourse.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StarVariation implements Serializable {

    private String variationId;
    private String unitId;
    private String levelId;
    private List<StarLesson> lessons;

    public String getVariationId() {
        return variationId;
    }

    public void setVariationId(String variationId) {
        this.variationId = variationId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    @NonNull
    public List<StarLesson> getLessons() {
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        return lessons;
    }

    public void setLessons(List<StarLesson> lessons) {
        this.lessons = lessons;
    }

}
