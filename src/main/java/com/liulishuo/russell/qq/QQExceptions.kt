package com.liulishuo.russell.qq

/**
 * The QQ app is not installed, so its login cannot start.
 */
class QQNotInstalledException : Exception("QQ is not installed")

/**
 * The installed QQ app cannot do single sign-on.
 */
class QQSsoNotSupportedException : Exception("QQ SSO is not supported")

/**
 * The user left the QQ login.
 */
class QQLoginCancelledException : com.liulishuo.russell.LoginCancelledException("QQ login is cancelled")
