/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.liulishuo.russell

class AuthStub
