/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.quanenex.askacat;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.quanenex.askacat.permission.C2D_MESSAGE";
	}
}
