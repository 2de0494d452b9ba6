package com.liulishuo.lingodarwin.course.assets;

import com.liulishuo.lingodarwin.course.assets.error.AssetError;
import com.liulishuo.okdownload.DownloadContext;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface AssetDownloader {
    void download(List<? extends Asset> assets, AssetsFetchPriority priority, Function2<? super List<? extends Asset>, ? super List<? extends Asset>, Unit> onFinished, Function1<? super AssetError, Unit> onError, Function2<? super List<? extends Asset>, ? super List<AssetError>, Unit> onFailures, DownloadContext.QueueSet option);

    public final class DefaultImpls {
        // Fills in the default arguments for the parameters flagged in mask.
        public static void download$default(AssetDownloader assetDownloader, List list, AssetsFetchPriority normal, Function2 onFinished, Function1 onError, Function2 onFailures, DownloadContext.QueueSet option, int mask, Object handler) {
            // A non-null handler marks a super call, which this default-argument path does not
            // support.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: download");
            }
            // Bit 2 flags priority as omitted, so it becomes NORMAL; bit 1 (the list) has no
            // default and is ignored.
            if ((mask & 2) != 0) {
                normal = AssetsFetchPriority.NORMAL;
            }
            // Bits 4, 8 and 16 turn the callbacks to null; bit 32 gives a fresh QueueSet() for option.
            // Example: mask 6 uses NORMAL and a null onFinished.
            assetDownloader.download(list, normal, (mask & 4) != 0 ? (Function2) null : onFinished, (mask & 8) != 0 ? (Function1) null : onError, (mask & 16) != 0 ? (Function2) null : onFailures, (mask & 32) != 0 ? new DownloadContext.QueueSet() : option);
        }
    }
}
