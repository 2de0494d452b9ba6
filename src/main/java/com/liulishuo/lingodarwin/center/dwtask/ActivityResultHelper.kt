/*
 * Runs startActivityForResult through a headless fragment attached to the given activity and
 * returns the outcome as an rx Observable. The fragment is looked up by tag or added on first use,
 * through a lazy property. When no fragment can be had, or the fragment returns no Observable,
 * callers receive a single RESULT_CANCELED result with null data. They never get an error or an
 * empty stream in these cases.
 */
package com.liulishuo.lingodarwin.center.dwtask

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import rx.Observable

/**
 * 封装activity result逻辑的帮助类。
 * 内部实现为一个没有view的[androidx.fragment.app.Fragment]，fragment进行startActivityForResult和结果回调处理
 * 利用rxjava让使用方可以执行一句代码就获取到result data
 */
open class ActivityResultHelper(activity: FragmentActivity) {

    companion object {
        /**
         * The fixed tag lets helpers created for the same activity find and reuse one fragment
         * instead of stacking several.
         */
        private const val ACTIVITY_RESULT_HELPER_TAG = "OnActivityResultHelper"
    }

    // 将activity传给ActivityResultHelper构造器，然后lazy创建一个用于存放activity result逻辑的fragment
    // activity已finishing或destroyed时为null
    private val activityResultFragment: ActivityResultFragment? by lazy {
        // Evaluated once on first access, so if the activity is already finishing at that moment,
        // null is kept for this helper's whole lifetime.
        createOrFindHelper(activity)
    }

    private fun createOrFindHelper(activity: FragmentActivity): ActivityResultFragment? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it can launch
        // immediately, and it does not throw if the activity state has already been saved.
        return findExistingHelper(activity) ?: ActivityResultFragment().apply {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.beginTransaction()
                .add(this, ACTIVITY_RESULT_HELPER_TAG).commitNowAllowingStateLoss()
        }
    }

    private fun findExistingHelper(activity: FragmentActivity): ActivityResultFragment? {
        return activity.supportFragmentManager.findFragmentByTag(ACTIVITY_RESULT_HELPER_TAG) as? ActivityResultFragment
    }

    /**
     * Lets the caller perform the launch itself using the helper fragment and the request code, so
     * the result is routed back to that fragment.
     */
    open fun startForResult(
        launch: (fragment: Fragment, requestCode: Int) -> Unit,
        requestCode: Int
    ): Observable<ActivityResultInfo> {
        val helperFragment = activityResultFragment ?: return Observable.just(
            ActivityResultInfo(
                requestCode,
                Activity.RESULT_CANCELED,
                null
            )
        )
        return helperFragment.launchForResult(
            launch,
            requestCode
        ) ?: Observable.just(
            ActivityResultInfo(
                requestCode,
                Activity.RESULT_CANCELED,
                null
            )
        )
    }

    /**
     * Same fallback as the lambda variant; options are passed through untouched and default to
     * null.
     */
    open fun startForResult(
        intent: Intent,
        requestCode: Int,
        options: Bundle? = null
    ): Observable<ActivityResultInfo> {
        val helperFragment = activityResultFragment ?: return Observable.just(
            ActivityResultInfo(
                requestCode,
                Activity.RESULT_CANCELED,
                null
            )
        )
        return helperFragment.startIntentForResult(
            intent,
            requestCode,
            options
        ) ?: Observable.just(
            ActivityResultInfo(
                requestCode,
                Activity.RESULT_CANCELED,
                null
            )
        )
    }
}
