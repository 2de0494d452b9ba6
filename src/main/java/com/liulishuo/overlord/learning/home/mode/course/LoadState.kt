/*
 * Models the outcome of loading one page of free courses. LoadSuccess carries the page number and
 * its data, and FailedPageEvent carries only the page number. Both compare by value, so two
 * results for the same page and data are equal.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.overlord.learning.home.model.FreeCoursePage

sealed class LoadState {

    /**
     * 加载成功
     */
    class LoadSuccess(
        val page: Int,
        val pageData: FreeCoursePage
    ) : LoadState() {

        /**
         * Starts from the page number, so page 2 gives 62 plus the pageData hash.
         */
        override fun hashCode(): Int {
            var result = page
            result = 31 * result + pageData.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is LoadSuccess) {
                return this.page == other.page && this.pageData == other.pageData
            }
            return false
        }


        override fun toString(): String {
            return "SuccessPageEvent(page=$page, pageData=$pageData)"
        }
    }

    /**
     * 加载失败
     */
    class FailedPageEvent(
        val page: Int
    ) : LoadState() {

        override fun hashCode(): Int {
            // The hash is the page number itself, so every failure for the same page hashes and
            // compares equal.
            return page
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is FailedPageEvent) {
                return this.page == other.page
            }
            return false
        }

        override fun toString(): String {
            return "FailedPageEvent(page=$page)"
        }
    }
}
