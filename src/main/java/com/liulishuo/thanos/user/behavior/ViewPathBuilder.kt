/*
 * Builds a path string that locates a view in its window, plus an optional page id, by climbing
 * from the view through each ViewGroup parent. Each level adds a segment made of the child's class
 * name, a bracketed index chosen by the parent's kind, and its resource entry name after '#' when
 * it has one. The index is an adapter position, a RecyclerView position, a ViewPager current item
 * or a same-class sibling index. Views tagged with a Fragment add a fragment segment, and the page
 * id comes from those tags. Segments are prepended, so the result reads root first, starting with
 * /MainWindow.
 */
package com.liulishuo.thanos.user.behavior

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.thanossdk.utils.ExceptionLogger

object ViewPathBuilder {
    /**
     * Shared by every call, because the object is a singleton; only getSiblingIndex reads it.
     */
    private val classNameCache = ClassNameCache(255)

    fun getViewPath(view: View): Pair<String, String?> {
        var currentView = view
        val builder = StringBuilder()
        var parent = currentView.parent
        var pageId: String? = null
        // A detached view has a null parent, so the loop never runs and the path is just
        // /MainWindow.
        while (parent != null && parent is ViewGroup) {
            var pathFragment = ""
            when {
                parent is AdapterView<*> -> {
                    pathFragment = getAdapterItemIndex(currentView, parent)
                }
                ViewTypeRules.isRecyclerView(parent) -> {
                    pathFragment = formatRecyclerPosition(currentView, parent)
                }
                ViewTypeRules.isViewPager(parent) -> {
                    pathFragment = getViewPagerIndex(parent as ViewPager)
                }
                else -> {
                    val siblingIndex = getSiblingIndex(parent, currentView)
                    pathFragment = "[${if (siblingIndex == -1) "-" else siblingIndex.toString()}]"
                }
            }

            val nodeBuilder = StringBuilder()
            nodeBuilder.append("/")
            nodeBuilder.append(currentView.javaClass.canonicalName)
            nodeBuilder.append(pathFragment)
            val viewIdName = getViewIdName(parent.context.applicationContext, currentView)
            if (viewIdName != null) {
                nodeBuilder.append("#")
                nodeBuilder.append(viewIdName)
            }
            // Prepending keeps the result root first, e.g.
            // /MainWindow/android.widget.LinearLayout[0]#root/android.widget.TextView[2].
            builder.insert(0, nodeBuilder)

            if ("android:content" == viewIdName) {
                break
            }

            // The fragment segment reuses this level's index and sits before the view's own
            // segment. pageId is overwritten at each tagged level, so the outermost tagged
            // fragment's page id wins.
            val fragmentPathInfo = getFragmentPath(currentView, pathFragment)
            if (!TextUtils.isEmpty(fragmentPathInfo.first)) {
                builder.insert(0, fragmentPathInfo.first)
                pageId = fragmentPathInfo.second
            }

            currentView = parent
            parent = parent.parent
        }

        return Pair(builder.insert(0, getRootWindowPath()).toString(), pageId)
    }

    private fun getAdapterItemIndex(view: View, parent: AdapterView<*>): String {
        val position = parent.getPositionForView(view)
        if (parent is ExpandableListView) {
            val flatPosition = parent.getExpandableListPosition(position)
            // A NULL packed type means the flat position is a header or footer row rather than a
            // group or child.
            return if (ExpandableListView.getPackedPositionType(flatPosition) == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                if (position < parent.headerViewsCount) {
                    "[header:$position]"
                } else {
                    "[footer:${position - (parent.count - parent.footerViewsCount)}]"
                }
            } else {
                val groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition)
                val childPosition = ExpandableListView.getPackedPositionChild(flatPosition)
                // A child position of -1 marks a group row itself.
                if (childPosition != -1) {
                    "[group:$groupPosition,child:$childPosition]"
                } else {
                    "[group:$groupPosition]"
                }
            }
        }
        // Plain AdapterViews use the raw position, which is -1 when the view is not found.
        return "[$position]"
    }

    private fun formatRecyclerPosition(view: View, parent: ViewGroup): String {
        return "[${getRecyclerChildPosition(view, parent)}]"
    }

    private fun getRecyclerChildPosition(view: View, parent: ViewGroup): Int {
        if (ViewTypeRules.isRecyclerViewSupported() && parent is RecyclerView) {
            return if (ViewTypeRules.isChildPositionSupported()) {
                parent.getChildAdapterPosition(view)
            } else {
                parent.getChildPosition(view)
            }
        }

        // Gives "[-1]" when RecyclerView support is off or the parent is not a RecyclerView.
        return -1
    }

    private fun getViewPagerIndex(parent: ViewPager): String {
        // Uses the pager's shown page, not the child's own page, so every page child gets the
        // current item index.
        var index = parent.currentItem.toString()
        return "[$index]"
    }

    /**
     * Counts only earlier siblings of the target class or its subclasses, and returns 0 for any
     * view with an id name.
     */
    private fun getSiblingIndex(parent: ViewGroup?, view: View): Int {
        if (parent == null) return -1

        val id = getViewIdName(parent.context.applicationContext, view)
        // A view with a resource id needs no sibling index
        if (!TextUtils.isEmpty(id)) {
            return 0
        }
        // Class names are cached per view class
        val targetClassName = classNameCache.get(view.javaClass) as? String ?: return -1

        // With target android.widget.TextView and children [TextView, Button, TextView(view)],
        // Button extends TextView, so the result is 2.
        var foundSiblingIndex = 0
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val sibling = parent.getChildAt(i)
            if (!hasClassNamed(sibling, targetClassName)) {
                continue
            }
            val siblingId = getViewIdName(parent.context.applicationContext, sibling)
            if (id != null && id != siblingId) {
                continue
            }

            if (sibling == view) {
                return foundSiblingIndex
            }
            foundSiblingIndex++
        }
        // Reached when the view is not among the parent's children.
        return -1
    }

    private fun getViewIdName(context: Context, view: View): String? {
        val id = view.id
        // Views without an id have no id name.
        if (View.NO_ID == id) {
            return null
        }
        // Ids without a resource entry, such as generated ones, throw; the error is logged and
        // null is returned.
        return try {
            context.resources.getResourceEntryName(id)
        } catch (e: Exception) {
            ExceptionLogger.logException("ViewUtils", e)
            null
        }
    }

    private fun getFragmentPath(view: View, pathFragment: String): Pair<String, String?> {
        val builder = StringBuilder()
        var pageId: String? = null
        // Only views tagged with a Fragment under this key add a fragment segment; any other tag
        // value is ignored.
        val fragment = view.getTag(ThanosResIds.TagKeys.thanos_tag_key_fragment)
        if (fragment != null && fragment is Fragment) {
            builder.append("/")
            builder.append(fragment.javaClass.canonicalName)
            builder.append(pathFragment)
            val tag = view.getTag(ThanosResIds.TagKeys.thanos_tag_key_page_id)
            if (tag != null && tag is String) {
                pageId = tag
            }
        }
        return Pair(builder.toString(), pageId)
    }

    private fun hasClassNamed(sibling: View, targetClassName: String): Boolean {
        var currentClass: Class<*> = sibling.javaClass
        // Anonymous and local classes have no canonical name, so the walk stops there and returns
        // false.
        while (currentClass.canonicalName != null) {
            if (currentClass.canonicalName == targetClassName) {
                return true
            }
            // Any::class.java is java.lang.Object, the top of every view's class chain.
            if (currentClass === Any::class.java) {
                return false
            }
            currentClass = currentClass.superclass
        }
        return false
    }

    private fun getRootWindowPath(): String {
        return "/MainWindow"
    }
}
