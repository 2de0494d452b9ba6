/*
 * Function object wrapping a string-keyed map into a RussellUser.SocialAccount.
 */
package com.liulishuo.russell

internal object SocialAccountFactory : (Map<String, Any?>) -> RussellUser.SocialAccount by { value ->
  RussellUser.SocialAccount(value)
}
