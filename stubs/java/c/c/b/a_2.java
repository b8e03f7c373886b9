package c.c.b;

/** Kotlin's DefaultConstructorMarker (kotlin.jvm.internal) under its obfuscated name; never made. */
public final class a_2 {
    private a_2() {
    }
}
