/*
 * Checks a dependency graph depth-first from the first node of visitedNodes, which serves as the
 * path stack, and throws on a cycle or on a reference with no task attached.
 */
package com.liulishuo.optimizer.boot

private class CycleCheck(private val visitedNodes: MutableList<BootState>,
  private val taskMap: HashMap<BootState, List<BootState>>) : () -> Unit {

  override fun invoke() {

    val start = visitedNodes.last()

    val target = visitedNodes.first()

    if (start.tasks.isEmpty()) {

      //turns out there is no depends on at this branch,
      //check if we can use a more specific chain
      if ((taskMap[target] ?: emptyList()).size < visitedNodes.size) {

        // The longest path to a leaf is kept: path A-B-C (3 nodes) replaces a stored 2-node chain
        // for root A.
        taskMap[target] = visitedNodes.toList()
      }
      return
    }

    start.tasks.forEach { sub ->

      val subTask = sub.task ?: throw IllegalArgumentException(
          ("taskRef ${sub.description} " +
              " no task attached "))

      if (visitedNodes.contains(subTask)) {

        throw IllegalArgumentException("cycle dependent exit " +
            "${visitedNodes.map { it.currentTask.description }.joinToString("-")}")
      }

      visitedNodes.add(subTask)

      invoke()

      // The node is popped after recursion so each sibling branch sees only its own path.
      visitedNodes.remove(subTask)
    }
  }
}
