package com.liulishuo.overlord.corecourse.migrate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import io.reactivex.Observable

/**
 * waiting for view to be drawn
 */
fun waitForViewToBeDrawn(view: View): Observable<String> = createDrawWaiter(view)

/**
 * capture the view itself
 */
fun captureView(view: View): Bitmap = captureViewBitmap(view)

/**
 * Emits once, 500 ms after subscription, unless disposed before.
 */
private fun createDrawWaiter(view: View): Observable<String> {
    // Held outside create so doAfterTerminate can remove the same Runnable.
    var callback: Runnable? = null
    return Observable.create<String> { emitter ->
        callback = Runnable { if (!emitter.isDisposed) emitter.onNext("") }
        // A fixed 500 ms delay is assumed to be enough for layout and drawing.
        view.postDelayed(callback, 500)
    }.doAfterTerminate {
        // drop the pending callback
        view.removeCallbacks(callback)
    }
}

/**
 * Copies the drawing cache into a new ARGB_8888 bitmap because the cache is destroyed right after.
 */
private fun captureViewBitmap(view: View): Bitmap {
    // using drawing cache
    view.isDrawingCacheEnabled = true
    val bmp = view.drawingCache
    // Throws if drawingCache is null, for example on a view with zero size.
    ViewBitmapRenderer::class.java.logInfo("captured bmp width:%s, height:%s", bmp.width, bmp.height)

    val captured = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(captured)
    canvas.drawBitmap(bmp, 0f, 0f, null)

    view.isDrawingCacheEnabled = false
    view.destroyDrawingCache()
    return captured
}
