/*
 * Repairs a ProviderModel whose name or avatar is null by building a copy in which each null field
 * takes the value a freshly built default ProviderModel holds.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ProviderModel implements DefaultValueKeeper<ProviderModel> {
    public static final KeepDefaultHelper_ProviderModel INSTANCE = new KeepDefaultHelper_ProviderModel();

    private KeepDefaultHelper_ProviderModel() {
    }

    @Override // com.liulishuo.defaults.DefaultValueKeeper
    public ProviderModel tryKeepDefault(ProviderModel inner) {
        // A null input comes straight back, and nothing is built.
        if (inner == null) {
            return inner;
        }
        // When both fields are set, the same instance is returned rather than a copy.
        if (inner.getName() != null && inner.getAvatar() != null) {
            return inner;
        }
        ProviderModel def = new ProviderModel();
        ProviderModel inner2 = new ProviderModel(inner.getName() == null ? def.getName() : inner.getName(), inner.getAvatar() == null ? def.getAvatar() : inner.getAvatar());
        return inner2;
    }
}
