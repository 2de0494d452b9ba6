/*
 * A BaseLogger whose tag is "WordPronounActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object WordPronounActivityTag : BaseLogger() {
    override val tag = "WordPronounActivity"
}
