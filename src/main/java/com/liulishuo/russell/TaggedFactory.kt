/*
 * Pairs a caller-given tag with the password step, rebuilt on every build() call.
 */
package com.liulishuo.russell

// 密码登录请求步骤，成功后收窄为认证结果
class TaggedFactory(override val tag: String) : Processor<LoginByPassword> {
    override fun build(): StepFn<LoginByPassword> =
        LoginByPassword.RequestStep.toStep() ifSucceeded AuthResponseNarrowing
}
