/*
 * Common protobuf read interface for message and builder; adds nothing to MessageOrBuilder.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public interface WeakFormOrBuilder extends MessageOrBuilder {
}
