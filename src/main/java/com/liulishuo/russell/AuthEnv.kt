package com.liulishuo.russell

/**
 * The environment an auth flow runs in (endpoint, app id, platform, device, pool, prelude,
 * network); callers name AuthBase by this name.
 */
typealias AuthEnv = AuthBase
