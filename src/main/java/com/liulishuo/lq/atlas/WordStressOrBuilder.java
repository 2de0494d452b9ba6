/*
 * Extends MessageOrBuilder and adds no methods, constants or nested types.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public interface WordStressOrBuilder extends MessageOrBuilder {
}
