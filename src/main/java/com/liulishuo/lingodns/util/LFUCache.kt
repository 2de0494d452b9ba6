/*
 * Keeps at most capacity entries in one doubly linked list, ordered by use count. Higher counts
 * sit toward the head, and within a count the entry touched most recently comes first, so the tail
 * is always the one to evict. freqHeads records where each count's run begins, which lets set and
 * bumpFrequency relink a node through swapWith without walking the list. There is no locking.
 */
package com.liulishuo.lingodns.util

import java.util.HashMap

class LFUCache<K : Any, V : Any>(private val capacity: Int) {

    private var head: Node<K, V>? = null
    private var tail: Node<K, V>? = null
    private var size = 0
    // First node of each frequency run in the list
    private val freqHeads = HashMap<Int, Node<K, V>>()
    /**
     * Holds exactly the keys whose nodes are in the list.
     */
    private val nodes = HashMap<K, Node<K, V>>()

    /**
     * With capacity 2, set a then set b gives the list b,a, both at count 0. Setting a again moves
     * it before b at count 1, and set c then evicts b and appends c after a.
     */
    operator fun set(key: K, value: V) {
        if (capacity == 0) return
        val node = nodes[key]
        if (node != null) {
            node.value = value
            bumpFrequency(node)
        } else {
            // Size is raised first, so an insert into a full cache evicts the tail before linking
            // the new node.
            size++
            if (size > capacity) {
                tail?.run {
                    tail = prev
                    tail?.next = null
                    // Only at capacity 1 is the evicted tail also the head.
                    if (head == this) {
                        head = null
                    }
                    if (freqHeads[freq] == this) {
                        freqHeads.remove(freq)
                    }
                    nodes.remove(this.key)
                    size--
                }
            }
            val newNode = Node(key, value)
            nodes[key] = newNode
            // A new node has count 0, the lowest, so it goes before the count-0 run or at the tail
            // if no such run exists.
            freqHeads[newNode.freq]?.run { swapWith(newNode, this) } ?: run {
                tail?.run {
                    run { next = newNode }
                    run { newNode.prev = this }
                    run { tail = newNode }
                } ?: run {
                    head = newNode
                    tail = newNode
                }
            }
            freqHeads[newNode.freq] = newNode

        }
    }

    // Moves node directly in front of other
    private fun swapWith(node: Node<K, V>, other: Node<K, V>) {
        // Joining node's old neighbours unlinks it. A node not yet in the list has none, so
        // inserts work too.
        val nodeNext = node.next
        val nodePrev = node.prev
        val otherPrev = other.prev
        otherPrev?.next = node
        node.next = other
        node.prev = otherPrev
        other.prev = node
        nodeNext?.prev = nodePrev
        nodePrev?.next = nodeNext
        if (tail == node) tail = nodePrev
        if (head == other) head = node
        if (freqHeads[node.freq] == node) {
            if (nodeNext != null && nodeNext.freq == node.freq) {
                freqHeads[node.freq] = nodeNext
            } else {
                freqHeads.remove(node.freq)
            }
        }
    }

    private fun bumpFrequency(node: Node<K, V>) {
        // The node moves before the next count's run. If none exists, it stays put when it already
        // leads its run, or moves before that run's head.
        freqHeads[node.freq + 1]?.run { swapWith(node, this) } ?: freqHeads[node.freq]?.run {
            if (this == node) {
                if (node.next?.freq == node.freq) {
                    freqHeads[node.freq] = node.next!!
                } else {
                    freqHeads.remove(node.freq)
                }
            } else {
                swapWith(node, this)
            }
        }
        // The count rises only after relinking, because swapWith reads the old count.
        node.freq += 1
        freqHeads[node.freq] = node
    }

    override fun toString(): String {
        return nodes.toString()
    }

    /**
     * Returns null when the cache is empty, otherwise entries from head to tail.
     */
    fun seq(): Sequence<Pair<K, V>>? {
        return head?.seq()
    }

    class Node<K : Any, V : Any>(val key: K, var value: V) {
        var prev: Node<K, V>? = null
        var next: Node<K, V>? = null
        var freq: Int = 0

        override fun toString(): String {
            return "Node{val=$value, key=$key, freq=$freq, next=$next}"
        }

        fun seq(): Sequence<Pair<K, V>> = sequence {
            yield(key to value)
            next?.run { yieldAll(seq()) }
        }
    }
}
