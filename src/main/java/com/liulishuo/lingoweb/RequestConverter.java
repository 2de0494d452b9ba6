/*
 * Turns the raw parameter string sent from JavaScript into the argument object for a bridge
 * method.
 */
package com.liulishuo.lingoweb;

public interface RequestConverter <T> {

    T parse(String request) throws Exception;
}
