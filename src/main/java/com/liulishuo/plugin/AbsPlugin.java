package com.liulishuo.plugin;

/**
 * A plugin whose api is the order service it creates: {@link #createOrderService()} is its api
 * hook. Java, like {@link Plugin}, which it extends.
 */
public interface AbsPlugin extends Plugin {

    Object createOrderService();

    @Override
    default Object getApi() {
        return createOrderService();
    }
}
