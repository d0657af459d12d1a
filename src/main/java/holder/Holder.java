/*
 * Mutable box for a single value, null unless one is given.
 */
package holder;

public class Holder {

    private Object value;

    public Holder() {
        this(null);
    }

    /**
     * Returns null for every index; the stored value is not consulted.
     */
    public Object getAt(int index) {
        return null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    public Holder(Object value) {
        this.value = value;
    }
}
