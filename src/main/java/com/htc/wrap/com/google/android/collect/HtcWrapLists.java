/*
 * Static pass-through returning a new, empty ArrayList made by the framework Lists helper.
 */
package com.htc.wrap.com.google.android.collect;

import java.util.ArrayList;

import com.google.android.collect.Lists;

/**
 * Wrapper of the framework's com.google.android.collect.Lists.
 */
public class HtcWrapLists {

	public static <E> ArrayList<E> newArrayList() {
		return Lists.newArrayList();
	}
}
