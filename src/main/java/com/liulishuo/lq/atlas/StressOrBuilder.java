/*
 * Adds no accessors beyond those inherited from MessageOrBuilder.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public interface StressOrBuilder extends MessageOrBuilder {
}
