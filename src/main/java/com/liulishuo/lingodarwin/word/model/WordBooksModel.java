/*
 * Holds a list of wordbook entities together with a long marker value.
 */
package com.liulishuo.lingodarwin.word.model;

import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

import java.util.List;

public class WordBooksModel {
    public List<WordbookModel> items;
    public long marker;
}
