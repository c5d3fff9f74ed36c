/*
 * Wraps a non-null encoding name as a value object whose equality, hash and string form depend
 * only on that name. A null name is rejected in the constructor.
 */
package app.core.base;

public final class Encoding {

    public final String name;

    public Encoding(String str) {
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Encoding) {
            return this.name.equals(((Encoding) obj).name);
        }
        return false;
    }

    public int hashCode() {
        // This is derived from the name alone, so equal encodings always share a hash.
        return this.name.hashCode() ^ 1000003;
    }

    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
