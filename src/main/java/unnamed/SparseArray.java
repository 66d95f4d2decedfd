package unnamed;

/**
 * SparseArrays map integers to Objects.  Unlike a normal array of Objects,
 * there can be gaps in the indices.  It is intended to be more memory efficient
 * than using a HashMap to map Integers to Objects.
 */
public final class SparseArray<E> {
    /**
     * Marker for removed slots. The key stays in place, so removal needs no shifting until gc
     * compacts the arrays.
     */
    private static final Object DELETED = new Object();
    private boolean needsGc = false;

    private int[] keys;
    private Object[] values;
    private int count;

    /**
     * Creates a new SparseArray containing no mappings, with room for
     * ten mappings before growing.
     */
    private SparseArray(byte unused) {
        int initialCapacity = idealArraySize(10);

        keys = new int[initialCapacity];
        values = new Object[initialCapacity];

        count = 0;
    }

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseArray() {
        this((byte) 0);
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public final E get(int key) {
        int i = binarySearch(keys, count, key);

        // A DELETED slot still holds its key, so a hit there means no mapping.
        if (i < 0 || values[i] == DELETED) {
            return null;
        } else {
            return (E) values[i];
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public final void remove(int key) {
        int i = binarySearch(keys, count, key);

        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsGc = true;
            }
        }
    }

    /**
     * Works on the raw slot index without compacting first.
     */
    public final void removeAt(int index) {
        if (values[index] != DELETED) {
            values[index] = DELETED;
            needsGc = true;
        }
    }

    /**
     * Garbage collects the arrays, removing the deleted items.
     */
    private void gc() {
        int n = count;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }

                o++;
            }
        }

        needsGc = false;
        count = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void put(int key, E value) {
        int i = binarySearch(keys, count, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // Reusing a DELETED slot at the insertion point keeps the keys sorted, since the new
            // key lies between that slot's neighbours.
            if (i < count && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacting only when full can avoid growing. Indices move during gc, so the
            // insertion point must be searched again.
            if (needsGc && count >= keys.length) {
                gc();
                i = ~binarySearch(keys, count, key);
            }

            if (count >= keys.length) {
                int n = idealArraySize(count + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shift the tail right by one to open slot i, keeping the keys ascending.
            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }

            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public final int size() {
        // Deleted slots are squeezed out first, so count and indices cover live mappings only.
        if (needsGc) {
            gc();
        }

        return count;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public final int keyAt(int index) {
        if (needsGc) {
            gc();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    @SuppressWarnings("unchecked")
    public final E valueAt(int index) {
        if (needsGc) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * Removes all key-value mappings from this SparseArray.
     */
    public final void clear() {
        // Only slots below count are nulled to release values. Keys are left as they are, since
        // count bounds every search.
        int n = count;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        count = 0;
        needsGc = false;
    }

    /**
     * Searches the first <code>end</code> keys (sorted in ascending order)
     * for the specified value using the binary search algorithm. Returns the
     * index if found, otherwise the bitwise complement of the insertion point.
     */
    private static int binarySearch(int[] a, int end, int value) {

        // Invariant is a[lo] < value <= a[hi], with lo = -1 and hi = end as virtual bounds. For
        // example, keys {2,5,9} searched for 6 end with hi at 2 and return ~2, which is -3.
        int lo = -1, hi = end;
        while (hi - lo > 1) {
            int guess = (hi + lo) / 2;
            if (a[guess] < value)
                lo = guess;
            else    // a[guess] >= value
                hi = guess;
        }
        if (hi == end)
            hi = ~end;    // not found
        else if (a[hi] != value) {
            hi = ~hi;
        }
        return hi;
    }

    /**
     * Given a desired capacity for an array, returns the maximum number of elements
     * that can be stored in the array of that size without growing.
     *
     * @return the ideal size.
     */
    private static int idealArraySize(int requestedSize) {
        // Rounds to a byte size of 2^i - 12 for 4-byte entries. A request for 10 gives 40 bytes,
        // rounded up to 52, so 13 slots.
        int size = requestedSize * 4;
        for (int i = 4; i < 32; i++) {
            if (size <= (1 << i) - 12) {
                size = (1 << i) - 12;
                break;
            }
        }
        size /= 4;
        return size;
    }
}
