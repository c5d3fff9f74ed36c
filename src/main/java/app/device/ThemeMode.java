/*
 * Lists the theme modes auto, dark and light with their string values. The Companion declares
 * nothing but a constructor that ignores its argument.
 */
package app.device;

public enum ThemeMode {
    AUTO("auto"), DARK("dark"), LIGHT("light");

    public final String value;

    ThemeMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }


    public static final Companion Companion = new Companion(null);

    public static final class Companion {
         public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }
}
