/*
 * Keeps placement test activity results in memory, keyed by activity id, and writes every change
 * through to a ResultRepository. saveResult and clear update the map and the repository together.
 * getResults returns a copy whose order follows the HashMap, not the order of saving.
 * restoreResults rebuilds the map from the repository for a given list of activities.
 */
package com.liulishuo.overlord.corecourse.pt

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.cache.PtCache

class ResultCache(private var repository: ResultRepository) {

    private val results = HashMap<String, PTNextRequestModel.ActivityResultsEntity>()

    fun getResults(): List<PTNextRequestModel.ActivityResultsEntity> {
        val list = ArrayList<PTNextRequestModel.ActivityResultsEntity>(results.size)
        list.addAll(results.values)
        return list
    }

    fun saveResult(result: PTNextRequestModel.ActivityResultsEntity) {
        // Because results are keyed by activityId, a second result for the same activity replaces
        // the first; the whole map is then saved.
        results[result.activityId] = result
        repository.saveActivityResults(this.results)
    }

    fun clear() {
        results.clear()
        repository.clearPlacementData()
    }

    /**
     * restore results from cache and clean others
     * @return valid count
     */
    fun restoreResults(pbs: List<PbLesson.PBPlacementTestActivity>): Int {
        results.clear()
        // Any failure while reading the repository clears the PtCache score map and is treated as
        // an empty cache, so the method returns 0.
        val cache = try {
            repository.getActivityResults()
        } catch (e: Throwable) {
            PtCache.getInstance().clearScoreMap()
            null
        }
        CoreCourseLogger.logInfo(this, "restore scores from cache: null? %b, size = %d", cache == null, cache?.size
                ?: 0)
        // Only ids of the given activities are kept. A cache holding a, b and c, with pbs a, b and
        // d, restores a and b and returns 2.
        cache?.let {
            for (pb in pbs) {
                val aid = pb.activity.resourceId
                val score = it[aid]
                if (score != null) {
                    results[aid] = score
                }
            }
        }
        CoreCourseLogger.logInfo(this, "restore results from cache, valid size = %d", results.size)
        return results.size
    }
}
