// Stand-in for the Agora RTM SDK's io.agora.rtm.SendMessageOptions (not served): options of a peer message.
package io.agora.rtm;

public class SendMessageOptions {
}
