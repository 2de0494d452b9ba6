/*
 * Breadth-first searches over a Chunking tree rooted at the given message: finding a node or its
 * parent by id, gathering audio URLs while checking that none is missing, and checking spoken
 * text. Downloaded files are registered through saveResource, which maps each URL to a local path.
 * getAudioPath returns only keys saved earlier and throws for any other key.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.PbLesson.Chunking
import java.util.LinkedList

class ChunkResourceCache(private val chunkPb: Chunking) {
    /**
     * Maps a resource URL to its saved local path; only saveResource fills it.
     */
    private val resourcePool = HashMap<String, String>()

    /**
     * Returns the node that lists the id among its direct children, taking the first match in
     * breadth-first order; the root is never a child, so passing the root's id throws.
     */
    fun findParentChunk(id: Long): Chunking {
        val q = LinkedList<Chunking>()

        q.offer(chunkPb)
        while (!q.isEmpty()) {
            val cur = q.pop()

            cur.childrenList.forEach {
                if (it.id == id) {
                    return cur
                }
                q.offer(it)
            }
        }
        throw RuntimeException("cannot find parent chunk by id: $id")
    }

    /**
     * With duplicate ids the match nearest the root wins, since the root is checked first and the
     * queue is first in, first out.
     */
    fun findChunkById(id: Long): Chunking {
        val q = LinkedList<Chunking>()

        q.offer(chunkPb)
        while (!q.isEmpty()) {
            val cur = q.pop()
            if (cur.id == id) {
                return cur
            }

            cur.childrenList.forEach {
                q.offer(it)
            }
        }

        throw RuntimeException("cannot find chunk by id: $id")
    }

    /**
     * collect access url of resources from chunk tree
     */
    fun collectResourceUrls(): Set<String> {
        val urlSet = HashSet<String>()
        val q = LinkedList<Chunking>()
        q.offer(chunkPb)
        while (!q.isEmpty()) {
            val cur = q.pop()
            cur.childrenList.forEach {
                q.offer(it)
            }

            // Only CHUNK and SUB_CHUNK nodes are read, and each needs both URLs; a single empty
            // URL aborts the whole collection, and the set keeps one copy of a URL shared by
            // several nodes.
            if (cur.level == SrChunkProto.Level.SUB_CHUNK.value ||
                    cur.level == SrChunkProto.Level.CHUNK.value
            ) {
                if (cur.audioScorerFileUrl.isNotEmpty() && cur.audioUrl.isNotEmpty()) {
                    urlSet.add(cur.audioScorerFileUrl)
                    urlSet.add(cur.audioUrl)
                } else {
                    throw RuntimeException("resource is empty in item: $cur")
                }

                // A combination, when present, follows the same rule: both URLs or an exception.
                if (cur.hasCombi()) {
                    val combi = cur.combi
                    if (combi.audioScorerFileUrl.isNotEmpty() && combi.audioUrl.isNotEmpty()) {
                        urlSet.add(combi.audioScorerFileUrl)
                        urlSet.add(combi.audioUrl)
                    } else {
                        throw RuntimeException("resource is empty in item's combination: $cur")
                    }
                }
            }
        }

        return urlSet
    }

    fun saveResource(url: String, path: String) {
        resourcePool[url] = path
        CoreCourseLogger.logInfo(this, "save a resource: url: $url, path: $path")
    }

    fun getAudioPath(key: String) =
            resourcePool.getOrElse(key) {
                throw RuntimeException("no audio path with key:$key")
            }

    fun checkSpokenText() {
        val q = LinkedList<Chunking>()
        q.offer(chunkPb)
        while (!q.isEmpty()) {
            val cur = q.pop()
            // Every node except those at WORD level, the root included, must have spoken text.
            if (cur.spokenText.isNullOrEmpty() && cur.level != SrChunkProto.Level.WORD.value) {
                throw IllegalArgumentException("spoken text is null in item: $cur")
            }

            cur.childrenList.forEach {
                q.offer(it)
            }
        }
    }
}
