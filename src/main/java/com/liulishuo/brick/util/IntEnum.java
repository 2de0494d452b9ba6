package com.liulishuo.brick.util;

/** An enum constant with a fixed int code (e.g. the one stored in a database). */
public interface IntEnum {
    int toInt();
}
