/*
 * LinkedList of pending page views whose overridden methods lock on the list. Inherited ones such
 * as contains and addLast do not, so callers lock it themselves.
 */
package com.bravavex.jpdf.render;

import java.awt.Component;
import java.util.LinkedList;

/**
 *请求渲染的队列
 */

public final class RenderQueue extends LinkedList {
	public synchronized boolean isEmpty() {
		return this.size() == 0;
	}

	public synchronized Object take() {
		return removeFirst();
	}

	public synchronized void clear() {
		super.clear();
	}

	public synchronized void addFirstUnique(Object o) {
		int pos = this.indexOf(o);
		if (pos == 0) {
			return;
		}

		if (pos > 0) {
			this.addFirst(o);
			// Adding shifted the old entry one place: [A, B, C] with C becomes [C, A, B, C], then
			// [C, A, B].
			this.remove(pos + 1);
		} else {
			this.addFirst(o);
		}
	}

	public synchronized void removeComponents(Component[] cs) {
		for (int i = cs.length; --i >= 0;) {
			this.remove(cs[i]);
		}
	}
}
