/*
 * Interface shared by AudioFormat and its Builder, adding no members beyond MessageOrBuilder.
 */
package com.liulishuo.algorithm;

import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public interface AudioFormatOrBuilder extends MessageOrBuilder {
}
