package com.liulishuo.overlord.corecourse.migrate.cctab;

/* Processor
 *
 * 处理链中的一环：`process` 判断能否消费该模型，能则调用 `consume` 消费它；`next` 返回链中的下一个 Processor。
 */
public interface Processor<P> {

    /**
     * Returns true when this link handled the model.
     */
    boolean process(P po);

    void consume(P po);

    Processor<P> next();
}
