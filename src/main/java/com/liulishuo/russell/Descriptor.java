/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.liulishuo.russell;

public interface Descriptor {
}
