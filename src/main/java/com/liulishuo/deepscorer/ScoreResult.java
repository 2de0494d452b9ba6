package com.liulishuo.deepscorer;

import kotlin.Metadata;

@Metadata
public interface ScoreResult {
	
	ResultType getResultType();
	
	int size();
	
	byte[] bytes();
}
