/*
 * Empty implementation of BindingMarker that adds no members or behaviour.
 */
package com.liulishuo.lingodarwin.center.binding.impl;

import com.liulishuo.lingodarwin.center.binding.BindingMarker;

public class BindingMarkerImpl implements BindingMarker {

}
