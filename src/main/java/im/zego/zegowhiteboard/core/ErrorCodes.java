/*
 * Translates native error codes into the codes this SDK reports, using a static lookup table that
 * is filled once when the class loads. Several native codes can share one result. Access goes
 * through the single INSTANCE.
 */
package im.zego.zegowhiteboard.core;

import java.util.HashMap;

public final class ErrorCodes {
  public static final ErrorCodes INSTANCE = new ErrorCodes();
  private static final HashMap<Integer, Integer> codeMap = new HashMap<>();

  static {
    codeMap.put(10001001, 3000002);
    codeMap.put(111001002, 3000003);
    codeMap.put(111001001, 3000004);
    codeMap.put(60003001, 3000005);
    codeMap.put(111101001, 3000006);
    codeMap.put(112001003, 3010001);
    codeMap.put(112001014, 3010002);
    codeMap.put(112001101, 3020001);
    codeMap.put(112001102, 3020002);
    codeMap.put(112001104, 3020003);
    codeMap.put(112001114, 3020006);
    codeMap.put(112001212, 3030002);
    codeMap.put(112001201, 3030003);
    codeMap.put(112001202, 3030003);
    codeMap.put(112001219, 3030003);
    codeMap.put(112001217, 3030005);
    codeMap.put(112001222, 3030005);
    codeMap.put(112001223, 3030006);
  }

  // Prevents external instantiation.
  private ErrorCodes() {
  }

  // Maps a raw error code to the SDK-specific error code.
  public final int mapCode(int errorCode) {
    Integer value = codeMap.get(errorCode);
    // Codes absent from the table are returned unchanged, so callers get either the mapped value
    // or the original one.
    return value != null ? value.intValue() : errorCode;
  }
}
