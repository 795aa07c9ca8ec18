/*
 * Copies the elements that an ObjectFilter accepts into a new list, in iteration order, and never
 * removes anything from the input.
 */
package br.com.veldevia.rcpdaws.android.filters;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Applies an ObjectFilter to a collection.
 */
public class CollectionFilter {

	/**
	 * Returns a new list with the elements the filter attends, in their order.
	 */
	public static <T> ArrayList<T> filter(Collection<T> collection, ObjectFilter filter) {
		ArrayList<T> filtrados = new ArrayList<T>();
		for (T obj : collection) {
			if (filter.attends(obj)) {
				filtrados.add(obj);
			}
		}
		return filtrados;
	}
}
