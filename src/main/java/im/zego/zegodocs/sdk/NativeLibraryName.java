/*
 * Compile-time constant naming the native library that ZegoDocsSDK loads.
 */
package im.zego.zegodocs.sdk;

final class NativeLibraryName {
    static final String LIB_NAME = "Z" + "e" + "g" + "o" +  "D" +"o" +  "c" +  "s" + "V" + "i" + "e" + "w";
}
