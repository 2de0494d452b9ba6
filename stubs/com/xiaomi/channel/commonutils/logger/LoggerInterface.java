// Stand-in for the Xiaomi push SDK (MiPush), not served: only the members the app calls.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
