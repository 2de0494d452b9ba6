/*
 * Declares no members of its own; it only extends the relocated protobuf MessageOrBuilder.
 */
package com.liulishuo.highlight;

import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public interface TextHighlightOrBuilder extends MessageOrBuilder {
}
