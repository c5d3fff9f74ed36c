/*
 * Lists the supported device models, each tied to a display name, and maps such a name back to its
 * constant through the Companion's fromValue. The static fromValue forwards to the single shared
 * Companion instance.
 */
package app.device;

public enum DeviceType {
    BUDS_3I("HUAWEI FreeBuds 3i"),
    BUDS_3("FreeBuds 3"),
    BUDS_PRO("HUAWEI FreeBuds Pro");

    public final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Compares value with each constant's display name in declaration order. The match must be
         * exact and case-sensitive. Any other string throws IllegalArgumentException with the
         * string as its message, and null fails Kotlin's checkNotNullParameter before any
         * comparison.
         */
        public final DeviceType fromValue(String value) {
            if (value == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "value");
                throw null;
            }

            if (kotlin.jvm.internal.Intrinsics.areEqual(value, DeviceType.BUDS_3I.getValue())) {
                return DeviceType.BUDS_3I;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(value, DeviceType.BUDS_3.getValue())) {
                return DeviceType.BUDS_3;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(value, DeviceType.BUDS_PRO.getValue())) {
                return DeviceType.BUDS_PRO;
            } else {
                throw new IllegalArgumentException(value);
            }
        }
    }


    /**
     * Created once when the enum class initializes; the constructor ignores its marker argument,
     * so null is passed.
     */
    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's fromValue through this static form
    public static DeviceType fromValue(String value) {
        return Companion.fromValue(value);
    }
}
