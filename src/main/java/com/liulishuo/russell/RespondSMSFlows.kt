package com.liulishuo.russell

/**
 * The SMS sign-in as a processor the screens start (toSingle with an activity and the geetest
 * binding).
 */
object RespondSMSFlows {
    /**
     * Requests an SMS code for a mobile (the pair's first; the second says whether it signs up) and
     * turns the server's SMS challenge into a [RespondSMSWithoutCode], which then takes the code the
     * user enters. Any other challenge is a failure.
     */
    fun respondSMSProcessor(): ProcessorSource<GeetestValue<Pair<String, Boolean>>, RespondSMSWithoutCode> {
        val respond = RespondSmsWithoutCodeMapper(asProcessor(getSmsWithGeetestFlow()))
        return ProcessorSource.create { input, flow, android, callback ->
            val value = input.result
            val (mobile, isSignup) = value.value
            val request = RequestVerificationCode(mobile, RequestVerificationCode.Api.BindApi.Unbound, isSignup)
            respond(input.withResult(GeetestValue(value.activity, value.gt3Bind, request)), flow, android, callback)
        }
    }
}
