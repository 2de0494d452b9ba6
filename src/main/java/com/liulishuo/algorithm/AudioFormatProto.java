/*
 * Holds the descriptor data that AudioFormat's reflection relies on: a file descriptor built from
 * embedded data with no dependencies, its first message type used as AudioFormat's descriptor, and
 * an accessor table naming Type, Quality, AudioChannel and AudioSampleRate, initialised in that
 * order.
 */
package com.liulishuo.algorithm;

import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;

public final class AudioFormatProto {

    private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
        new String[]{
            ""
        },
        new Descriptors.FileDescriptor[0]
    );
    static final Descriptors.Descriptor descriptor = getFileDescriptor().getMessageTypes().get(0);
    static final GeneratedMessageV3.FieldAccessorTable
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor,
            new String[]{"Type", "Quality", "AudioChannel", "AudioSampleRate",}
    );

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
