package com.mirevo.web;

import java.io.Serializable;

/**
 * Holder of the typed constants (resource, format, multimedia types).
 */
public abstract class Types {

	/**
	 * One constant: its number and its name.
	 */
	public static class Type implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int type;

		private final String name;

		public Type(int type, String name) {
			this.type = type;
			this.name = name;
		}

		public int intType() {
			return type;
		}

		public String strType() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Type && ((Type) o).type == type && ((Type) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return type * 31 + name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
