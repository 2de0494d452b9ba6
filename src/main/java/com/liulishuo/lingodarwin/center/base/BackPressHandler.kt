package com.liulishuo.lingodarwin.center.base

/**
 * A fragment that handles the back key itself. BaseActivity.handleFragmentOnBackPressed asks each
 * such fragment of the activity; true means the fragment handled it.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
