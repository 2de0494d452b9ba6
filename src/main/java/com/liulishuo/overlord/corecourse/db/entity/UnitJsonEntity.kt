/*
 * Room row storing a unit's JSON text and etag under its unit id, together with level and unit
 * numbers.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CCUnitJson")
class UnitJsonEntity {

    @PrimaryKey
    var unitId: String = ""

    var level = 0

    var unit = 0

    var unitJson = ""

    var etag = ""
}
