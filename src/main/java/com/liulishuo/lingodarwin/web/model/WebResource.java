package com.liulishuo.lingodarwin.web.model;

import kotlin.Metadata;

@Metadata
public abstract class WebResource {
}
