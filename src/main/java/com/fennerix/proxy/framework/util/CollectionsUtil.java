/*
 * Null-safe emptiness check in which null and an empty collection both count as empty.
 */
package com.fennerix.proxy.framework.util;

import java.util.Collection;

public class CollectionsUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
