package c.g;

/** Kotlin's StringsKt (kotlin.text) under its obfuscated name, in plain Java. */
public final class e_2 {
    private e_2() {
    }

    /** equals(String?, String?, ignoreCase) */
    public static boolean a(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }
}
