// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): the
// library's internal hook that the session screen calls as it is created (c_2.bTe, a name of the
// shipped library). The call returns nothing and its caller reads nothing from it; with the
// stand-in's downloads there is nothing for it to prepare.
package com.liulishuo.okdownload.core;

public final class c_2 {
    private c_2() {
    }

    public static void bTe() {
    }
}
