package com.liulishuo.lingodarwin.session.fragment

import java.util.ArrayList

// Drops a leading line item and inserts the empty placeholder when there is nothing to show.
private class InsertEmptyItemTask(private val adapter: NoteAdapter, private val list:
ArrayList<*>?) : Runnable {
    override fun run() {
        var changed = false
        // Only a leading Line item is removed, and at most one per run.
        if (adapter.itemCount > 0 && adapter.getItem(0) is Item.Line) {
            adapter.remove(adapter.getItem(0))
            changed = true
        }
        // A null list counts as empty and gets the placeholder at position 0.
        if (list == null || list.isEmpty()) {
            adapter.add(0, Item.Empty())
            changed = true
        }
        // One full refresh covers both possible edits and is skipped when nothing changed.
        if (changed) {
            adapter.notifyDataSetChanged()
        }
    }
}
