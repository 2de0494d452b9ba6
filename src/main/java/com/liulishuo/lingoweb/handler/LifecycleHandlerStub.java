/*
 * Empty class with no fields or methods to call.
 */
package com.liulishuo.lingoweb.handler;

public class LifecycleHandlerStub {
}
