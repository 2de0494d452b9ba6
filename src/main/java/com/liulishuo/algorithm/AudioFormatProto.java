package com.liulishuo.algorithm;

import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;

public final class AudioFormatProto {

    private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.a(
        new String[]{
            ""
        },
        new Descriptors.FileDescriptor[0]
    );
    static final Descriptors.a_2 descriptor = getFileDescriptor().Yx().get(0);
    static final GeneratedMessageV3.e
        fieldAccessorTable = new GeneratedMessageV3.e(descriptor,
            new String[]{"Type", "Quality", "AudioChannel", "AudioSampleRate",}
    );

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
