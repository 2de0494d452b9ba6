/*
 * Measures, for activities and fragments, the time from page creation to first draw and, for pages
 * that load data, to finished display. Lifecycle callbacks put one PagePerformBean per host into
 * beanMap at creation. The setContentView and fragment-view hooks wrap the host's content in a
 * ThanosRootView, whose draws reach attachCallback and stamp the bean. A finished bean goes to the
 * listener, which encodes it into a Thanos envelope. register must run first so that callbacks
 * arrive, and a host is wrapped only if it is already in beanMap, so creation callbacks must come
 * before the view hooks.
 */
package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.thanos.performance.annotation.PerformanceAnnotation
import com.liulishuo.thanos.performance.view.ThanosRootView
import com.liulishuo.thanossdk.ActivityListenerRegistry
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.callback.ActivityListener
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.callback.FragmentListener
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.ThanosSwitch
import okio.ByteString
import thanos.Thanos

/**
 * 页面性能相关数据收集
 *
 */
internal object PagePerformCollection : ApplicationStateListener, ActivityListener, FragmentListener {

  /**
   * Keyed by the Activity or fragment object itself. Activity entries stay after completion and
   * leave only in onPageDestroy, while fragment entries leave on completion or on destroy.
   */
  private val beanMap = linkedMapOf<Any, PagePerformBean>()
  private var listener: CollectionListener? = DefaultLogUploadListener()
  /**
   * Holds the annotation lookup result per class name, caching false as well as true, so each
   * class is reflected on only once.
   */
  private val annotatedClassCache = linkedMapOf<String, Boolean>()

  interface CollectionListener {
    fun onCollectionFinished(any: Any, bean: PagePerformBean)
  }

  /**
   * Gated by the same debug flag that shouldCollect checks; without these three registrations no
   * bean is ever created.
   */
  fun register() {
    if (!DebugFlags.isClientPagePerformanceDisabled) return
    ActivityListenerRegistry.addListener(this)
    ThanosFragmentDispatcher.addListener(this)
    ThanosApi2.getApiInstance().addApplicationStateListener(this)
  }

  /**
   * Only the switch to disabled is recorded, marking every pending bean as backgrounded; enabling
   * again does not clear those marks.
   */
  override fun setEnabled(enabled: Boolean) {
    if (!enabled) {
      beanMap.values.forEach { it.appOnBackground = !enabled }
    }
  }

  override fun onPageCreate(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPageCreate(activity, createStamp, pageId)
    ThanosSelfLog.instance.logDebug("PagePerformCollection") {
      "PagePerformCollection.onActivityCreate is called"
    }
    startCollection(activity, createStamp, pageId)
  }

  override fun onPageStart(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPageStart(activity, createStamp, pageId)
  }

  override fun onPageResume(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPageResume(activity, createStamp, pageId)
  }

  override fun onPagePause(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPagePause(activity, createStamp, pageId)
  }

  override fun onPageStop(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPageStop(activity, createStamp, pageId)
  }

  override fun onPageDestroy(activity: Activity, createStamp: Long, pageId: String?) {
    super.onPageDestroy(activity, createStamp, pageId)
    beanMap.remove(activity)
  }

  /**
   * Returns true only when it called setContentView itself. Inflating with the container as parent
   * but without attaching gives clientView layout params from the container, and a root that is
   * already a ThanosRootView or tagged as a layout is set unwrapped.
   */
  fun setContentViewWithLayout(activity: Activity, layoutResId: Int): Boolean {
    if (beanMap.containsKey(activity) && shouldCollect(activity)) {
      ThanosSelfLog.instance.logDebug("PagePerformCollection") {
        "onSetContentView layout is called"
      }
      val container = ThanosRootView(activity, activity)
      val clientView = LayoutInflater.from(activity).inflate(layoutResId, container, false)
      if (clientView !is ThanosRootView && !isLayoutView(clientView)) {
        container.addView(clientView)
        activity.setContentView(container)
      } else {
        activity.setContentView(clientView)
      }
      return true
    }
    return false
  }

  /**
   * An existing ThanosRootView is reused and given this activity as host if it has none. Other
   * views get a new wrapper only for tracked activities that pass shouldCollect.
   */
  fun wrapClientView(activity: Activity, clientView: View): View {
    when {
      clientView is ThanosRootView -> {
        if (clientView.host == null) {
          // host 可能缺失，这里兜底
          clientView.host = activity
        }
        return clientView
      }
      beanMap.containsKey(activity) && !isLayoutView(clientView) && shouldCollect(activity) -> {
        ThanosSelfLog.instance.logDebug("PagePerformCollection") {
          "onSetContentView view is called"
        }
        val container = ThanosRootView(activity, activity)
        container.addView(clientView)
        return container
      }
      else -> return clientView
    }
  }

  override fun onFragmentCreate(fragment: Any, createStamp: Long, pageId: String?) {
    super.onFragmentCreate(fragment, createStamp, pageId)
    ThanosSelfLog.instance.logDebug("PagePerformCollection") {
      "onFragmentCreate is called, fragment is $fragment"
    }
    if (!shouldCollect(fragment)) {
      return
    }
    // The fragment's pageId is prefixed with its activity's: activity "home" with fragment "tab"
    // gives "home#tab", and with no activity bean it gives "null#tab". Without an activity nothing
    // is tracked.
    val activity = ThanosSwitch.getFragmentActivity(fragment)
    if (activity != null) {
      val parentPageId = beanMap[activity]?.pageId
      startCollection(fragment, createStamp, "$parentPageId#$pageId")
    }
  }

  override fun wrapFragmentView(fragment: Any, createStamp: Long, pageId: String?, view: View?): View? {
    if (view is ThanosRootView) {
      if (view.host == null) {
        // host 可能缺失，这里兜底
        view.host = fragment
      }
      return view
    }

    // 移除之前包裹过的 ThanosRootView 容器
    val parent = view?.parent
    val grandpa = parent?.parent
    // Detaching the view from an old wrapper, and that wrapper from its own parent, keeps a
    // re-created fragment view from nesting wrappers and lets addView below accept a view with no
    // parent.
    if (parent is ThanosRootView) {
      parent.removeView(view)
      if (grandpa is ViewGroup) {
        grandpa.removeView(parent)
      }
    }

    // No shouldCollect check here, because a fragment is in beanMap only if onFragmentCreate
    // already passed it.
    if (view == null || !beanMap.containsKey(fragment) || isLayoutView(view)) {
      return view
    }
    ThanosSelfLog.instance.logDebug("PagePerformCollection") {
      "onFragmentCreateView view is called"
    }
    // The wrapper takes over the view's original layout params so it sits in the parent as the
    // view did, while the view fills the wrapper.
    val lp = view.layoutParams
    return ThanosRootView(view.context, fragment)
      .let {
        it.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        if (lp != null) {
          it.layoutParams = lp
        }
        it
      }
  }

  override fun onFragmentShow(fragment: Any, createStamp: Long, pageId: String?) {
    super.onFragmentShow(fragment, createStamp, pageId)
  }

  override fun onFragmentHide(fragment: Any, createStamp: Long, pageId: String?) {
    super.onFragmentHide(fragment, createStamp, pageId)
  }

  override fun onFragmentShowChanged(
    fragment: Any,
    createStamp: Long,
    pageId: String?,
    isShow: Boolean
  ) {
    super.onFragmentShowChanged(fragment, createStamp, pageId, isShow)
  }

  override fun onFragmentHideChanged(
    fragment: Any,
    createStamp: Long,
    pageId: String?,
    isHide: Boolean
  ) {
    super.onFragmentHideChanged(fragment, createStamp, pageId, isHide)
  }

  override fun onFragmentDestroy(fragment: Any, createStamp: Long, pageId: String?) {
    super.onFragmentDestroy(fragment, createStamp, pageId)
    beanMap.remove(fragment)
  }

  /**
   * On each wrapper draw, the first draw stamps appearance. A later draw stamps finished display
   * only for a data-loading host once dataLoaded is set, and only once.
   */
  val attachCallback = object : ThanosRootView.DrawCallback {
    override fun onHostDraw(view: ThanosRootView, host: Any) {
      val data = beanMap[host] ?: return
      if (data.didAppearTime == 0L) {
        onDidAppear(host, view, data)
      } else if (data.needLoadData && data.dataLoaded && data.finishedDisplayTime == 0L) {
        onDataLoaded(host, view, data)
      }
    }
  }

  private fun startCollection(host: Any, createStamp: Long, pageId: String?) {
    // Starting again for the same host replaces its bean. needLoadData is true only for
    // PerformanceCallback hosts, and appOnBackground starts true when the app is not in the
    // foreground.
    val data = PagePerformBean(
      pageId = pageId ?: "",
      createTime = createStamp,
      needLoadData = host is PerformanceCallback,
      dataLoaded = false,
      appOnBackground = !ThanosApi2.getApiInstance().isApplicationForeground()
    )
    beanMap[host] = data
  }

  private fun onDidAppear(
    host: Any,
    drawView: ThanosRootView, data: PagePerformBean
  ) {
    data.didAppearTime = currentTimeMicros()
    // Hosts that need data keep their draw callback so that a later draw can reach onDataLoaded.
    if (!data.needLoadData) {
      // 无需加载数据的页面在首次绘制时即完成采集
      drawView.clearDrawCallback()
      removeBean(host)
      listener?.onCollectionFinished(host, data)
    }
  }

  private fun onDataLoaded(
    host: Any,
    drawView: ThanosRootView, data: PagePerformBean
  ) {
    data.finishedDisplayTime = currentTimeMicros()
    drawView.clearDrawCallback()
    removeBean(host)
    listener?.onCollectionFinished(host, data)
  }

  /**
   * Any String tag containing "layout", for example "main_layout", keeps a view from being
   * wrapped.
   */
  private fun isLayoutView(view: View) = view.tag is String && (view.tag as String).contains("layout")

  private fun shouldCollect(host: Any?): Boolean {
    if (!DebugFlags.isClientPagePerformanceDisabled) return false
    val strategy = ThanosApi2.getApiInstance().getPerformanceStrategy()
    // Strategies other than DEFAULT and ANNOTATION collect nothing.
    return when (strategy) {
      PagePerformanceStrategy.DEFAULT -> true
      PagePerformanceStrategy.ANNOTATION -> {
        // host must be non-null under this strategy; a null host throws here.
        val elementClassName = host!!.javaClass.name
        // 只计算一次注解
        (annotatedClassCache[elementClassName] ?: (
          host.javaClass.getAnnotation(PerformanceAnnotation::class.java) != null).also {
            annotatedClassCache[elementClassName] = it
          })
      }
      else -> false
    }
  }

  /**
   * Activities are kept so that fragments created later can still read their pageId; onPageDestroy
   * removes them.
   */
  private fun removeBean(host: Any) {
    if (host is Activity) {
      return
    }
    beanMap.remove(host)
  }

  /**
   * Millisecond precision scaled to microseconds, so 1234 ms gives 1_234_000.
   */
  private fun currentTimeMicros() = System.currentTimeMillis() * 1000

  internal class DefaultLogUploadListener : CollectionListener {
    /**
     * The bean is captured by the provider lambda and encoded when the provider is invoked, not at
     * the moment collection finishes.
     */
    override fun onCollectionFinished(any: Any, bean: PagePerformBean) {
      ThanosSelfLog.instance.logDebug("PagePerformCollection") {
        "collectionFinish is called, data = ${bean}"
      }
      // The encoded ClientPagePerformance is wrapped in a Thanos envelope under its message name,
      // with the common properties supplied by setPropertyProvider.
      ThanosApi2.getApiInstance().setPropertyProvider {
        Thanos.Builder()
          .common_property(it)
          .message_name("ClientPagePerformance")
          .message_bytes(
            ByteString.of(
              *bean.toClientPagePerformance().encode()
            )
          )
          .build()
          .encode()
      }
    }
  }
}
