package com.liulishuo.algorithm;

import com.liulishuo.relocate.protobuf.bp;

public interface AudioFormatOrBuilder extends bp {
}
