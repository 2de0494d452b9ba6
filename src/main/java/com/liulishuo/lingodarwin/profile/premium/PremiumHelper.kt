/*
 * Matches premium products against a user's NCCPackage by name. applyProductNames must run on a
 * config before the other helpers, since getSubscriptionInfo picks the package field only from the
 * item's name. getSubscribedItems then keeps items whose matching info has isSubscribed true, in
 * the fixed order homework, liveClass, libra, emi. getDaysUntilExpiry turns the package's premium
 * icon expiry into whole days.
 */
package com.liulishuo.lingodarwin.profile.premium

import com.liulishuo.lingodarwin.profile.premium.model.PremiumConfigModel
import com.liulishuo.lingodarwin.profile.premium.model.PremiumItem
import com.liulishuo.profile.api.NCCPackage

object PremiumHelper {

    @JvmStatic
    fun applyProductNames(premiumConfigModel: PremiumConfigModel) {
        val products = premiumConfigModel.products
        // Overwrites whatever name the server sent, so each slot carries the exact key
        // getSubscriptionInfo switches on.
        products.homework?.name = "homework"
        products.liveClass?.name = "liveClass"
        products.libra?.name = "libra"
        products.emi?.name = "emi"
    }

    @JvmStatic
    fun getSubscribedItems(
        premiumConfigModel: PremiumConfigModel,
        nccp: NCCPackage?
    ): MutableList<PremiumItem> {
        // Absent product slots and a null nccp both contribute nothing, giving an empty list.
        val subscribedItems = mutableListOf<PremiumItem>()

        val products = premiumConfigModel.products
        products.homework?.let {
            val info = getSubscriptionInfo(it, nccp)
            if (info?.isSubscribed == true) {
                subscribedItems.add(it)
            }
        }

        products.liveClass?.let {
            val info = getSubscriptionInfo(it, nccp)
            if (info?.isSubscribed == true) {
                subscribedItems.add(it)
            }
        }

        products.libra?.let {
            val info = getSubscriptionInfo(it, nccp)
            if (info?.isSubscribed == true) {
                subscribedItems.add(it)
            }
        }

        products.emi?.let {
            val info = getSubscriptionInfo(it, nccp)
            if (info?.isSubscribed == true) {
                subscribedItems.add(it)
            }
        }

        return subscribedItems
    }

    @JvmStatic
    fun getSubscriptionInfo(premiumItem: PremiumItem, nccp: NCCPackage?): NCCPackage.SubscriptionInfo? {
        // Any name other than the four keys, or a null nccp, yields null, which callers treat as
        // not subscribed.
        return when (premiumItem.name) {
            "homework" -> {
                if (nccp?.homework != null) nccp.homework else null
            }
            "emi" -> {
                if (nccp?.emi != null) nccp.emi else null
            }
            "libra" -> {
                if (nccp?.libra != null) nccp.libra else null
            }
            "liveClass" -> {
                if (nccp?.liveClass != null) nccp.liveClass else null
            }
            else -> null
        }
    }

    @JvmStatic
    fun isEmi(premiumItem: PremiumItem): Boolean {
        return premiumItem.name == "emi"
    }

    @JvmStatic
    fun getDaysUntilExpiry(nccp: NCCPackage?): Int {
        val premiumIcon = nccp?.premiumIcon

        // A missing icon leaves expiredSec 0 and isExpire true, so the method returns 0.
        val expiredSec: Long = premiumIcon?.expiredAtSec ?: 0L
        var isExpire = true

        premiumIcon?.let {
            // Counts as expired when status is not 1 or the expiry instant, converted from seconds
            // to ms, has passed.
            isExpire = it.subscriptionStatus != 1 || System.currentTimeMillis() > expiredSec * 1000
        }

        return if (isExpire) {
            expiredSec.toInt()
        } else {
            ((expiredSec * 1000 - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)).toInt()
        }
    }
}
