package com.liulishuo.deepscorer;

import kotlin.Metadata;

@Metadata
public enum ResultType {
	Readaloud, Telis;
}
