package c.c.b;

/** Kotlin's Intrinsics (kotlin.jvm.internal) under its obfuscated name, in plain Java. */
public final class c_2 {
    private c_2() {
    }

    /** checkExpressionValueIsNotNull */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** checkParameterIsNotNull */
    public static void b(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /** throwUninitializedPropertyAccessException */
    public static void b(String propertyName) {
        throw new RuntimeException("lateinit property " + propertyName + " has not been initialized");
    }
}
