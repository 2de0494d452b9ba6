package com.liulishuo.lingodarwin.share.util

/**
 * Returns the most frequent value of the array.
 *
 * The array is sorted in place; on a tie the smallest value wins.
 */
fun IntArray.mostFrequent(): Int {
    sort()
    var count = 1
    var max = 1
    // An empty array throws here, and the sort reorders the caller's array.
    var mostFrequent = this[0]

    for (i in 1 until size) {
        if (this[i] == this[i - 1]) {
            count++
        } else {
            if (count > max) {
                mostFrequent = this[i - 1]
                max = count
            }
            count = 1
        }
    }

    // The final run ends without a value change, so it is compared only here.
    return if (count > max) {
        this[size - 1]
    } else mostFrequent
}
