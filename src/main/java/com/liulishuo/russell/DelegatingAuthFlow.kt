/*
 * An AuthFlow forwarded to delegate, using delegate's nested scope or a new root scope.
 */
package com.liulishuo.russell

class DelegatingAuthFlow(delegate: AuthFlow) : AuthScope by (delegate as? AuthScope)?.nestedScope()
?: AuthScope.root.newScope(), AuthFlow by delegate
