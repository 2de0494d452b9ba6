/*
 * Package-private enum of three modes; TypeSwitchMap numbers them 1 to 3 by ordinal.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.view;

enum TYPE {
    LOGIN,
    BIND_MOBILE,
    ONE_TAP
}
