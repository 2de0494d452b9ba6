/*
 * Orders PostQuizResultShowKp items by their grasped value, highest first.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.PostQuizResultShowKp
import java.util.Comparator

class KpGraspedComparator : Comparator<PostQuizResultShowKp> {
    override fun compare(o1: PostQuizResultShowKp, o2: PostQuizResultShowKp): Int {
        // Passing o2 before o1 reverses the natural order of grasped, so larger values sort ahead
        // of smaller ones.
        return compareValues(o2.grasped, o1.grasped)
    }

}
