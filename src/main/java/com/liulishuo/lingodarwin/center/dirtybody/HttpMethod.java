/*
 * Four HTTP methods, each with a fixed int code from 0 to 3 through IntEnum.
 */
package com.liulishuo.lingodarwin.center.dirtybody;

import com.liulishuo.brick.util.IntEnum;
import com.liulishuo.brick.util.IntEnumUtils;

import java.util.Map;

/**
 * Http的方法，类型安全
 */
public enum HttpMethod implements IntEnum {

  GET {
    @Override
    public int toInt() {
      return 0;
    }
  },
  DELETE {
    @Override
    public int toInt() {
      return 1;
    }
  },
  PUT {
    @Override
    public int toInt() {
      return 2;
    }
  },
  POST {
    @Override
    public int toInt() {
      return 3;
    }
  };

  private static Map<Integer, HttpMethod> instanceMap = IntEnumUtils.toInstanceMap(HttpMethod.class);

  /**
   * Looks the code up in a map that IntEnumUtils builds when the class loads; a code with no entry
   * yields null.
   */
  public static HttpMethod valueOf(int value) {
    return instanceMap.get(value);
  }
}
