/*
 * A list that holds its elements through weak references, so an element can be garbage-collected
 * while it is still listed. Cleared references are removed whenever size is called, and the
 * iterator calls size too, so iteration starts from a pruned list. remove and contains compare by
 * identity, not by equals.
 */
package com.renbevia.slotes.networker;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class WeakList<E> extends AbstractList<E> {

	private ArrayList<WeakReference<E>> items;

	public WeakList() {
		items = new ArrayList<WeakReference<E>>();
	}

	@Override
	public boolean add(E object) {
		items.add(new WeakReference<E>(object));
		return true;
	}

	@Override
	public void add(int location, E object) {
		items.add(location, new WeakReference<E>(object));
	}

	@Override
	public Iterator<E> iterator() {
		return new WeakListIterator();
	}

	@Override
	public int size() {
		removeReleased();
		return items.size();
	}

	@Override
	public E get(int location) {
		// Does not prune, so an element collected since the last size call comes back as null.
		return (E) items.get(location).get();
	}

	@Override
	public boolean remove(Object object) {
		for (WeakReference<E> item : items) {
			if (item.get() == object) {
				items.remove(item);
				break;
			}
		}
		return true;
	}

	public boolean contains(Object object) {
		for (WeakReference<E> item : items) {
			if (item.get() == object) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method used to remove null items from items ArrayList
	 */
	private void removeReleased() {
		// Walks backwards so that removing an entry does not shift the indices still to be
		// checked.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).get() == null) {
				items.remove(i);
			}
		}
	}

	private class WeakListIterator implements Iterator<E> {
		int i;
		int n;

		public WeakListIterator() {
			// The count is fixed here; elements collected afterwards come back from next as null
			// rather than being skipped.
			n = size();
			i = 0;
		}

		public boolean hasNext() {
			return (i < n);
		}

		public E next() {
			return get(i++);
		}

		public void remove() {
			// removal through the iterator is ignored
		}

	}

}
