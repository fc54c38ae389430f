/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h;

/**
 * EnumValue under its R8 name: a() is the raw value. (The enums keep their raw value in a private
 * property of the same name, so this does not extend the real EnumValue, whose rawValue they would
 * hide.)
 */
public interface f {
    String a();
}
