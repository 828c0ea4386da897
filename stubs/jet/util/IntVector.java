package jet.util;

import java.util.Arrays;

/**
 * Stand-in for the engine's growable list of ints.
 */
public class IntVector {
	private int[] data = new int[8];
	private int size;

	public void addElement(int value) {
		if (size == data.length) {
			data = Arrays.copyOf(data, size * 2);
		}
		data[size++] = value;
	}

	public int size() {
		return size;
	}

	public int elementAt(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return data[index];
	}
}
