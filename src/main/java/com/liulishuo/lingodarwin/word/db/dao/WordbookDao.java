/*
 * Room DAO declaring the SQL for the wordbook table: insert, delete by word or all rows, and read
 * every row or one row by word. It also declares two ordered reads, newest first or by prefix,
 * that return a raw Cursor the caller must close, instead of mapped models.
 */
package com.liulishuo.lingodarwin.word.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

import java.util.List;

@Dao
public interface WordbookDao {

    @Insert
    void insert(WordbookModel achievement);

    @Query("DELETE FROM wordbook WHERE word = (:word)")
    void delete(String word);

    @Query("DELETE FROM wordbook")
    void deleteAll();

    @Query("SELECT * FROM wordbook")
    List<WordbookModel> getAll();

    @Query("SELECT * FROM wordbook WHERE word = (:word)")
    WordbookModel getByWord(String word);

    @Query("SELECT * FROM wordbook ORDER BY createdAt DESC")
    Cursor getAllByCreatedAtDesc();

    @Query("SELECT * FROM wordbook ORDER BY prefix ASC")
    Cursor getAllByPrefix();
}
