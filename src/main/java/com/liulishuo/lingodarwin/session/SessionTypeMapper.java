/*
 * Maps a session kind code and a session type code to a long code.
 */
package com.liulishuo.lingodarwin.session;

public final class SessionTypeMapper {
    public static final SessionTypeMapper INSTANCE = new SessionTypeMapper();

    private SessionTypeMapper() {
    }

    public static long mapSessionType(int sessionKind, int sessionType) {
        // Kind 257 with type 12 gives 3, with type 11 gives 2, with type 1 gives 4, and with type
        // 16 gives 6. Kind 258 with type 14 gives 7, and every other pair gives 1.
        return (sessionKind == 257 && sessionType == 12) ? 3L : (sessionKind == 257 && sessionType == 11) ? 2L : (sessionKind == 257 && sessionType == 1) ? 4L : (sessionKind == 257 && sessionType == 16) ? 6L : (sessionKind == 258 && sessionType == 14) ? 7L : 1L;
    }
}
