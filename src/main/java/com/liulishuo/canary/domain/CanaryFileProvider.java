package com.liulishuo.canary.domain;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

// The fileProvider used in the library
@Keep
public final class CanaryFileProvider extends FileProvider {
}
