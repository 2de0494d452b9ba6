/*
 * Bare holder that exposes a public word list, null until assigned.
 */
package com.liulishuo.overlord.course.model;

import java.util.List;

public class ValidWordsModel {
    public List<String> words;
}
