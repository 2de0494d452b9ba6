/*
 * Saves, reads and removes queued user answers by login. An insert skips any answer whose uuid is
 * already stored.
 */
package com.liulishuo.engzo.bell.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem

@Dao
interface UserAnswerDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg answer: UserAnswerItem)

    @Delete
    fun delete(vararg answer: UserAnswerItem)

    @Query("SELECT * FROM `user_answer` WHERE `login`=:login")
    fun queryByLogin(login: Long): List<UserAnswerItem>

    /**
     * Runs the select and the delete as one transaction, so the list returned is exactly the set
     * of rows removed. If nothing matches, delete receives an empty array.
     */
    @Transaction
    fun queryAndDeleteByLogin(login: Long): List<UserAnswerItem> {
        val items = queryByLogin(login)
        delete(*items.toTypedArray())
        return items
    }
}
