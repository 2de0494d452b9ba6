/*
 * Holds a profession and interest configuration whose icon fields Gson reads from keys such as
 * icon_2x, along with a numeric interestsLimit; interests point to professions by id, and
 * getInterestsByProfessionId follows that link.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PortraitConfig(val professions: List<Profession>, val interests: List<Interest>,
                          val interestsLimit: Int) : DWRetrofitable {

    fun getInterestsByProfessionId(id: String): List<Interest> {
        val profession = mutableListOf<Interest>()
        // An interest whose professionIds is null is skipped, because the safe call gives null and
        // fails the == true check; matches keep their input order, and no match gives an empty
        // list.
        interests.forEach { interest -> if (interest.professionIds?.contains(id) == true) profession.add(interest) }
        return profession
    }

    data class Profession(@SerializedName("icon_2x")
                          val icon2x: String, @SerializedName("icon_3x")
                          val icon3x: String, @SerializedName("selectedIcon_2x")
                          val selectedIcon2x: String, @SerializedName("selectedIcon_3x")
                          val selectedIcon3x: String,
                          val name: String, val id: String) : DWRetrofitable {
        companion object {
            /**
             * All six strings are empty, and empty hands back this one shared instance on every
             * call.
             */
            private val EMPTY = Profession("", "", "", "", "", "")
            val empty get() = EMPTY
        }
    }

    data class Interest(@SerializedName("icon_2x")
                        val icon2x: String, @SerializedName("icon_3x")
                        val icon3x: String,
                        val id: String, val name: String, val professionIds: List<String>?) : DWRetrofitable
}
