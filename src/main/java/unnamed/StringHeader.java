/*
 * Wraps a String whose equality and hash come only from that value, so two headers with equal
 * strings act as the same map key. toString renders it as StringHeaderFactory{value='…'}.
 */
package unnamed;

public final class StringHeader {
    public final String value;

    public StringHeader(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StringHeader) {
            return this.value.equals(((StringHeader) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StringHeaderFactory{value='");
        sb.append(this.value);
        sb.append("'}");
        return sb.toString();
    }
}
