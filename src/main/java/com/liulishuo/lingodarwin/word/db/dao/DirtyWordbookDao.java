/*
 * Room DAO declaring the SQL for the dirtyWordbook table: insert, update matched by primary key,
 * delete by word or all rows, and reads of every row or of one row by word, which yields null when
 * no row matches.
 */
package com.liulishuo.lingodarwin.word.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.liulishuo.lingodarwin.word.db.entity.DirtyWordbookModel;

import java.util.List;

@Dao
public interface DirtyWordbookDao {

    @Insert
    void insert(DirtyWordbookModel model);

    @Update
    void update(DirtyWordbookModel model);

    @Query("DELETE FROM dirtyWordbook WHERE word = (:word)")
    void delete(String word);

    @Query("DELETE FROM dirtyWordbook")
    void deleteAll();

    @Query("SELECT * FROM dirtyWordbook")
    List<DirtyWordbookModel> getAll();

    @Query("SELECT * FROM dirtyWordbook WHERE word = (:word)")
    DirtyWordbookModel getByWord(String word);
}
