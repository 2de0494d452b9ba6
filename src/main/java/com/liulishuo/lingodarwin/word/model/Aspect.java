package com.liulishuo.lingodarwin.word.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

import kotlin.Metadata;

/**
 * Carries no fields, so serializing it stores only its type.
 */
@Metadata
public final class Aspect implements DWRetrofitable, Serializable {
}
