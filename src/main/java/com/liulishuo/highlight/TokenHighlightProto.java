/*
 * Builds the protobuf file descriptor for the highlight messages once, when the class loads. From
 * it come the message descriptors and reflection accessor tables that generated classes such as
 * TokenHighlight look up. Types are picked by position: top-level index 0 with its nested type 0,
 * then indices 1 and 2. RangeProto's descriptor is listed as a dependency, so RangeProto's static
 * block runs first. Each accessor table names its type's fields in field order.
 */
package com.liulishuo.highlight;

import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;

public final class TokenHighlightProto {
    private static Descriptors.FileDescriptor fileDescriptor;
    static final Descriptors.Descriptor resultDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable resultFieldAccessorTable;
    static final Descriptors.Descriptor mapEntryDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable mapEntryFieldAccessorTable;
    static final Descriptors.Descriptor highlightDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable highlightFieldAccessorTable;
    static final Descriptors.Descriptor taggedRangesDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable taggedRangesFieldAccessorTable;
    static {
        String[] descriptorData = {
                ""
        };
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                        com.liulishuo.highlight.RangeProto.getFileDescriptor(),
                });
        // These positions must follow the order of message types in the descriptor data;
        // reordering that data without updating the indices binds the wrong types.
        resultDescriptor = getFileDescriptor().getMessageTypes().get(0);
        resultFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                resultDescriptor,
                new String[] { "TaggedTokenRanges", "PerTokenHighlight", "RenderedHtml", });
        // Map entry type nested in the result message, with Key and Value fields.
        mapEntryDescriptor =
                resultDescriptor.getNestedTypes().get(0);
        mapEntryFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                mapEntryDescriptor,
                new String[] { "Key", "Value", });
        highlightDescriptor = getFileDescriptor().getMessageTypes().get(1);
        highlightFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                highlightDescriptor,
                new String[] { "TaggedByteRanges", });
        taggedRangesDescriptor = getFileDescriptor().getMessageTypes().get(2);
        taggedRangesFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                taggedRangesDescriptor,
                new String[] { "Tag", "Range", });
        com.liulishuo.highlight.RangeProto.getFileDescriptor();
    }
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
