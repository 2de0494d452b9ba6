package com.liulishuo.lingodarwin.word.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

import kotlin.i;

/**
 * Carries no fields, so serializing it stores only its type.
 */
@i
public final class Aspect implements DWRetrofitable, Serializable {
}
