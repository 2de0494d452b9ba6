/*
 * Fixed integer codes for kinds of session module; getValue returns the code, which runs 1 to 10
 * in declaration order.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline;

public enum SessionModule {
    VOCABULARY(1),
    GRAMMAR(2),
    LISTENING(3),
    SPEAKING(4),
    FULL(5),
    TE_APPETIZER(6),
    HIFI(7),
    MILESTONE_ASSESSMENT(8),
    DHOMEWORK(9),
    LEVEL_TEST(10);
    
    /**
     * Stored explicitly rather than derived from ordinal(), so reordering the constants keeps each
     * code.
     */
    private final int value;

    private SessionModule(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
