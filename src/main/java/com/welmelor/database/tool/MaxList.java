package com.welmelor.database.tool;

import java.util.LinkedList;

/**
 * Bounded FIFO list: when full, each add evicts the head, so the list never exceeds maxSize when
 * filled through add.
 */
public class MaxList<E> extends LinkedList<E> {
    private int maxSize = 1;

    public MaxList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        // once full, drop the oldest element before appending
        if (this.size() >= maxSize) {
            // Only add() is bounded; addLast, addAll and add(index, e) bypass this check.
            this.poll();
        }

        return super.add(e);
    }
}
