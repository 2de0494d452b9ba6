/*
 * Builds the renderer array for an ExoPlayer instance by filling one list in a fixed order (video,
 * audio, text, metadata, then any extra renderers) and returning it as an array. Video and audio
 * each get a MediaCodec renderer that uses the shared mediaCodecSelector. When LingoPlayerConfig
 * reports the SoftWare codec type, extension renderers found by class name are inserted ahead of
 * that renderer. The protected build methods and buildAudioProcessors are hooks a subclass can
 * override to change any stage.
 */
package com.liulishuo.lingoplayer;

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

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LingoRenderersFactory implements RenderersFactory {

    private final Context context;
    /**
     * Allowed joining time in milliseconds; it reaches only the video renderers (MediaCodec and
     * extension) and is 5000 when the one-argument constructor is used.
     */
    private final long allowedJoiningTimeMs;
    /**
     * Decoder selector shared by the MediaCodec video and audio renderers. For any MIME type but
     * raw audio it returns whatever MediaCodecUtil finds on the device; for raw audio it answers
     * without a query, with one fixed decoder entry built from a literal name and a null
     * capabilities argument.
     */
    private MediaCodecSelector mediaCodecSelector = new MediaCodecSelector() {
        @Override
        public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
                throws MediaCodecUtil.DecoderQueryException {
            // mimeType must be non-null, since equals is called on it.
            if (!mimeType.equals(MimeTypes.AUDIO_RAW)) {
                return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
            } else {
                // An immutable one-element list; the raw MIME string is passed as both the type
                // and the codec MIME type, and every boolean flag is false.
                return Collections.singletonList(MediaCodecInfo.newInstance("OMX.google.raw.decoder", MimeTypes.AUDIO_RAW, MimeTypes.AUDIO_RAW, null, false, false, false, false, false));
            }
        }

        public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
            return MediaCodecUtil.getDecryptOnlyDecoderInfo();
        }
    };

    public LingoRenderersFactory(Context context) {
        this(context, 5000L);
    }

    public LingoRenderersFactory(Context context,
                                 long allowedVideoJoiningTimeMs) {
        this.context = context;
        this.allowedJoiningTimeMs = allowedVideoJoiningTimeMs;
    }

    /**
     * The list order becomes the array order: video first, then audio, text, metadata, and
     * whatever buildOtherRenderers adds last. Both DRM arguments are null. eventHandler must be
     * non-null because its looper is read for the text and metadata outputs. buildAudioProcessors
     * runs once per call, so one processor array is shared by the MediaCodec audio renderer and
     * every audio extension.
     */
    @Override
    public Renderer[] createRenderers(
            Handler eventHandler,
            VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener,
            TextOutput textRendererOutput,
            MetadataOutput metadataRendererOutput) {
        ArrayList<Renderer> renderersList = new ArrayList<>();
        buildVideoRenderers(context, null, allowedJoiningTimeMs, eventHandler, videoRendererEventListener, renderersList);
        buildAudioRenderers(context, null, buildAudioProcessors(), eventHandler, audioRendererEventListener, renderersList);
        buildTextRenderers(context, textRendererOutput, eventHandler.getLooper(), renderersList);
        buildMetadataRenderers(context, metadataRendererOutput, eventHandler.getLooper(), renderersList);
        buildOtherRenderers(context, eventHandler, renderersList);

        return renderersList.toArray(new Renderer[renderersList.size()]);
    }

    /**
     * Adds the MediaCodec video renderer, then tries two extension renderers by reflection and
     * inserts each one in front of it, but only for the SoftWare primary codec type.
     */
    protected void buildVideoRenderers(Context context,
                                       DrmSessionManager drmSessionManager,
                                       long allowedJoiningTimeMs,
                                       Handler eventHandler,
                                       VideoRendererEventListener eventListener,
                                       ArrayList<Renderer> renderersList) {
        MediaCodecVideoRenderer videoRenderer = new MediaCodecVideoRenderer(context, mediaCodecSelector,
                allowedJoiningTimeMs, false, eventHandler, eventListener, 50);
        renderersList.add(videoRenderer);
        // Any other primary codec type leaves the MediaCodec renderer as the only video renderer.
        if (LingoPlayerConfig.getPrimaryCodecType() != LingoPlayerConfig.CodecType.SoftWare) {
            return;
        }

        // Insertion starts at the MediaCodec renderer's own index so that extensions land before
        // it. Example with the empty list createRenderers passes: MediaCodec is at 0; the first
        // extension, if found, goes to 0 and the index becomes 1; libvpx then goes to 1, giving
        // [first extension, libvpx, MediaCodec]. If the first class is absent, libvpx goes to 0.
        int extensionRendererIndex = renderersList.size() - 1;
        try {
            // Requires a public constructor taking exactly (boolean, long, Handler,
            // VideoRendererEventListener, int).
            Class<?> clazz = Class.forName("com.liulishuo.android.exoplayer2.ext.ffmpeg.video.c");
            Constructor<?> constructor =
                    clazz.getConstructor(
                            new Class<?>[]{
                                    boolean.class,
                                    long.class,
                                    Handler.class,
                                    VideoRendererEventListener.class,
                                    int.class
                            });
            Renderer itRenderer =
                    (Renderer)
                            constructor.newInstance(
                                    true,
                                    allowedJoiningTimeMs,
                                    eventHandler,
                                    eventListener,
                                    50);
            // Post-increment, so that the next extension lands after this one and still before
            // MediaCodec.
            renderersList.add(extensionRendererIndex++, itRenderer);
        } catch (ClassNotFoundException e) {
            // Extension not included in the build
        } catch (Exception e) {
            // Only a missing class is tolerated; any failure after the class is found (wrong
            // constructor, failed instantiation) escapes createRenderers as a RuntimeException.
            throw new RuntimeException(e);
        }

        try {
            Class<?> clazz =
                    Class.forName("com.google.android.exoplayer2.ext.vp9.LibvpxVideoRenderer");
            Constructor<?> constructor =
                    clazz.getConstructor(
                            new Class<?>[] {
                                    boolean.class,
                                    long.class,
                                    Handler.class,
                                    VideoRendererEventListener.class,
                                    int.class
                            });
            Renderer renderer =
                    (Renderer)
                            constructor.newInstance(
                                    true,
                                    allowedJoiningTimeMs,
                                    eventHandler,
                                    eventListener,
                                    50);
            renderersList.add(extensionRendererIndex, renderer);
            LingoLog.info("LingoRenderersFactory", "Loaded LibvpxVideoRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same pattern as video: one MediaCodec audio renderer, then extensions inserted
     * ahead of it.
     */
    protected void buildAudioRenderers(
            Context context,
            DrmSessionManager drmSessionManager,
            AudioProcessor[] audioProcessors,
            Handler eventHandler,
            AudioRendererEventListener eventListener,
            ArrayList<Renderer> renderersList) {

        renderersList.add(
                new MediaCodecAudioRenderer(
                        context,
                        mediaCodecSelector,
                        eventHandler,
                        eventListener,
                        AudioCapabilities.getCapabilities(context),
                        audioProcessors));

        // Audio extensions depend on the secondary codec type; the primary type plays no part
        // here.
        if (LingoPlayerConfig.getSecondaryCodecType() != LingoPlayerConfig.CodecType.SoftWare) {
            return;
        }

        // Extensions.
        int extensionRendererIndex = renderersList.size() - 1;

        // Extensions are inserted at the MediaCodec audio renderer's index in the order Opus,
        // FLAC, FFmpeg. Example after one video renderer: MediaCodec audio sits at 1, and with all
        // three classes present the list becomes [video, Opus, FLAC, FFmpeg, MediaCodec audio]. A
        // missing class leaves no gap.
        try {
            Class<?> clazz =
                    Class.forName("com.google.android.exoplayer2.ext.opus.LibopusAudioRenderer");
            // Each audio extension needs a public (Handler, AudioRendererEventListener,
            // AudioProcessor[]) constructor and, unlike the MediaCodec renderer, receives no
            // context.
            Constructor<?> constructor =
                    clazz.getConstructor(
                            new Class<?>[] {
                                    Handler.class, AudioRendererEventListener.class, AudioProcessor[].class
                            });
            Renderer renderer =
                    (Renderer)
                            constructor.newInstance(eventHandler, eventListener, audioProcessors);
            renderersList.add(extensionRendererIndex++, renderer);
            LingoLog.info("LingoRenderersFactory", "Loaded LibopusAudioRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }

        try {
            Class<?> clazz = Class.forName("com.google.android.exoplayer2.ext.flac.LibflacAudioRenderer");
            Constructor<?> constructor =
                    clazz.getConstructor(
                            new Class<?>[] {
                                    Handler.class, AudioRendererEventListener.class, AudioProcessor[].class
                            });
            Renderer renderer =
                    (Renderer)
                            constructor.newInstance(eventHandler, eventListener, audioProcessors);
            renderersList.add(extensionRendererIndex++, renderer);
            LingoLog.info("LingoRenderersFactory", "Loaded LibflacAudioRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }

        try {
            Class<?> clazz = Class.forName("com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer");
            Constructor<?> constructor =
                    clazz.getConstructor(
                            new Class<?>[] {
                                    Handler.class, AudioRendererEventListener.class, AudioProcessor[].class
                            });
            Renderer renderer =
                    (Renderer)
                            constructor.newInstance(eventHandler, eventListener, audioProcessors);
            renderersList.add(extensionRendererIndex, renderer);
            LingoLog.info("LingoRenderersFactory", "Loaded FfmpegAudioRenderer.");
        } catch (ClassNotFoundException e) {
            // Expected if the app was built without the extension.
        } catch (Exception e) {
            // The extension is present, but instantiation failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Text is delivered on outputLooper, which createRenderers takes from the event handler.
     */
    protected void buildTextRenderers(
            Context context,
            TextOutput output,
            Looper outputLooper,
            ArrayList<Renderer> renderersList) {
        renderersList.add(new TextRenderer(output, outputLooper));
    }

    /**
     * Metadata is delivered on the event handler's looper, just as text is.
     */
    protected void buildMetadataRenderers(
            Context context,
            MetadataOutput output,
            Looper outputLooper,
            ArrayList<Renderer> renderersList) {
        renderersList.add(new MetadataRenderer(output, outputLooper));
    }

    /**
     * The default empty array means no extra audio processing. An override's processors are shared
     * by every audio renderer built in the same call.
     */
    protected AudioProcessor[] buildAudioProcessors() {
        return new AudioProcessor[0];
    }

    /**
     * Empty hook; anything a subclass adds here ends up after the metadata renderer, at the end of
     * the array.
     */
    protected void buildOtherRenderers(Context context,
                                       Handler eventHandler,
                                       ArrayList<Renderer> renderersList) {
    }
}
