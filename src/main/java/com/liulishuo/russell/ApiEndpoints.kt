package com.liulishuo.russell

/**
 * The paths RequestVerificationCode posts to, taken from [Endpoints.ApiEndpoints]: a code request
 * (plain, bind mobile or bind email, told apart by the authFlow field of its params) starts an
 * auth flow, and verifying a mobile answers the challenge of an earlier session.
 */
class ApiEndpoints private constructor() {
    fun bindPath(): String = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

    fun verifyMobilePath(): String = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

    companion object {
        @JvmStatic
        val instance = ApiEndpoints()
    }
}
