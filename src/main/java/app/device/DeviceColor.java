/*
 * Lists the device colors, each paired with the lowercase string kept in value.
 */
package app.device;

public enum DeviceColor {
    WHITE("white"),
    BLACK("black"),
    RED("red"),
    GRAY("gray");

    public final String value;

    DeviceColor(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
