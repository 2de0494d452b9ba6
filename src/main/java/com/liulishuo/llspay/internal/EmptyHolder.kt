/*
 * A class with no members, so its instances carry no state.
 */
package com.liulishuo.llspay.internal

class EmptyHolder
