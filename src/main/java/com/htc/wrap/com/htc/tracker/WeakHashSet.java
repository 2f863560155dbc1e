/*
 * Set built with Collections.newSetFromMap over a WeakHashMap. add, iterator and size forward to
 * it, and AbstractSet supplies the rest, including remove and contains through the iterator. size
 * can shrink between calls as members are collected.
 */
package com.htc.wrap.com.htc.tracker;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set that holds its members weakly, over a WeakHashMap: a member that nothing else
 * references drops out.
 */
class WeakHashSet<E> extends AbstractSet<E> {
    private final Set<E> mSet = Collections.newSetFromMap(new WeakHashMap<E, Boolean>());

    @Override
    public boolean add(E e) {
        return mSet.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return mSet.iterator();
    }

    @Override
    public int size() {
        return mSet.size();
    }
}
