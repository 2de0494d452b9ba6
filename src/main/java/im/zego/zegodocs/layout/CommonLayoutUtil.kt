/*
 * Supplies the shared sizing rules and item models for a paged document layout. On first access
 * the object probes the GPU through a throwaway EGL pbuffer context for its largest texture side,
 * and maxTileSide derives a square tile side from a platform bitmap limit read by reflection.
 * DisplayInfo and its subclasses describe each list item by type, size, background and split-line
 * flag. The padding helpers wrap a content list in blank items so its total span fills a given
 * display size.
 */
package im.zego.zegodocs.layout

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.GLES10
import android.util.TypedValue

import im.zego.zegodocs.sdk.ZegoDocsSDK
import im.zego.zegodocs.sdk.ZegoSize

import kotlin.math.sqrt

object CommonLayoutUtil {

    val glMaxImageSize: Int

    /**
     * Works in a fixed order. It initializes the default display, picks one config that can render
     * OpenGL ES 2 into a pbuffer, creates a 64 by 64 pbuffer and an ES 2 context, and makes them
     * current so the GL query has a context to answer from. It then unbinds and destroys both and
     * terminates the display. If no config matches, nothing is created and 0 is returned.
     */
    private fun queryGlMaxTextureSize(): Int {
        var maxTextureSize = 0
        val eglDisplay: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)

        val version = IntArray(2)
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
        val attribList = intArrayOf(
            EGL14.EGL_COLOR_BUFFER_TYPE,
            EGL14.EGL_RGB_BUFFER,
            EGL14.EGL_LEVEL,
            0,
            EGL14.EGL_RENDERABLE_TYPE,
            EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE,
            EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        EGL14.eglChooseConfig(
            eglDisplay,
            attribList,
            0,
            configs,
            0,
            configs.size,
            numConfigs,
            0
        )

        if (numConfigs[0] > 0) {
            val sfcAttrs = intArrayOf(
                EGL14.EGL_WIDTH,
                64,
                EGL14.EGL_HEIGHT,
                64,
                EGL14.EGL_NONE
            )
            val config = configs[0]
            val eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, config, sfcAttrs, 0)
            val ctxAttrs = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                2,
                EGL14.EGL_NONE
            )

            val eglContext =
                EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, ctxAttrs, 0)

            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            val tmp = IntArray(1)
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, tmp, 0)
            maxTextureSize = tmp[0]

            // Leaves this thread with no current context, so the surface and context below are
            // released at once.
            EGL14.eglMakeCurrent(
                eglDisplay,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
        }
        EGL14.eglTerminate(eglDisplay)
        return maxTextureSize
    }

    /**
     * Reads the static MAX_BITMAP_SIZE field of a framework class by reflection, and getInt
     * ignores its argument because the field is static. Any exception, such as the class or field
     * not existing on the running platform, falls through to the fixed value at the end.
     */
    private fun readMaxBitmapSize(): Int{
        try {
            val displayListCanvas: Class<*> = Class.forName("android.view.DisplayListCanvas")
            val field = displayListCanvas.getDeclaredField("MAX_BITMAP_SIZE")
            if (field != null) {
                field.isAccessible = true
                return field.getInt(displayListCanvas)
            }
        } catch (e: Exception) {
        }
        return 100 * 1024 * 1024
    }

    var scale = 3.0f

    const val CONTENT_IMAGE = 1

    const val CONTENT_PIECE = 2

    const val CONTENT_BLANK = 3

    const val CONTENT_LOADING = 4

    const val CONTENT_ERROR = 5

    /**
     * Recomputed, reflection included, on every read. It is the side of a square whose area is a
     * quarter of the bitmap limit: with the fallback limit, 104857600 / 4 = 26214400, whose square
     * root is 5120.
     */
    val maxTileSide: Int
        get() = sqrt(readMaxBitmapSize().toDouble() / 4).toInt()

    internal const val VIEW_TYPE_IMAGE = 1

    internal const val VIEW_TYPE_PIECE = 2

    private const val VIEW_TYPE_OTHER = 4

    internal const val VIEW_TYPE_BLANK = 3

    /**
     * Base model for one list item, whose type decides which view the adapter builds and binds.
     * scaleRatio defaults to 1.0, and isSplitLineVisible just returns the constructor flag.
     */
    open class DisplayInfo(val type: Int, displaySize: ZegoSize, private val showSplitLine: Boolean, open val backgroundColor: Int) {
        open var displaySize: ZegoSize = displaySize
        open val scaleRatio: Float
            get() = 1.0f
        var order = 0
        open val isSplitLineVisible: Boolean
            get() = showSplitLine
    }

    class ImageItemDisplayInfo(
            displaySize: ZegoSize,
            showSplitLine: Boolean,
            override val backgroundColor: Int,
            val pageIndex: Int,
            val originalSize: ZegoSize,
    ) : DisplayInfo(VIEW_TYPE_IMAGE, displaySize, showSplitLine, backgroundColor) {
        /**
         * The override routes displaySize reads and writes to this field, so scaleRatio follows
         * the last size assigned.
         */
        private var currentSize: ZegoSize = displaySize

        override var displaySize: ZegoSize
            get() = currentSize
            set(value) {
                currentSize = value
            }

        /**
         * Current width over original width, e.g. 540 / 1080 = 0.5, with height not consulted.
         * Because this is float division, a zero original width yields infinity or NaN rather than
         * an exception.
         */
        override val scaleRatio: Float
            get() = currentSize.width.toFloat() / originalSize.width.toFloat()
    }

    class PieceItemDisplayInfo(
        displaySize: ZegoSize,
        showSplitLine: Boolean,
        override val backgroundColor: Int,
        val pieceIndex: Int,
        val pieceRect: Rect,
    ) : DisplayInfo(VIEW_TYPE_PIECE, displaySize, showSplitLine, backgroundColor) {
        private var currentSize: ZegoSize = displaySize

        override var displaySize: ZegoSize
            get() = currentSize
            set(value) {
                currentSize = value
            }
    }

    class BlankItemDisplayInfo(
        displaySize: ZegoSize,
        showSplitLine: Boolean,
        override val backgroundColor: Int,
    ) : DisplayInfo(VIEW_TYPE_BLANK, displaySize, showSplitLine, backgroundColor){
        private var currentSize: ZegoSize = displaySize

        override var displaySize: ZegoSize
            get() = currentSize
            set(value) {
                currentSize = value
            }
    }

    /**
     * Scales by the context's display density and truncates toward zero, so 14 dp at density 2.75
     * gives 38.5 and then 38.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * Splits the spare width into a left blank item inserted at index 0 and a right one appended.
     * Both are as tall as the content, black, and carry the given split-line flag. The odd pixel
     * goes right: width 1081 with content 1000 gives 40 and 41. The return always equals
     * displaySize.width; when content is wider, both paddings are negative and nothing is added.
     */
    fun addHorizontalPadding(itemDisplayInfos: ArrayList<DisplayInfo>, maxContentWidthWithScale: Int, maxContentHeightWithScale: Int, displaySize: ZegoSize, showSplitLine: Boolean): Int {
        val horizontalPadding = (displaySize.width - maxContentWidthWithScale) /2
        val horizontalPadding2 = displaySize.width - horizontalPadding - maxContentWidthWithScale
        if (horizontalPadding > 0) {
            itemDisplayInfos.add(0, createBlankItem(horizontalPadding, maxContentHeightWithScale, showSplitLine, Color.BLACK))
        }
        if (horizontalPadding2 > 0) {
            itemDisplayInfos.add(createBlankItem(horizontalPadding2, maxContentHeightWithScale, showSplitLine, Color.BLACK))
        }
        return maxContentWidthWithScale + horizontalPadding + horizontalPadding2
    }

    /**
     * Same split for height, but the blank items span the full display width and are white, and
     * only the bottom one shows a split line. For example, 2000 tall with 1500 of content gives
     * 250 above and 250 below, and the return always equals displaySize.height.
     */
    fun addVerticalPadding(itemDisplayInfos: java.util.ArrayList<DisplayInfo>, maxContentHeightWithScale: Int, displaySize: ZegoSize): Int {
        val verticalPadding	= (displaySize.height - maxContentHeightWithScale) / 2
        val visualPadding2 = displaySize.height - verticalPadding - maxContentHeightWithScale
        if (verticalPadding > 0) {
            itemDisplayInfos.add(0, createBlankItem(displaySize.width, verticalPadding, false, Color.WHITE))
        }
        if (visualPadding2 > 0) {
            itemDisplayInfos.add(createBlankItem(displaySize.width, visualPadding2, true, Color.WHITE))
        }
        return verticalPadding + maxContentHeightWithScale + visualPadding2
    }

    fun createBlankItem(width: Int, height: Int, showSplitLine: Boolean, backgroundColor: Int): DisplayInfo {
        return BlankItemDisplayInfo(ZegoSize(width, height), showSplitLine, backgroundColor)
    }

    fun logMessage(content: String){
        ZegoDocsSDK.getInstance().log(content)
    }

    /**
     * Runs on first use of the object, after the initializers above it, so the GL probe and the
     * SDK log call happen on whichever thread touches CommonLayoutUtil first.
     */
    init {
        glMaxImageSize = queryGlMaxTextureSize()
        logMessage("get glMaxImageSize: $glMaxImageSize")
    }
}
