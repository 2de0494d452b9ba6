// Stand-in for the mobile-auth (Ali number authentication) SDK's com.mobile.auth.gatewayauth.model.TokenRet
// (not served): the result of a token request. The tree only carries it in its failure exceptions and calls
// none of its members.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
}
