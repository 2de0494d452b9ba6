/*
 * Immutable nested data classes describe a profile: the outer class wraps one Darwin record with
 * account flags and day counts, which nests three records of identical shape. Every class
 * implements DWRetrofitable, and only DarwinSubscription overrides toString.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserProfile(val darwin: Darwin) : DWRetrofitable {
    /**
     * The darwin field holds a DarwinSubscription, not another Darwin, so the nesting ends here.
     */
    data class Darwin(val bought: Boolean,
                      val darwin: DarwinSubscription,
                      val expired: Boolean,
                      val expiresAt: Int, // 到期时间
                      val hasBasic: Boolean,
                      val hifi: Hifi,
                      val homework: Homework,
                      val iosDisableSubscribe: Boolean,
                      val name: String,
                      val remainDays: Int,
                      val type: String,
                      val usedDays: Int) : DWRetrofitable {

        /**
         * Homework, Hifi and DarwinSubscription share field lists but stay distinct types, so
         * equals never matches across them.
         */
        data class Homework(val bought: Boolean,
                            val effectedAt: Int,
                            val expiredAt: Int,
                            val subscriptionStatus: Int) : DWRetrofitable

        data class Hifi(val bought: Boolean,
                        val effectedAt: Int,
                        val expiredAt: Int,
                        val subscriptionStatus: Int) : DWRetrofitable

        data class DarwinSubscription(val bought: Boolean,
                                      val effectedAt: Int,
                                      val expiredAt: Int,
                                      val subscriptionStatus: Int) : DWRetrofitable {
            // Printed under the "Darwin" name used by the payload
            override fun toString(): String {
                // For example, bought=true, effectedAt=1, expiredAt=2, subscriptionStatus=0 yields
                // Darwin(bought=true, effectedAt=1, expiredAt=2, subscriptionStatus=0).
                return "Darwin(bought=" + bought + ", effectedAt=" + effectedAt + ", expiredAt=" + expiredAt +
                        ", subscriptionStatus=" + subscriptionStatus + ")"
            }
        }
    }
}
