/*
 * Protobuf enum of dictionary kinds with wire numbers 0 to 3, encoded and decoded through Wire by
 * its nested adapter.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DictKind
  implements WireEnum
{
  UNKNOWN_DICT(0),  PRONCO(1),  OXFORD(2),  PILOT(3);
  
  public static final ProtoAdapter<DictKind> ADAPTER = new DictKindAdapter();
  private final int value;
  
  private DictKind(int value)
  {
    this.value = value;
  }
  
  /**
   * Inverse of getValue for the four known numbers; any other number, such as 4, gives null rather
   * than UNKNOWN_DICT, so callers need a null check.
   */
  public static DictKind fromValue(int value)
  {
    switch (value)
    {
    default: 
      return null;
    case 0: 
      return UNKNOWN_DICT;
    case 1: 
      return PRONCO;
    case 2: 
      return OXFORD;
    case 3: 
      return PILOT;
    }
  }
  
  @Override
  public int getValue()
  {
    return this.value;
  }
  
  private static final class DictKindAdapter
    extends EnumAdapter<DictKind>
  {
    DictKindAdapter()
    {
      super(DictKind.class);
    }
    
    @Override
    protected DictKind fromValue(int value)
    {
      return DictKind.fromValue(value);
    }
  }
}
