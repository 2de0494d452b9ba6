package com.liulishuo.uploader.aliyun

/** The name DWUploader gives the factory of the uploader's OkHttpClient. */
typealias ClientFactory = HttpClientFactory
