package android.support.v7.a.a;

import java.lang.reflect.Array;

/**
 * Appends to arrays that grow when full, for lists built one element at a time.
 */
final class c {
    /**
     * Puts element at index currentSize, first copying the array into one twice as large (at least
     * 8) when there is no room left.
     */
    public static int[] a(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] grown = new int[growSize(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] a(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    private static int growSize(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
