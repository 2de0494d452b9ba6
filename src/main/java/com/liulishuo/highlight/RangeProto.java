/*
 * Builds the range message's protobuf file descriptor once, when the class loads, along with the
 * reflection accessor table for its Begin and End fields. getFileDescriptor exposes the descriptor
 * to dependents such as TokenHighlightProto.
 */
package com.liulishuo.highlight;

import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;

public final class RangeProto {
    private static Descriptors.FileDescriptor fileDescriptor;
    static final Descriptors.Descriptor rangeDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable rangeFieldAccessorTable;
    static {
        String[] descriptorData = {
                ""
        };
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                });
        // Picks the type by position, so the range message must stay the first type in the
        // descriptor data.
        rangeDescriptor = getFileDescriptor().getMessageTypes().get(0);
        rangeFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                rangeDescriptor,
                new String[] { "Begin", "End", });
    }
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
