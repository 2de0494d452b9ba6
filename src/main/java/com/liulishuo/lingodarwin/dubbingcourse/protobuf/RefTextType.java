/*
 * Protobuf enum with three constants numbered 0 to 2, used directly as a field type with no
 * enclosing message. Its adapter decodes wire numbers through fromValue.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RefTextType implements WireEnum {
  UNKNOWN(0),

  TEXT(1),

  // 课程 段落
  COURSE_SCRIPT(2);

  public static final ProtoAdapter<RefTextType> ADAPTER = new ProtoAdapter_RefTextType();

  private final int value;

  RefTextType(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number other than 0, 1 or 2.
   */
  public static RefTextType fromValue(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return TEXT;
      case 2: return COURSE_SCRIPT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RefTextType extends EnumAdapter<RefTextType> {
    ProtoAdapter_RefTextType() {
      super(RefTextType.class);
    }

    @Override
    protected RefTextType fromValue(int value) {
      return RefTextType.fromValue(value);
    }
  }
}
