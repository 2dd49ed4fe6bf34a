package com.b.a;

/**
 * Stand-in for Picasso's MemoryPolicy under the shrunk name ImageAdapter uses.
 */
public final class p {
    public static final int NO_CACHE = 1;

    public static boolean a(int memoryPolicy) {
        return (memoryPolicy & NO_CACHE) == 0;
    }
}
