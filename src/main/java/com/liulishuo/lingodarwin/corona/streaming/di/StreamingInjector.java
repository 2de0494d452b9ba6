/*
 * Singleton factory that builds the streaming data source. It combines a Zego-based streaming
 * client with the default room context source inside a DelegatingStreamingDataSource.
 */
package com.liulishuo.lingodarwin.corona.streaming.di;

import com.liulishuo.lingodarwin.corona.streaming.data.DefaultRoomContextDataSource;
import com.liulishuo.lingodarwin.corona.streaming.data.DelegatingStreamingDataSource;
import com.liulishuo.lingodarwin.corona.streaming.data.zego.ZegoStreamingClient;

public final class StreamingInjector {
    /**
     * Single shared instance; the private constructor prevents any other instance from being
     * created.
     */
    public static final StreamingInjector INSTANCE = new StreamingInjector();

    private StreamingInjector() {
    }

    public final DelegatingStreamingDataSource provideStreamingDataSource() {
        // Creates a new client and a new context source on every call, so separate data sources
        // never share a client.
        return new DelegatingStreamingDataSource(new ZegoStreamingClient(), new DefaultRoomContextDataSource());
    }
}
