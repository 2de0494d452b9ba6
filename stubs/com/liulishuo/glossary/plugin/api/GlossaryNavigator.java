// Stand-in for the maker's glossary plugin api (com.liulishuo.glossary.plugin.api, no file in the tree):
// the plugin interface that opens the glossary (word book), looked up through PluginManager.
package com.liulishuo.glossary.plugin.api;

import android.app.Activity;

public interface GlossaryNavigator {
    void openGlossary(Activity activity);
}
