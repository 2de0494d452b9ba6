/*
 * Keeps a local queue of wordbook changes waiting to be uploaded, stored in the dirtyWordbook
 * table, and converts between that row type and WordbookModel. saveOrMarkDirty inserts a row only
 * when getByWord finds none for the word, and otherwise updates that row's removed flag.
 * getActiveItems and getRemovedItems read the whole table back as WordbookModel lists split by
 * that flag. deleteSynced drops the rows for words the caller has uploaded. All access goes
 * through the shared WordBookDB instance, whose DAOs may be called on the main thread.
 */
package com.liulishuo.lingodarwin.word.db;

import com.liulishuo.lingodarwin.word.db.entity.DirtyWordbookModel;
import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

import java.util.ArrayList;
import java.util.List;

public class DirtyWordbookRepository {

    /**
     * A null model is ignored. When a row already exists for the word, only its removed flag can
     * change, and only if it differs, so repeated add and remove toggles collapse into one pending
     * row that holds the latest state. The existing row's createdAt, prefix and deletedAt keep
     * their first values. Example: adding "apple" inserts a row with removed=false, and a later
     * call with removed=true flips that row instead of adding a second one.
     */
    public static void saveOrMarkDirty(WordbookModel model) {
        if (model == null) {
            return;
        }
        DirtyWordbookModel dirty = WordBookDB.INSTANCE.dirtyWordbookDao().getByWord(model.getWord());
        if (dirty == null) {
            // insert dirty
            WordBookDB.INSTANCE.dirtyWordbookDao().insert(toDirtyModel(model));
        } else {
            if (dirty.isRemoved() != model.isRemoved()) {
                dirty.setRemoved(model.isRemoved());
                WordBookDB.INSTANCE.dirtyWordbookDao().update(dirty);
            }
        }
    }

    /**
     * Removes the dirtyWordbook rows the DAO matches for this word.
     */
    private static void deleteDirtyByWord(String word) {
        WordBookDB.INSTANCE.dirtyWordbookDao().delete(word);
    }

    /**
     * Reads every pending row and keeps those flagged removed. The loop walks from the last index
     * to the first, so the result reverses the DAO's order: rows [a, b, c], all removed, give [c,
     * b, a]. An empty table gives an empty list.
     */
    public static List<WordbookModel> getRemovedItems() {
        List<DirtyWordbookModel> dirtyWordbookModels = WordBookDB.INSTANCE.dirtyWordbookDao().getAll();

        List<WordbookModel> wordbookModels = new ArrayList<>();

        for (int i = dirtyWordbookModels.size() - 1; i >= 0; i--) {
            DirtyWordbookModel dirtyWordbookModel = dirtyWordbookModels.get(i);
            if (dirtyWordbookModel.isRemoved()) {
                wordbookModels.add(toWordbookModel(dirtyWordbookModel));
            }
        }

        return wordbookModels;
    }

    /**
     * Uses the same reverse walk as getRemovedItems but keeps rows whose removed flag is false,
     * which are the words still to be added on the server.
     */
    public static List<WordbookModel> getActiveItems() {
        List<DirtyWordbookModel> dirtyWordbookModels = WordBookDB.INSTANCE.dirtyWordbookDao().getAll();

        List<WordbookModel> wordbookModels = new ArrayList<>();

        for (int i = dirtyWordbookModels.size() - 1; i >= 0; i--) {
            DirtyWordbookModel dirtyWordbookModel = dirtyWordbookModels.get(i);
            if (!dirtyWordbookModel.isRemoved()) {
                wordbookModels.add(toWordbookModel(dirtyWordbookModel));
            }
        }

        return wordbookModels;
    }

    /**
     * A null list is a no-op. Any exception while deleting is caught and printed, so rows after
     * the failing word stay queued and are read again by the next upload.
     */
    public static void deleteSynced(List<WordbookModel> wordbookModels) {
        try {
            if (wordbookModels != null) {
                for (WordbookModel wordbookModel : wordbookModels) {
                    deleteDirtyByWord(wordbookModel.getWord());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole dirtyWordbook table and drops every pending change without uploading it.
     */
    public static void deleteAll() {
        WordBookDB.INSTANCE.dirtyWordbookDao().deleteAll();
    }

    /**
     * Copies the six fields one by one. No row id is copied, and a null input gives null.
     */
    private static DirtyWordbookModel toDirtyModel(WordbookModel wordbookModel) {
        if (wordbookModel == null) {
            return null;
        }
        DirtyWordbookModel dirtyWordbookModel = new DirtyWordbookModel();
        dirtyWordbookModel.setCreatedAt(wordbookModel.getCreatedAt());
        dirtyWordbookModel.setWord(wordbookModel.getWord());
        dirtyWordbookModel.setPrefix(wordbookModel.getPrefix());
        dirtyWordbookModel.setDeletedAt(wordbookModel.getDeletedAt());
        dirtyWordbookModel.setRemoved(wordbookModel.isRemoved());
        dirtyWordbookModel.setDirty(wordbookModel.isDirty());
        return dirtyWordbookModel;
    }

    /**
     * Inverse of toDirtyModel, copying the same six fields and no id.
     */
    private static WordbookModel toWordbookModel(DirtyWordbookModel dirtyWordbookModel) {
        if (dirtyWordbookModel == null) {
            return null;
        }
        WordbookModel wordbookModel = new WordbookModel();
        wordbookModel.setCreatedAt(dirtyWordbookModel.getCreatedAt());
        wordbookModel.setWord(dirtyWordbookModel.getWord());
        wordbookModel.setPrefix(dirtyWordbookModel.getPrefix());
        wordbookModel.setDeletedAt(dirtyWordbookModel.getDeletedAt());
        wordbookModel.setRemoved(dirtyWordbookModel.isRemoved());
        wordbookModel.setDirty(dirtyWordbookModel.isDirty());
        return wordbookModel;
    }
}
