/*
 * Models a list of interests and an optional profession, each with 2x and 3x icon URLs;
 * professions also carry selected-state icons. Profession ids are fixed constants, and isParent is
 * true only for the office and liberals ids.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class InterestProfession(
        val interest: List<Interest>,
        val profession: Profession?
) : DWRetrofitable {

    data class Profession(
            val icon_2x: String,
            val icon_3x: String,
            val id: Int,
            val name: String,
            val selectedIcon_2x: String,
            val selectedIcon_3x: String
    ) : DWRetrofitable {
        /**
         * Example: id 3 or 4 gives true, while 2, 5, 6, 7 or any unlisted id gives false.
         */
        fun isParent() =
                id == PFS_ID_OFFICE || id == PFS_ID_LIBERALS

        companion object {
            const val PFS_ID_COLLEGE = 2
            const val PFS_ID_OFFICE = 3
            const val PFS_ID_LIBERALS = 4
            const val PFS_ID_JUNIOR_STU = 5
            const val PFS_ID_SENIOR_STU = 6
            const val PFS_ID_PUPIL_STU = 7
        }
    }

    data class Interest(
            val icon_2x: String,
            val icon_3x: String,
            val id: Int,
            val name: String
    ) : DWRetrofitable
}
