/*
 * Defines the Room row for a coin award, with its count, type, source and flag, tied to a
 * performance and deleted with it through the cascade.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "coin",
    foreignKeys = [ForeignKey(
        entity = Performance::class,
        parentColumns = ["id"],
        childColumns = ["performanceId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("performanceId"), Index("sessionSearchKey")]
)
/**
 * An `id` of 0 lets Room assign the next generated key on insert. `sessionSearchKey` has its own
 * index for lookups by that key.
 */
class Coin2(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val performanceId: Long = 1,
    val sessionSearchKey: String = "",
    val coinCount: Int = 0,
    val coinType: Int = 0,
    val coinSource: Int = 0,
    val coinFlag: Int = 0
)
