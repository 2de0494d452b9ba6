package com.liulishuo.canary.domain;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import kotlin.Metadata;

// The fileProvider used in the library
@Metadata
@Keep
public final class CanaryFileProvider extends FileProvider {
}
