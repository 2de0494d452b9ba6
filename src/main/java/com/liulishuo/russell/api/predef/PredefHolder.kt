/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.liulishuo.russell.api.predef

class PredefHolder
