package com.liulishuo.lingodarwin.center.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.LingoRenderersFactory;
import com.liulishuo.r128normlizer.R128AudioProcessor;

/**
 * The app's audio player: lingoplayer's audio player whose sound passes through the app's noise
 * suppression and R128 loudness processors, each switched on or off for the source loaded next.
 */
public class LingoPlayer extends LingoAudioPlayer {
    // Set by createRenderersFactory, which the super constructor calls: they take no initialiser.
    private NoiseSuppressionProcessor noiseProcessor;
    private R128AudioProcessor r128Processor;

    public LingoPlayer(Context context) {
        super(context);
    }

    @Override
    protected RenderersFactory createRenderersFactory(Context context) {
        noiseProcessor = new NoiseSuppressionProcessor();
        r128Processor = new R128AudioProcessor();
        final AudioProcessor[] processors = new AudioProcessor[]{noiseProcessor, r128Processor};
        return new LingoRenderersFactory(context) {
            @Override
            protected AudioProcessor[] buildAudioProcessors() {
                return processors;
            }
        };
    }

    /** The switches take effect when the next source is loaded. */
    protected void setProcessors(boolean noiseCancelEnabled, boolean r128Enabled) {
        noiseProcessor.setActive(noiseCancelEnabled);
        r128Processor.setActive(r128Enabled);
    }

    /**
     * Loads [source] without playing it, loudness-normalised when [r128Enabled]. A live source is
     * handled as any other.
     */
    public void setSource(Uri source, boolean isLive, boolean r128Enabled) {
        setProcessors(false, r128Enabled);
        prepare(source, false);
    }

    /** Loads [uri] without playing it, with the processors off. */
    public void prepare(Uri uri) {
        setProcessors(false, false);
        prepare(uri, false);
    }

    /** The source loaded last, or null. */
    public Uri getCurrentUri() {
        return uri;
    }
}
