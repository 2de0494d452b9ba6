/*
 * Serializable entry with a type string and a nested Data holding text and url. Every field is
 * public and starts null.
 */
package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;

public class PronCourseEntryInWordModel implements Serializable{
    public String type;
    public Data data;

    public static final class Data implements Serializable {
        //课程的 title
        public String text;
        //课程的 url
        public String url;
    }
}
