package com.liulishuo.lingodarwin.review.model.reviewlist

// Splits the packs into consecutive chunks of at most [size] elements, keeping their order.
fun List<TravelEngPack>.groupPacksToSubList(size: Int): List<List<TravelEngPack>> {
    // Size 0 throws ArithmeticException on a non-empty list; for example 5 packs with size 2 give
    // chunks of 2, 2, 1.
    return withIndex()
        .groupBy { it.index / size }
        .map {
            // Drops the indexes, and groupBy keeps the chunks in first-seen key order.
            it.value.map { indexedValue -> indexedValue.value }
        }
        .toList()
}
