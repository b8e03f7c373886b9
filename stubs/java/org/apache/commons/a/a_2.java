package org.apache.commons.a;

/** Commons Lang's BooleanUtils under its obfuscated name, in plain Java. */
public final class a_2 {
    private a_2() {
    }

    /** toBoolean(int) */
    public static boolean a(int value) {
        return value != 0;
    }
}
