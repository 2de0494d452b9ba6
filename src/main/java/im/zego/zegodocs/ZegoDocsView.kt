/*
 * A FrameLayout that loads a document through the shared docs SDK and shows one sub file at a
 * time, either in a SlideWebView when docType is 512 or in a paged DocsRecyclerView for every
 * other type. loadFile builds a PageImageLoader and starts the SDK load. Its callback stores the
 * type, name and sub files, then posts loadCurrentSubFile(0, true) to the main looper.
 * loadCurrentSubFile builds a DocumentLayout from getOuterSize and puts the matching child into
 * contentLayout, which holds one child at a time. reloadFile goes through a bounded queue that a
 * background thread drains onto the main looper, and unloadFile releases the SDK handle, loader,
 * views and state.
 */
package im.zego.zegodocs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import im.zego.zegodocs.layout.CommonLayoutUtil
import im.zego.zegodocs.layout.DocsBitmapCache
import im.zego.zegodocs.layout.DocsRecyclerView
import im.zego.zegodocs.layout.DocumentLayout
import im.zego.zegodocs.layout.PageImageLoader
import im.zego.zegodocs.layout.SlideWebView
import im.zego.zegodocs.layout.VPAdapter
import im.zego.zegodocs.layout.VPLayoutManager
import im.zego.zegodocs.sdk.ErrorCodeMapper
import im.zego.zegodocs.sdk.ZegoDocsSDK
import im.zego.zegodocs.sdk.ZegoSize
import im.zego.zegodocs.sdk.callback.IZegoDocsLoadCallback
import im.zego.zegodocs.sdk.model.ZegoDocsSubFile
import java.util.concurrent.ArrayBlockingQueue
import kotlin.math.ceil
import kotlin.math.round

@Suppress("unused")
class ZegoDocsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logHeader = "docs-java"
    /**
     * Shared SDK instance that supplies the fallback view size, the split size, the buffer limit,
     * and the load, unload and listener registration calls.
     */
    private val zegoDocsSDK = ZegoDocsSDK.getInstance()
    /**
     * Centered container that holds exactly one content child, the web view or the list; it also
     * receives scale gestures from onGestureTouchEvent.
     */
    private val contentLayout = ZegoDocsContentLayout(context)

    /**
     * Handed to each new PageImageLoader; unloadFile sets it to null, so every later loadFile
     * falls back to the loader's default cache.
     */
    private var imageCache: ImageCache? = DocsBitmapCache.obtain(
        context.applicationContext
    )

    private var fileId: String? = null
    private var docType = 0
    private var docName: String? = null
    private var subFiles: Array<ZegoDocsSubFile>? = null
    /**
     * Stays -1 until a sub file is shown; loadFileLocked does nothing while it is negative.
     */
    private var subFileIndex = -1

    private var docLayout: DocumentLayout? = null

    private var webView: SlideWebView? = null
    private var listView: DocsRecyclerView? = null
    private var imageProxy: PageImageLoader? = null
    /**
     * Cached outer size; getOuterSize measures again only while this equals ZegoSize.default, and
     * loadFileLocked resets it so a reload picks up a new view size.
     */
    private var actualSize: ZegoSize? = null
    // set once the first page of the current sub file has been reported as ready
    private var pageReadyNotified = false
    /**
     * Turned on once a list adapter exists; both restore methods do nothing while it is false, and
     * unloadFile turns it off.
     */
    private var adapterReady = false
    /**
     * Time of the last refresh burst; restoreContent and restoreContentImmediately refresh at most
     * once in any 1000 ms window.
     */
    private var retryUntil = 0L
    private var scaleEnable = false
    /**
     * Applied to every VPLayoutManager that loadCurrentSubFile creates, and to the current one by
     * setManualScrollEnable.
     */
    private var isScrollEnable = true

    private var contentListener: DocContentListener? = null
    private var whiteboardId: Long = 0L
    private var listener: IZegoDocsViewListener? = null
    private var currentStepChangeListener: IZegoDocsViewCurrentStepChangeListener? = null

    /**
     * Holds at most three pending reloads; reloadFile drops the oldest one when the queue is full.
     */
    private val operationQueue = ArrayBlockingQueue<Runnable>(3)
    /**
     * Blocks on the queue and reposts each task to the main looper, so reloads run on the UI
     * thread in queue order. An interrupt ends the loop, and any other exception is swallowed so
     * the thread keeps running.
     */
    private val queueThread: Thread = object : Thread() {
        override fun run() {
            while (!isInterrupted) {
                try {
                    val r = operationQueue.take()
                    Handler(Looper.getMainLooper()).post(r)
                } catch (e: InterruptedException) {
                    return
                } catch (e: Exception) {
                }
            }
        }
    }

    init {
        // The list is created and installed here, so it is the first child of contentLayout before
        // any file is loaded.
        initViews()
    }

    private fun initViews() {
        setBackgroundColor(Color.WHITE)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        addView(contentLayout, lp)

        createListView()
        installListView()
    }

    /**
     * Returns 0 until a DocumentLayout exists.
     */
    private fun getPageOffset(page: Int): Float {
        return docLayout?.getPageOffset(page)?.toFloat() ?: 0f
    }

    /**
     * The new list becomes listView, and its scroll-state changes are forwarded to whichever
     * public listener is set when they occur.
     */
    private fun createListView() {
        val list = DocsRecyclerView(context)
        setRecyclerView(list)
        list.installScrollListener()
        list.setDocScrollDefaultCallback(object: DocsRecyclerView.DocScrollCallback{
            override fun onScrollStateChange(scrollAble: Boolean) {
                listener?.onScroll(scrollAble)
            }
        })
    }

    /**
     * Replaces the current child with the web view, fitted to the aspect ratio `scale` inside this
     * view, or inside the SDK size before this view is measured. Example: a 1000x800 view with
     * scale 1.78 gets a 1000x562 web view.
     */
    private fun installWebView(scale: Float) {
        clearContent()
        val parentSize = if (width == 0 && height == 0) {
            zegoDocsSDK.size
        } else {
            ZegoSize(width, height)
        }

        val size = getFitSize(parentSize, scale)
        val lp = LayoutParams(
            if (size.width <= 0) -1 else size.width, if (size.height <= 0) -1 else size.height,
        )
        lp.gravity = Gravity.CENTER
        contentLayout.addView(webView, lp)
        // Posted because resizeWebView divides by the web view's own width and height, which are
        // only known after a layout pass.
        post {
            resizeWebView()
        }
    }

    private fun scrollListView(l: IZegoDocsViewScrollCompleteListener?) {
        listView?.scrollToStart(l)
    }

    /**
     * Fills this view's measured size, or MATCH_PARENT in a dimension that is not measured yet.
     */
    private fun installListView() {
        clearContent()
        val lp = LayoutParams(
            if (width <= 0) -1 else width,
            if (height <= 0) -1 else height
        )
        contentLayout.addView(listView, lp)
    }

    /**
     * Runs on the main thread through the reload queue. It returns early while the list has a
     * pending scroll or no sub file is shown. In list mode it records the scroll position as a
     * fraction of the content height before reinstalling the list. Example: offset 1500 of 6000
     * gives 0.25, and after the reload scrollTo(0.25) moves to a quarter of the new height.
     */
    private fun loadFileLocked(listener: IZegoDocsViewLoadListener?) {
        if (isListLoading()) {
            return
        }
        CommonLayoutUtil.logMessage("start reloadFile")
        val currentSubFileIndex = subFileIndex
        if (currentSubFileIndex < 0) {
            return
        }

        // Forces getOuterSize to measure again, so the relayout uses the current view size.
        this.actualSize = ZegoSize.default
        val reloadSubFileTask: Runnable
        if (isShowWebView()) {
            reloadSubFileTask = Runnable {
                loadCurrentSubFile(currentSubFileIndex, false, listener)
            }
        } else {
            val scrollOffset = getContentSize().height
            // Kept as a fraction because scrollTo accepts only values from 0 to 1 and scales them
            // by the new content height.
            val currentOffset = getVerticalOffset() / scrollOffset
            installListView()
            reloadSubFileTask = Runnable {
                CommonLayoutUtil.logMessage("switchSubFile $currentSubFileIndex")
                loadCurrentSubFile(currentSubFileIndex, false, listener)
                CommonLayoutUtil.logMessage("scrollTo $currentOffset")
                this@ZegoDocsView.scrollTo(currentOffset, NullCompleteListener.NULL)
            }
        }
        // Posted rather than run inline, so the reload runs in a later main-thread message after
        // the view changes made here.
        post(reloadSubFileTask)
    }

    private fun isListLoading(): Boolean {
        return listView?.isScrollPending ?: false
    }

    /**
     * Rebinds one adapter position with payload 1 after the loader reports it unavailable. A call
     * within 1000 ms of the last refresh retries itself 1 s later. Example: last refresh at 10000
     * and a call at 10500 run again at about 11500, which passes the check.
     */
    private fun restoreContent(pos: Int) {
        if (adapterReady) {
            val curr = System.currentTimeMillis()
            if (curr > retryUntil + 1000) {
                listView?.let {
                    CommonLayoutUtil.logMessage("retryFailedPosition: $pos")
                    it.adapter?.notifyItemChanged(pos, 1)
                }
                retryUntil = curr
            } else {
                postDelayed({
                    restoreContent(pos)
                }, 1000)
            }
        }
    }

    /**
     * Lays out and shows the sub file at index. Error 2000001 is reported when the sub files are
     * missing, index is out of range, or the sub file has no pages.
     */
    private fun loadCurrentSubFile(index: Int, init: Boolean, listener: IZegoDocsViewLoadListener?) {
        // Sub files are read into a local before any step, and every failure reports 2000001
        // through the listener and returns before the onSwitch callbacks.
        val subFiles = this.subFiles
        if (subFiles == null) {
            CommonLayoutUtil.logMessage("switchSubFile - null : ZegoDocsViewErrorInternal")
            listener?.onLoadFile(2000001)
            return
        }

        if (index < 0 || index >= subFiles.size) {
            CommonLayoutUtil.logMessage("switchSubFile - idxNew wrong : ZegoDocsViewErrorInternal")
            listener?.onLoadFile(2000001)
            return
        }

        // The index is stored before the page check, so a sub file without pages still becomes the
        // current index.
        subFileIndex = index
        // Cleared so onPageReady fires once for this sub file, on its first shown bitmap.
        pageReadyNotified = false

        val currentSubFile = subFiles[index]

        val pageInfos = currentSubFile.pages
        if (pageInfos == null || pageInfos.isEmpty()) {

            CommonLayoutUtil.logMessage("switchSubFile - pageInfos wrong : ZegoDocsViewErrorInternal")
            listener?.onLoadFile(2000001)
            return
        }

        // Global number of this sub file's first page, the sum of page counts of the earlier sub
        // files, with null pages counted as 0. Example: earlier sub files of 3 and 5 pages give
        // startPage 8 for index 2.
        var startPage = 0
        for (j in 0 until index) {
            startPage += subFiles[j].pages?.size ?: 0
        }

        // fileId must already be set by loadFile; a null value throws here.
        val state = DocumentLayout(
            fileId!!,
            docType,
            getOuterSize(),
            currentSubFile.fileName,
        )

        this.docLayout = state

        // The layout mode is computed first because layoutPages uses the fittedSize that comes
        // from it.
        state.computeLayoutMode(pageInfos)
        state.layoutPages(startPage, pageInfos, state.fittedSize)

        // Black background for every layout mode except 1.
        setBackgroundColor(
            if (state.layoutMode != 1) Color.BLACK
            else Color.WHITE
        )

        // On the first load the web view is sized to the first page's aspect ratio, using 960x540
        // (about 1.78) when that page has zero width, and the URL comes from fileTitle. Later
        // switches only rescale the view and report 0 at once.
        if (docType == 512) {
            if (init) {
                val size = if (pageInfos[0].size.width == 0) {
                    ZegoSize(960, 540)
                } else {
                    pageInfos[0].size
                }
                val scale = size.width.toFloat() / size.height.toFloat()
                installWebView(scale)
                val pptUrl = currentSubFile.fileTitle
                if (pptUrl == null || pptUrl.isEmpty()) {
                    listener?.onLoadFile(2010001)
                } else {
                    webView?.loadUrl(pptUrl)
                }
            } else {
                resizeWebView()
                listener?.onLoadFile(0)
            }
            // Updated on both the first load and later switches, so the web view always has the
            // current sub file's page count.
            webView?.setPageCount(state.pageCount)
        } else {

            // The list is reinstalled at the layout's show size, centered.
            installListView(state.showSize)
            val list = listView
            list?.let {

                it.setLayoutSubFile(state)

                // A zero show width reports 2030004 and returns from the whole method, since let
                // is inline, so no adapter is set and no onSwitch callbacks fire.
                if (state.showSize.width == 0) {
                    listener?.onLoadFile(2030004)
                    return
                }

                // A new layout manager and adapter for each sub file; the adapter is told whether
                // this manager scrolls vertically.
                it.layoutManager = VPLayoutManager(
                    it.context, state.showSize.width, state.pageItems, state.layoutMode
                )
                it.adapter = VPAdapter(
                    state.pageItems, it.layoutManager!!.canScrollVertically()
                )
                val manager = (it.layoutManager as VPLayoutManager)
                manager.enabled = isScrollEnable
                // A new sub file starts at the top.
                it.mVerticalScrollOffset = 0f

                // Requires the loader created by loadFile; the loader gets the adapter, and the
                // adapter asks the loader for bitmaps through the provider below.
                imageProxy!!.attachAdapter(it.adapter as VPAdapter)
                (it.adapter as VPAdapter).bitmapProvider = (
                    object : VPAdapter.BitmapProvider {
                        override fun createBitmap(
                            width: Int, height: Int, pageScale: Float
                        ): Bitmap? {
                            return imageProxy!!.requestImage(width, height, pageScale)
                        }

                        // Only the first bitmap shown after a switch triggers onPageReady, posted
                        // to the main looper.
                        override fun onBitmapShown() {
                            if (!pageReadyNotified) {
                                pageReadyNotified = true
                                Handler(Looper.getMainLooper()).post {
                                    contentListener?.onPageReady()
                                }
                            }
                        }

                    })
                adapterReady = true
            }
            // Reports success even when listView is null.
            listener?.onLoadFile(0)
        }


        // onSwitchStart fires only for the initial load, while onSwitchDone fires after every sub
        // file that got past the checks above.
        if (init) {
                    contentListener?.onSwitchStart()
                }
        contentListener?.onSwitchDone()
    }

    private fun switchSubFile(index: Int) {
        loadCurrentSubFile(index, false, null)
    }

    /**
     * Relies on clearContent keeping a single child at index 0.
     */
    private fun isShowWebView(): Boolean {
        return contentLayout.getChildAt(0) is WebView
    }

    private fun installListView(size: ZegoSize) {
        clearContent()
        val lp = LayoutParams(size.width, size.height)
        lp.gravity = Gravity.CENTER
        contentLayout.addView(listView, lp)
    }

    /**
     * Every install method calls this first, so contentLayout never holds both the web view and
     * the list.
     */
    private fun clearContent() {
        if (isShowWebView()) {
            contentLayout.removeView(webView)
        } else {
            contentLayout.removeView(listView)
        }
    }

    /**
     * Scales the web view uniformly so its current aspect ratio fits this view. Example: a
     * 1200x800 parent and a 960x540 web view fit to 1200x675, giving scale 1200/960 = 1.25. The
     * web view must exist.
     */
    private fun resizeWebView() {
        val parentSize = if (width == 0 && height == 0) {
            zegoDocsSDK.size
        } else {
            ZegoSize(width, height)
        }
        val size = getFitSize(parentSize, webView!!.width.toFloat() / webView!!.height.toFloat())
        val sc = size.width.toFloat() / webView!!.width.toFloat()
        webView?.scaleX = sc
        webView?.scaleY = sc
        CommonLayoutUtil.logMessage("resizeWebView: parentSize:$parentSize , size:$size, scale: $sc")
    }

    private fun isLayoutScrollable(): Boolean {
        return docLayout?.isVerticalPaged ?: false
    }

    private fun getDocFileId(): String? {
        return fileId
    }

    private fun getHorizontalScrollOffset(): Float {
        return listView?.mHorizontalScrollOffset ?: 0f
    }

    private fun getVerticalOffset(): Float {
        return listView?.mVerticalScrollOffset ?: 0f
    }

    /**
     * Returns the largest size with aspect `scale` inside `size`, truncating the height when width
     * decides and rounding the width up when height decides. Example: 1000x800 with scale 1.0 is
     * not above 1.25, so the result is 800x800.
     */
    private fun getFitSize(size: ZegoSize, scale: Float): ZegoSize {
        val parentScale = size.width.toFloat().div(size.height.toFloat())
        return if (scale > parentScale) { // width priority
            val h = (size.width / scale).toInt()
            ZegoSize(size.width, h)
        } else {
            val w = ceil(size.height * scale).toInt()
            ZegoSize(w, size.height)
        }
    }

    /**
     * Returns the cached size when there is one. Otherwise it uses the web view's aspect fitted
     * into this view for docType 512, or the list's measured size for other types, and the SDK
     * size when that child is not measured yet. The fallback result is cached too, until
     * loadFileLocked resets it.
     */
    private fun getOuterSize(): ZegoSize {
        val actual = actualSize ?: ZegoSize.default
        if (actual != ZegoSize.default) {
            return actual
        }
        val size = run {
            val localWebView = webView
            if (docType == 512) {
                if (localWebView == null ||
                    localWebView.width == 0 ||
                    localWebView.height == 0
                ) {
                    zegoDocsSDK.size.apply {
                        CommonLayoutUtil.logMessage("webview getOuterSize(): ${this}, docFileId:${fileId}  use sdk viewsize")
                    }
                } else {
                    val scale =
                        localWebView.width.toFloat() / localWebView.height.toFloat()
                    // Fits into this view's own width and height, not the SDK size.
                    val fitSize = getFitSize(ZegoSize(width, height), scale)
                    CommonLayoutUtil.logMessage("webview getOuterSize(): $fitSize, docFileId:$fileId  use webview w/h")
                    ZegoSize(fitSize.width, fitSize.height)
                }
            } else {
                val localListView = listView
                if (localListView == null ||
                    localListView.width == 0 ||
                    localListView.height == 0
                ) {
                    CommonLayoutUtil.logMessage("rv getOuterSize(): docFileId:${fileId}  use sdk viewsize")
                    zegoDocsSDK.size
                } else {
                    CommonLayoutUtil.logMessage("rv getOuterSize(): docFileId:${fileId}  use RV w/h")
                    ZegoSize(localListView.width, localListView.height)
                }
            }
        }
        actualSize = size
        return size
    }

    private fun isListScrollable(): Boolean {
        return listView?.layoutManager?.canScrollVertically() ?: false
    }

    /**
     * Same 1000 ms throttle as restoreContent, but it rebinds every visible position from the
     * first to the last. The casts expect the VPLayoutManager installed by loadCurrentSubFile.
     */
    private fun restoreContentImmediately() {
        if (adapterReady) {
            val curr = System.currentTimeMillis()
            if (curr > retryUntil + 1000) {
                val localList = listView
                if (localList != null) {
                    val first =
                        (localList.layoutManager as VPLayoutManager).findFirstVisibleItemPosition()
                    val last =
                        (localList.layoutManager as VPLayoutManager).findLastVisibleItemPosition()
                    if (first <= last) {
                        (first..last).forEach {
                            localList.adapter?.notifyItemChanged(it, 1)
                        }
                    }
                }
                retryUntil = curr
            } else {
                postDelayed({
                    restoreContentImmediately()
                }, 1000)
            }
        }
    }

    /**
     * Clears the loader's cache for this file and the web view's cache, including its disk files.
     */
    fun clearCache() {
        imageProxy?.evictFileCache()
        webView?.clearCache(true)
    }

    /**
     * The step is used only by the web view; list mode ignores it and scrolls to the page.
     */
    fun flipPage(page: Int, step: Int, l: IZegoDocsViewScrollCompleteListener?) {
        if (docType == 512) {
            webView?.goToPageStep(page, step, l)
        } else {
            listView?.scrollToPage(page, false, l)
        }
    }

    fun flipPage(page: Int, l: IZegoDocsViewScrollCompleteListener?) {
        if (docType == 512) {
            webView?.goToPage(page, l)
        } else {
            listView?.scrollToPage(page, false, l)
        }
    }

    /**
     * Uses the layout's show size, or the outer size before any sub file has been laid out.
     */
    fun getAspectRadio(): Float {
        val size = docLayout?.showSize ?: getOuterSize()
        return size.width.toFloat().div(size.height.toFloat())
    }

    fun getAssociatedWhiteboardID(): Long {
        return whiteboardId
    }

    fun getContentSize(): Size {
        val size = docLayout?.contentSize ?: ZegoSize.default
        return Size(size.width, size.height)
    }

    /**
     * In list mode it picks the page under the vertical center of the view. Example: offset 1200
     * in an 800 px view looks up offset 1600. The web view path returns 1 when there is no web
     * view.
     */
    fun getCurrentPage(): Int {
        return if (docType == 512) {
            webView?.getCurrentPageNumber() ?: 1
        } else {
            val offset = (getVerticalOffset() + (height / 2).toFloat())
            getPageIndex(offset.toInt())
        }
    }

    /**
     * Same as getCurrentPage but uses the top edge, and the web view path returns 0 when there is
     * no web view.
     */
    fun getCurrentPageAtTop(): Int {
        return if (docType == 512) {
            webView?.getCurrentPageNumber() ?: 0
        } else {
            getPageIndex(getVerticalOffset().toInt())
        }
    }

    /**
     * Only a docType 512 web view has steps; every other case reports 1.
     */
    fun getCurrentStep(): Int {
        if (docType == 512) {
            val localStepState = webView
            if (localStepState != null) {
                return localStepState.getCurrentStepNumber()
            }
        }
        return 1
    }

    fun getEnableScale(): Boolean {
        return scaleEnable
    }

    fun getFileID(): String? {
        return fileId
    }

    fun getFileName(): String? {
        return docName
    }

    fun getFileType(): Int {
        return docType
    }

    /**
     * page is 1-based within the current sub file; anything out of range or another doc type
     * returns null.
     */
    fun getPPTNotes(page: Int): String? {
        if ((docType == 512 || docType == 1) && subFiles != null && subFileIndex >= 0 && page >= 1) {
            val pages = subFiles!![subFileIndex].pages!!
            if (page <= pages.size) {
                return pages[page - 1].pageData
            }
        }
        return null
    }

    fun getPageCount(): Int {
        return docLayout?.pageCount ?: 0
    }

    fun getPageIndex(offset: Int): Int {
        return docLayout?.findPageIndex(offset) ?: 0
    }

    /**
     * Names of all sub files in order, or an empty list before a load.
     */
    fun getSheetNameList(): ArrayList<String> {
        val list = ArrayList<String>(0)
        subFiles?.forEach {
            list.add(it.fileName)
        }
        return list
    }

    /**
     * For docType 512 this is (page - 1) / pageCount, so page 3 of 10 gives 0.2; for other types
     * it is the vertical offset over the content height, matching what scrollTo accepts.
     */
    fun getVerticalPercent(): Float {
        val offset = if (docType == 512) {
            getCurrentPage() - 1f
        } else {
            getVerticalOffset()
        }

        val total = if (docType == 512) {
            getPageCount()
        } else {
            getContentSize().height
        }
        return offset / total
    }

    fun getVisibleSize(): Size {
        val size = docLayout?.showSize ?: ZegoSize.default
        return Size(size.width, size.height)
    }

    /**
     * A measured view sets the SDK split size from its own size. An unmeasured view fails with
     * 2030004 unless the SDK already has a positive size. Load progress 1 is reported before the
     * SDK call and 100 in its callback.
     */
    fun loadFile(
        fileId: String, authKey: String, listener: IZegoDocsViewLoadListener
    ) {
        val size = zegoDocsSDK.size

        if (this.width > 0 && this.height > 0) {
            zegoDocsSDK.setSplitSize(this.width, this.height)
        } else {
            if (size.width <= 0 || size.height <= 0) {
                listener.onLoadFile(2030004)
                return
            }
        }

        // unloadFile clears listView, so a new list is made here; loadCurrentSubFile later
        // installs it in contentLayout.
        if (listView == null) {
            createListView()
        }
        this.fileId = fileId

        // A blank key is replaced by a fixed literal key before it reaches the loader and the SDK.
        val authKey = if (authKey.isBlank()) {
            "123"
        } else {
            authKey
        }
        val imageProxy = PageImageLoader(fileId, authKey, zegoDocsSDK.docsMaxBuffer)
        this.imageProxy = imageProxy

        if (imageCache != null) {
            imageProxy.setBitmapCache(imageCache!!)
        } else {
            imageProxy.initDefaultCache()
        }

        imageProxy.setListener(object : PageImageLoader.PageListener {
            override fun onOversize() {
                contentListener?.onContentStart()
            }

            // Posted so the retry runs on the main thread.
            override fun onPageUnavailable(pos: Int) {
                post { restoreContent(pos) }
            }
        })

        // Makes SDK errors and scroll events for this file reach the public listener through
        // mListener.
        zegoDocsSDK.registerCommonListener(fileId, mListener)

        contentListener?.onLoadProgress(1)
        zegoDocsSDK.load(fileId, authKey, object : IZegoDocsLoadCallback {
            override fun onLoad(
                docHandle: Int,
                errorCode: Int,
                type: Int,
                name: String?,
                _subFiles: Array<ZegoDocsSubFile>?
            ) {
                CommonLayoutUtil.logMessage(
                    "load callback err:" + errorCode + " docType:" + type + " fileName:" + name + " subFiles:" + (_subFiles?.size
                        ?: 0)
                )
                contentListener?.onLoadProgress(100)
                // An empty sub file list always fails; a nonzero code is mapped, and otherwise
                // 2000001 is reported.
                if (_subFiles == null || _subFiles.isEmpty()) {
                    val code = if (errorCode != 0) {
                        ErrorCodeMapper.mapError(errorCode)
                    } else {
                        2000001
                    }

                    listener.onLoadFile(code)
                    return
                }

                // Only codes 0 and 2030005 are accepted; every other code is mapped and reported.
                if (errorCode == 2030005 ||
                    errorCode == 0
                ) {
                    docType = type
                    docName = name
                    subFiles = _subFiles
                    if (docType == 512) {
                        // The web view is created before the post, so the init path in
                        // loadCurrentSubFile can install it.
                        initWebView(listener)
                    }
                    val firstIdx = 0
                    if (_subFiles.isNotEmpty()) {
                        // Posted to the main looper, so the view work runs on the UI thread
                        // whatever thread delivers this callback.
                        Handler(Looper.getMainLooper()).post {
                            loadCurrentSubFile(firstIdx, true, listener)
                        }
                    }
                } else {
                    val code = ErrorCodeMapper.mapError(errorCode)
                    listener.onLoadFile(code)
                }
            }
        })
    }

    /**
     * Steps apply only to the docType 512 web view; for other types this does nothing and the
     * listener is never called.
     */
    fun nextStep(l: IZegoDocsViewScrollCompleteListener?) {
        if (docType == 512) {
            webView?.nextStep2(l)
        }
    }

    fun onGestureTouchEvent(event: MotionEvent) {
        if (scaleEnable) {
            contentLayout.onScaleTouch(event)
        }
    }

    fun previousStep(l: IZegoDocsViewScrollCompleteListener?) {
        if (docType == 512) {
            webView?.previousStep2(l)
        }
    }

    /**
     * Queues a reload for the queue thread. When the queue is full, the oldest pending reload is
     * dropped so the newest is always queued.
     */
    fun reloadFile(listener: IZegoDocsViewLoadListener?) {
        val reloadRunner = Runnable { loadFileLocked(listener) }

        if (!operationQueue.offer(reloadRunner)) {
            // seat up for new coming task , when queue full
            operationQueue.poll()
            operationQueue.offer(reloadRunner)
        }

        // run the single reload thread to execute task
        if (queueThread.state == Thread.State.NEW) {
            queueThread.start()
        }
    }

    /**
     * offset is a fraction from 0 to 1, and anything else completes with false. For docType 512
     * the page is round(offset * count) + 1, capped at count. Example: 0.3 of 10 pages goes to
     * page 4, and 1.0 gives 11, capped to 10. Other types scroll to offset times the content
     * height.
     */
    fun scrollTo(offset: Float, l: IZegoDocsViewScrollCompleteListener?) {
        if (offset < 0 || offset > 1) {
            l?.onScrollComplete(false)
            return
        }
        if (docType == 512) {
            flipPage(round(offset.times(getPageCount())).toInt().plus(1).coerceAtMost(getPageCount()), l)
        } else {
            listView?.scrollToOffset((offset * getContentSize().height).toInt(), false, l)
        }
    }

    fun setAssociatedWhiteboardID(id: Long) {
        this.whiteboardId = id
    }

    /**
     * Writes a value on CommonLayoutUtil rather than on this view.
     */
    private fun setContentMaxScaleFactor(factor: Float) {
        CommonLayoutUtil.scale = factor
    }

    fun setDocsViewListener(listener: IZegoDocsViewListener?) {
        this.listener = listener
    }

    fun setEnableScale(enable: Boolean) {
        scaleEnable = enable
    }

    fun setEstimatedSize(width: Int, height: Int) {
        zegoDocsSDK.setSplitSize(width, height)
    }

    private fun setImageCacheInterface(cache: ImageCache?) {
        imageCache = cache
    }

    /**
     * Also applies to the current layout manager when there is one.
     */
    fun setManualScrollEnable(isScroll: Boolean) {
        isScrollEnable = isScroll
        (listView?.layoutManager as VPLayoutManager?)?.enabled = isScrollEnable
    }

    /**
     * Changes the loader's scale, then rebinds the visible pages so they are drawn again at the
     * new scale.
     */
    private fun setOutsideScale(scale: Float) {
        imageProxy?.setScale(scale)
        restoreContentImmediately()
    }

    /**
     * Does nothing while there is no list.
     */
    fun setScrollDefaultCallback(callback: DocsRecyclerView.DocScrollCallback?) {
        listView?.let {
            it.setDocScrollDefaultCallback(callback)
        }
    }

    fun setStepChangeListener(listener: IZegoDocsViewCurrentStepChangeListener?) {
        this.currentStepChangeListener = listener
    }

    /**
     * Passing null detaches the adapter, layout manager and layout sub file before the list is
     * dropped.
     */
    private fun setRecyclerView(list: DocsRecyclerView?) {
        if (list != null) {
            listView = list
        } else {
            listView?.adapter = null
            listView?.layoutManager = null
            listView?.setLayoutSubFile(null)
            listView = null
        }
    }


    /**
     * Not an initial load, so onSwitchStart is not fired and errors go only to loadListener.
     */
    fun switchSheet(index: Int, loadListener: IZegoDocsViewLoadListener?) {
        loadCurrentSubFile(index, false, loadListener)
    }

    /**
     * clearContent runs before setRecyclerView(null) because it removes the child through the
     * listView reference. docType, subFileIndex and actualSize keep their values.
     */
    fun unloadFile() {
        CommonLayoutUtil.logMessage("unloadFile")
        clearContent()
        setRecyclerView(null)
        fileId?.let {
            zegoDocsSDK.unload(it)
            zegoDocsSDK.unregisterCommonListener(it, mListener)
        }
        imageProxy?.let {
            it.setListener(null)
            it.setBitmapCache(null)
            it.resetRegionDecoder()
        }
        imageProxy = null
        docLayout = null
        imageCache = null
        fileId = null
        subFiles = null
        adapterReady = false
        webView?.destroy()
        webView = null
    }


    /**
     * One instance is registered and unregistered per fileId; it reads `listener` at call time, so
     * a later setDocsViewListener still takes effect.
     */
    private val mListener: IZegoDocsViewListener = object : IZegoDocsViewListener {

        override fun onError(errorCode: Int) {
            listener?.onError(errorCode)
        }

        override fun onScroll(scrollAble: Boolean) {
            listener?.onScroll(scrollAble)
        }

    }


    /**
     * Creates the web view only once until unloadFile destroys it, so it keeps the load listener
     * passed the first time; step changes go to whichever step listener is current.
     */
    private fun initWebView(listener: IZegoDocsViewLoadListener?) {
        if (webView == null) {
            webView = SlideWebView(context, listener)
            webView!!.setStepChangeListener(object : IZegoDocsViewCurrentStepChangeListener {
                override fun onChanged() {
                    currentStepChangeListener?.onChanged()
                }
            })
        }
    }

    /**
     * No-op completion listener, used when loadFileLocked restores the scroll position.
     */
    private class NullCompleteListener : IZegoDocsViewScrollCompleteListener {
        override fun onScrollComplete(isComplete: Boolean) {
        }

        companion object {
            val NULL = NullCompleteListener()
        }

    }

    /**
     * Internal hooks: onLoadProgress with 1 then 100 around the SDK load, onSwitchStart on the
     * initial sub file, onSwitchDone after each sub file, onPageReady once per sub file, and
     * onContentStart when the loader reports oversize.
     */
    internal interface DocContentListener {

        fun onContentStart()

        fun onLoadProgress(progress: Int)

        fun onPageReady()

        fun onSwitchStart()

        fun onSwitchDone()

    }

    /**
     * Bitmap store handed to PageImageLoader through setBitmapCache; entries are looked up by
     * string key, and evict takes a file id.
     */
    interface ImageCache {

        fun get(key: String): Bitmap?

        fun put(key: String, bitmap: Bitmap)

        fun remove(key: String)

        fun evict(fileId: String)

    }
}
