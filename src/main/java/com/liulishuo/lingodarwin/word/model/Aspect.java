/*
 * Empty model type that is both serializable and marked DWRetrofitable, with no fields of its own.
 */
package com.liulishuo.lingodarwin.word.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public final class Aspect implements DWRetrofitable, Serializable {
}
