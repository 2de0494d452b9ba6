package com.liulishuo.russell.internal

/**
 * Marks a group of sign-in settings of one provider (WeChat, QQ, Weibo, Huawei) in the predefined
 * constants.
 */
interface OrderExtras
