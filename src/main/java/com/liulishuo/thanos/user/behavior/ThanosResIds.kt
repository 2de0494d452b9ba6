package com.liulishuo.thanos.user.behavior

import com.liulishuo.lingodarwin.R

/**
 * The view tag keys that BehaviorHub sets on a fragment's view and ViewPathBuilder reads.
 */
object ThanosResIds {
    object TagKeys {
        val thanos_tag_key_fragment = R.id.thanos_tag_key_fragment
        val thanos_tag_key_page_id = R.id.thanos_tag_key_page_id
    }
}
