package com.liulishuo.overlord.corecourse.migrate.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.liulishuo.lingodarwin.app.AppLog;
import com.liulishuo.lingodarwin.center.app.AppContext;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义 RenderersFactory
 *
 */
@SuppressWarnings("all")
public class AppRenderersFactory implements RenderersFactory {

    /**
     * Uses the raw decoder for raw audio and the default decoder lookup for everything else.
     */
    private static class ProxyMediaCodecSelector implements MediaCodecSelector {

        /**
         * Substitutes a fixed decoder for raw PCM audio; every other MIME type, secure or not,
         * goes through the default MediaCodecUtil lookup unchanged.
         */
        @Override
        public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
            // Assumes mimeType is non-null; a null value throws here before any lookup happens.
            if(mimeType.equals(MimeTypes.AUDIO_RAW)) {
                // Raw audio always maps to this decoder name, with null capabilities, whatever
                // requiresSecureDecoder says.
                return Collections.singletonList(MediaCodecInfo.newInstance("OMX.google.raw.decoder", MimeTypes.AUDIO_RAW, MimeTypes.AUDIO_RAW, null, false, false, false, false, false));
            }
            return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        }

        public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
            return MediaCodecUtil.getDecryptOnlyDecoderInfo();
        }
    }

    /**
     * Do not use extension video renderers.
     */
    private static final int EXTENSION_RENDERER_MODE_OFF = 0;
    /**
     * Extension video renderers are indexed after the core video renderer.
     */
    private static final int EXTENSION_RENDERER_MODE_ON = 1;
    /**
     * Extension video renderers are indexed before the core video renderer.
     */
    private static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    /**
     * The default maximum duration for which a video renderer can attempt to seamlessly join an ongoing
     * playback.
     */
    private static final long DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS = 5000;
    /**
     * The number of dropped video frames after which the video event listener is notified.
     */
    private static final int DEFAULT_MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY = 50;

    private final Context context;
    private final long allowedVideoJoiningTimeMs;
    private final int extensionRendererMode;
    private final DrmSessionManager drmSessionManager;
    /**
     * Shared by the video and the MediaCodec audio renderer, so changing the selector changes
     * decoder choice for both.
     */
    MediaCodecSelector mediaCodecSelector = new ProxyMediaCodecSelector();
    private AudioProcessor[] audioProcessors;

    /**
     * @param context A {@link Context}.
     */
    public AppRenderersFactory(Context context) {
        // A null DRM manager means only unprotected content can be rendered; the extension mode
        // defaults to ON.
        this(context, null);
    }

    /**
     * @param context           A {@link Context}.
     * @param drmSessionManager An optional {@link DrmSessionManager}. May be null if protected content is not
     *                          played.
     */
    public AppRenderersFactory(Context context, DrmSessionManager drmSessionManager) {
        this(context, drmSessionManager, EXTENSION_RENDERER_MODE_ON);
    }

    /**
     * @param context           A {@link Context}.
     * @param drmSessionManager An optional {@link DrmSessionManager}. May be null if protected content is not
     *                          played.
     * @param extensionRendererMode The extension renderer mode, which determines if and how extension video
     *                          renderers are used. Note that extensions must be included in the application build for
     *                          them to be used.
     */
    public AppRenderersFactory(Context context, DrmSessionManager drmSessionManager,
                               int extensionRendererMode) {
        this(context, drmSessionManager, extensionRendererMode, DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS);
    }

    /**
     * @param context           A {@link Context}.
     * @param drmSessionManager An optional {@link DrmSessionManager}. May be null if protected content is not
     *                          played.
     * @param extensionRendererMode The extension renderer mode, which determines if and how extension video
     *                          renderers are used. Note that extensions must be included in the application build for
     *                          them to be used.
     */
    public AppRenderersFactory(
            Context context,
            DrmSessionManager drmSessionManager,
            int extensionRendererMode,
            long allowedVideoJoiningTimeMs) {
        // An empty processor array means PCM audio reaches output without extra processing.
        this(context, drmSessionManager, extensionRendererMode, allowedVideoJoiningTimeMs, new AudioProcessor[0]);
    }

    /**
     * @param context             A {@link Context}.
     * @param drmSessionManager   An optional {@link DrmSessionManager}. May be null if protected content is not
     *                            played.
     * @param extensionRendererMode   The extension renderer mode, which determines if and how extension video
     *                            renderers are used. Note that extensions must be included in the application build
     *                            for them to be used.
     * @param allowedVideoJoiningTimeMs The maximum duration for which a
     *                                  video renderer can attempt to seamlessly join an ongoing playback.
     * @param audioProcessorArray The {@link AudioProcessor}s applied to PCM audio before output.
     */
    public AppRenderersFactory(
            Context context,
            DrmSessionManager drmSessionManager,
            int extensionRendererMode,
            long allowedVideoJoiningTimeMs,
            AudioProcessor[] audioProcessorArray) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
        this.allowedVideoJoiningTimeMs = allowedVideoJoiningTimeMs;
        this.audioProcessors = audioProcessorArray;
    }

    /**
     * The drmSessionManager parameter shadows the field, so renderers receive the per-call manager
     * (which may be null), not the one given to the constructor.
     */
    @Override
    public Renderer[] createRenderers(
            Handler eventHandler,
            VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener,
            TextOutput textRendererOutput,
            MetadataOutput metadataRendererOutput) {

        // Order matters: the player indexes renderers by position, so video comes first, then
        // audio, text and metadata.
        ArrayList<Renderer> renderersList = new ArrayList<>();
        buildVideoRenderers(
                context,
                drmSessionManager,
                allowedVideoJoiningTimeMs,
                eventHandler,
                videoRendererEventListener,
                extensionRendererMode,
                renderersList);
        buildAudioRenderers(
                context,
                drmSessionManager,
                getAudioProcessors(),
                eventHandler,
                audioRendererEventListener,
                extensionRendererMode,
                renderersList);
        // Text and metadata outputs are delivered on the looper of eventHandler, so eventHandler
        // must be non-null.
        buildTextRenderers(context, textRendererOutput, eventHandler.getLooper(), extensionRendererMode,
                renderersList);
        buildMetadataRenderers(
                context, metadataRendererOutput, eventHandler.getLooper(), extensionRendererMode, renderersList);
        buildMiscRenderers(context, eventHandler, extensionRendererMode, renderersList);

        // Renderers are ordered as they were appended.
        return renderersList.toArray(new Renderer[renderersList.size()]);
    }

    /**
     * Builds video renderers for use by the player.
     *
     * @param context                  The {@link Context} associated with the player.
     * @param drmSessionManager        An optional DRM session manager.
     * @param allowedVideoJoiningTimeMs The maximum duration in milliseconds for which video renderers can
     *                                  attempt to seamlessly join an ongoing playback.
     * @param eventHandler             A handler to use when delivering events.
     * @param eventListener            An event listener.
     * @param extensionRendererMode    The extension renderer mode.
     * @param out                      An array to which the built renderers should be appended.
     */
    protected void buildVideoRenderers(
            Context context,
            DrmSessionManager drmSessionManager,
            long allowedVideoJoiningTimeMs,
            Handler eventHandler,
            VideoRendererEventListener eventListener,
            int extensionRendererMode,
            ArrayList<Renderer> out) {
        // The false argument lets the renderer play without waiting for DRM sessions.
        MediaCodecVideoRenderer videoRenderer = new MediaCodecVideoRenderer(
                context,
                mediaCodecSelector,
                allowedVideoJoiningTimeMs,
                false,
                eventHandler,
                eventListener,
                DEFAULT_MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
        out.add(videoRenderer);

        // With extensions off, only the MediaCodec video renderer is used.
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_OFF) {
            return;
        }
        // Example: after adding the core renderer, out.size() is 1, so ON inserts at index 1
        // (after it) and PREFER decrements to 0 (before it).
        int extensionRendererIndex = out.size();
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            extensionRendererIndex--;
        }

        try {
            // The extension is loaded by reflection so the app still builds and runs when the
            // library is absent.
            Class<?> data=Class
                    .forName("com.google.android.exoplayer2.ext.vp9.LibvpxVideoRenderer");
            Constructor<?> constructor=data
                    .getConstructor(boolean.class,
                            long.class,
                            Handler.class,
                            VideoRendererEventListener.class,
                            int.class);
            Object rv=constructor.newInstance(
                    true,
                    allowedVideoJoiningTimeMs,
                    eventHandler,
                    eventListener,
                    DEFAULT_MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
            Renderer renderer = (Renderer) rv;
            // Inserted at the computed index, not appended, so PREFER places it ahead of the core
            // renderer.
            out.add(extensionRendererIndex, renderer);
            AppLog.info("DefaultRenderersFactory", "Loaded LibvpxVideoRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds audio renderers for use by the player.
     *
     * @param context                A {@link Context} associated with the player.
     * @param drmSessionManager      An optional DRM session manager.
     * @param audioProcessors        An array of {@link AudioProcessor}s that will process PCM audio before output.
     * @param eventHandler           A handler to use when delivering events.
     * @param eventListener          An event listener.
     * @param extensionRendererMode The extension renderer mode (not used).
     * @param out                    An array to which the built renderers should be appended.
     */
    protected void buildAudioRenderers(
            Context context,
            DrmSessionManager drmSessionManager,
            AudioProcessor[] audioProcessors,
            Handler eventHandler,
            AudioRendererEventListener eventListener,
            int extensionRendererMode,
            ArrayList<Renderer> out) {
        // Extension audio renderers are appended before the MediaCodec one, so when present they
        // are tried first.
        try {
            Class<?> data=Class
                    .forName("com.google.android.exoplayer2.ext.flac.LibflacAudioRenderer");
            Constructor<?> constructor=data
                    .getConstructor(Handler.class,AudioRendererEventListener.class,AudioProcessor[].class);
            Object rv=constructor.newInstance(eventHandler, eventListener, audioProcessors);
            Renderer renderer = (Renderer) rv;
            out.add(renderer);
            AppLog.info("DefaultRenderersFactory", "Loaded LibflacAudioRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }

        // This second extension is looked up independently; either, both or neither may be added.
        try {
            Class<?> data=Class
                    .forName("com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer");
            Constructor<?> constructor=data
                    .getConstructor(Handler.class, AudioRendererEventListener.class,AudioProcessor[].class);
            Object rv=constructor.newInstance(eventHandler, eventListener, audioProcessors);
            Renderer renderer = (Renderer) rv;
            out.add(renderer);
            AppLog.info("DefaultRenderersFactory", "Loaded FfmpegAudioRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }

        // Always appended last as the fallback audio renderer, and it receives the same processors
        // as the extension renderers.
        out.add(
                new MediaCodecAudioRenderer(AppContext.getApp(),
                        mediaCodecSelector,
                        eventHandler,
                        eventListener,
                        AudioCapabilities.getCapabilities(context),
                        audioProcessors));
    }

    /**
     * Builds text renderers for use by the player.
     *
     * @param context         The {@link Context} associated with the player.
     * @param output          An output for the renderers.
     * @param outputLooper    The looper associated with the thread on which the output should be called.
     * @param extensionRendererMode The extension renderer mode.
     * @param out             An array to which the built renderers should be appended.
     */
    protected void buildTextRenderers(
            Context context,
            TextOutput output,
            Looper outputLooper,
            int extensionRendererMode,
            ArrayList<Renderer> out) {
        // Exactly one text renderer; the extension mode is ignored.
        out.add(new TextRenderer(output, outputLooper));
    }

    /**
     * Builds metadata renderers for use by the player.
     *
     * @param context         The {@link Context} associated with the player.
     * @param output          An output for the renderers.
     * @param outputLooper    The looper associated with the thread on which the output should be called.
     * @param extensionRendererMode The extension renderer mode.
     * @param out             An array to which the built renderers should be appended.
     */
    protected void buildMetadataRenderers(
            Context context,
            MetadataOutput output,
            Looper outputLooper,
            int extensionRendererMode,
            ArrayList<Renderer> out) {
        out.add(
                new MetadataRenderer(output, outputLooper));
    }

    /**
     * Returns the {@link AudioProcessor}s passed to the constructor, which will process PCM audio buffers
     * before output.
     */
    protected AudioProcessor[] getAudioProcessors() {
        // Returns the array itself, so later changes by the caller are seen by renderers created
        // afterwards.
        return audioProcessors;
    }

    /**
     * Builds any miscellaneous renderers used by the player.
     *
     * @param context         The {@link Context} associated with the player.
     * @param output          The event handler.
     * @param extensionRendererMode The extension renderer mode.
     * @param out             An array to which the built renderers should be appended.
     */
    protected void buildMiscRenderers(
            Context context,
            Handler output,
            int extensionRendererMode,
            ArrayList<Renderer> out) {
        // Do nothing.
    }
}
