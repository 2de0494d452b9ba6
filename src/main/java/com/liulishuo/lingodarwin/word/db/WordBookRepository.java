/*
 * Static facade over the wordbook DAO, reached through WordBookDB.INSTANCE. It hands out open
 * cursors sorted by creation time or by prefix, lists and deletes rows, and inserts a word only
 * when no row with the same word exists yet.
 */
package com.liulishuo.lingodarwin.word.db;

import android.database.Cursor;

import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

import java.util.List;

public class WordBookRepository {
    public static Cursor getCursorByCreatedAtDesc() {
        return WordBookDB.INSTANCE.wordbookDao().getAllByCreatedAtDesc();
    }

    public static Cursor getCursorByPrefix() {
        return WordBookDB.INSTANCE.wordbookDao().getAllByPrefix();
    }

    public static void addItems(List<WordbookModel> words) {
        // An exception from any item stops the batch at that item; words inserted before it stay
        // stored.
        try {
            if (words != null) {
                for (WordbookModel word : words) {
                    addItem(word);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void addItem(WordbookModel word) {
        if (word == null) {
            return;
        }
        final WordbookModel wordItem = WordBookDB.INSTANCE.wordbookDao().getByWord(word.getWord());
        if (wordItem != null) {
            return;
        }
        // The prefix is the word's first character upper-cased, e.g. "apple" gives "A"; an empty
        // word makes substring throw.
        word.setPrefix(word.getWord().substring(0, 1).toUpperCase());
        WordBookDB.INSTANCE.wordbookDao().insert(word);
    }

    public static List<WordbookModel> getItems() {
        return WordBookDB.INSTANCE.wordbookDao().getAll();
    }

    public static void deleteByWord(final String word) {
        WordBookDB.INSTANCE.wordbookDao().delete(word);
    }

    public static void deleteAll() {
        WordBookDB.INSTANCE.wordbookDao().deleteAll();
    }
}
