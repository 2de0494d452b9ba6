/*
 * Binds QiniuImageLoader's type parameter to QiniuImageBuilder itself; both constructors forward a
 * Context or ImageView and the source URL unchanged.
 */
package com.liulishuo.lingodarwin.center.image

import android.content.Context
import android.widget.ImageView
import com.liulishuo.qiniuimageloader.QiniuImageLoader

/**
 * Wrapper of QiniuImageLoader.
 */
class QiniuImageBuilder : QiniuImageLoader<QiniuImageBuilder> {
    constructor(context: Context, oriUrl: String) : super(context, oriUrl)
    constructor(imageView: ImageView, oriUrl: String) : super(imageView, oriUrl)
}
