/*
 * Empty interface with no members; BindingMarkerImpl implements it as is.
 */
package com.liulishuo.lingodarwin.center.binding;

public interface BindingMarker {

}
