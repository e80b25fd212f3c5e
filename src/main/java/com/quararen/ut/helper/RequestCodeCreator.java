/*
 * Counts up atomically from 0x1000 and keeps the low 16 bits, so after 0xffff the codes start
 * again at 0.
 */
package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes that differ from each other within a run (16-bit, as startActivityForResult needs).
 */
public class RequestCodeCreator {

    private static final AtomicInteger NEXT = new AtomicInteger(0x1000);

    public static int generate() {
        return NEXT.getAndIncrement() & 0xffff;
    }
}
