/*
 * Abstract class with no members, so it can only be extended.
 */
package com.liulishuo.lingodarwin.web.model;

public abstract class WebResource {
}
