/*
 * Room database declaration that holds the wordbook and dirtyWordbook entity tables at schema
 * version 1 and exposes one DAO for each.
 */
package com.liulishuo.lingodarwin.word.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.word.db.dao.DirtyWordbookDao;
import com.liulishuo.lingodarwin.word.db.dao.WordbookDao;
import com.liulishuo.lingodarwin.word.db.entity.DirtyWordbookModel;
import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

@Database(entities = {WordbookModel.class, DirtyWordbookModel.class}, version = 1)
public abstract class WordBookDB extends RoomDatabase {
    // Built eagerly when the class first loads, using the application context and the file name
    // "word.book.db". allowMainThreadQueries lets the repositories call the DAOs from the UI
    // thread as well.
    static WordBookDB INSTANCE = Room.databaseBuilder(
            AppContext.getApp(), WordBookDB.class, "word.book.db")
            .allowMainThreadQueries()
            .build();
    abstract WordbookDao wordbookDao();
    abstract DirtyWordbookDao dirtyWordbookDao();
}
