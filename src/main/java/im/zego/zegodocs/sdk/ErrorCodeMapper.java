/*
 * Translates native error codes into the SDK's public codes through a fixed table filled once in a
 * static initializer. mapError passes unknown codes through unchanged, while mapErrorOr returns a
 * default the caller supplies.
 */
package im.zego.zegodocs.sdk;

import java.util.HashMap;

public final class ErrorCodeMapper {

    public static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

    /**
     * Keys are unique, but some values repeat: for example, -117 and 256 both map to 2020002.
     */
    private static final HashMap<Integer, Integer> errorMap = new HashMap<>();
    static {
        errorMap.put(-102, 2000003);
        errorMap.put(-105, 2010001);
        errorMap.put(-109, 2010002);
        errorMap.put(-120, 2010003);
        errorMap.put(-121, 2030008);
        errorMap.put(-117, 2020002);
        errorMap.put(-118, 2030006);
        errorMap.put(-119, 2030007);

        errorMap.put(32, 2020004);
        errorMap.put(64, 2020005);
        errorMap.put(128, 2020001);
        errorMap.put(256, 2020002);
        errorMap.put(512, 2020003);

        errorMap.put(-110, 2030002);
        errorMap.put(-115, 2030005);
        errorMap.put(-116, 2030003);

        errorMap.put(-122, 2030009);
    }

    /**
     * For example, mapError(-102) returns 2000003, and mapError(7) returns 7 because 7 has no
     * entry.
     */
    public final static int mapError(int error) {
        Integer i = errorMap.get(error);
        if (i != null) {
            return i;
        }
        return error;
    }

    /**
     * For example, mapErrorOr(-105, 0) returns 2010001, and mapErrorOr(7, 0) returns 0.
     */
    public final static int mapErrorOr(int error, int defaultError) {
        Integer i = errorMap.get(error);
        if (i != null) {
            return i;
        }
        return defaultError;
    }

    private ErrorCodeMapper() {

    }

}
