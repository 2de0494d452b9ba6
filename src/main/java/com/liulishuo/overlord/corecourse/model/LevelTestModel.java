package com.liulishuo.overlord.corecourse.model;

/**
 * A level test as the server hands it out: the test's protobuf message (PbLesson.PBLevelTest),
 * Base64-encoded.
 */
public class LevelTestModel {

    private String pbString;

    public String getPbString() {
        return pbString;
    }
}
