/*
 * Defines a scope that binds processing steps to implementations and creates invokers for them;
 * Companion reaches a singleton whose createDefault supplies a starting scope.
 */
package com.liulishuo.russell;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public interface AuthScope {

    ActionBinderDefaults Companion = ActionBinderDefaults.INSTANCE;

    final class ActionBinderDefaults {

        static final AuthScope.ActionBinderDefaults INSTANCE =
                new AuthScope.ActionBinderDefaults();

        private ActionBinderDefaults() {

        }

        public final AuthScope createDefault() {
            // The default scope is a ProcessorRegistry seeded with an empty, read-only Kotlin map.
            Map emptyMap = MapsKt.emptyMap();
            return new ProcessorRegistry(emptyMap);
        }
    }

    <T, R> Function0<Unit> bindAction(ProcessStep<T, ? extends R> step, ProcessorStep<T, R> stepImpl);

    <T, R> RequestInvoker<T, R> createInvoker(ProcessStep<T, ? extends R> step);

    AuthScope withConfig();
}
