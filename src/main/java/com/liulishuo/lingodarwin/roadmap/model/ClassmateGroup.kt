/*
 * Keeps a list of classmates with a capacity and a running average of the scores passed in as each
 * is added. addClassmate appends before updating, so the list size already counts the new score
 * when the average is recomputed.
 */
package com.liulishuo.lingodarwin.roadmap.model

class ClassmateGroup(
    val classmates: ArrayList<ClassmateModel> = arrayListOf(),
    averageScore: Float = 0.0f,
    val capacity: Int
) {

    var averageScore = averageScore
        private set

    constructor(capacity: Int) : this(arrayListOf(), 0.0f, capacity)

    fun addClassmate(classmate: ClassmateModel, score: Float) {
        classmates.add(classmate)

        updateAverage(score)
    }

    // Folds the new score into the running average over all classmates
    private fun updateAverage(score: Float) {
        // Example: average 4.0 over two classmates, adding 7.0 gives (4.0*2+7.0)/3 = 5.0; on the
        // first add, max(0, …) makes it score/1.
        averageScore =
            (averageScore * Math.max(0, classmates.size - 1) + score) / classmates.size
    }
}
