package com.pelravan.common.helper;

/**
 * Rotates arrays in place with three reversals, using O(n) time and no second array. Elements at
 * or beyond size are never touched.
 */
public class ArrayRotator {

	/**
	 * A helper function that reverses a segement in the array.
	 * 
	 * @param arr
	 *            The array.
	 * @param start
	 *            The start index of the segment.
	 * @param end
	 *            The end index of the segment.
	 */
	private static <T> void reverse(T[] arr, int start, int end) {
		// The segment is half-open, [start, end), so j starts at end - 1. An empty or one-element
		// segment is left as is.
		int i = start;
		int j = end - 1;
		T temp = null;
		while (i < j) {
			temp = arr[i];
			arr[i++] = arr[j];
			arr[j--] = temp;
		}
	}

	/**
	 * Rotate the entire array from the specified index.
	 * 
	 * @param arr
	 *            The array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 */
	public static <T> void rotate(T[] arr, int r) {
		// The whole array is used as the segment. A null array throws NullPointerException.
		rotate(arr, r, arr.length);
	}

	/**
	 * Rearrange the array from the specified index.
	 * 
	 * @param arr
	 *            The array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 * @param size
	 *            The number of elements starting from the beginning of the
	 *            array.
	 */
	public static <T> void rotate(T[] arr, int r, int size) {
		// If r >= size, the array is unchanged. If r is 0, the three reversals cancel out. A
		// negative r throws ArrayIndexOutOfBoundsException. The result moves the last r elements
		// to the front: with size 5 and r 2, 0 1 2 3 4 becomes 4 3 2 1 0, then 3 4 2 1 0, then 3 4
		// 0 1 2.
		if (r >= size) {
			return;
		}
		// reverse the entire array
		reverse(arr, 0, size);
		// The full reversal must come first. Reversing the two parts first and the whole last
		// would give 2 3 4 0 1 instead.
		reverse(arr, 0, r);
		reverse(arr, r, size);
	}

	// ///////////////////////////////////////////////////////////

	/**
	 * A helper function that reverses a segement in the array.
	 * 
	 * @param arr
	 *            The integer array.
	 * @param start
	 *            The start index of the segment.
	 * @param end
	 *            The end index of the segment.
	 */
	private static void reverse(int[] arr, int start, int end) {
		int i = start;
		int j = end - 1;
		int temp = 0;
		while (i < j) {
			temp = arr[i];
			arr[i++] = arr[j];
			arr[j--] = temp;
		}
	}

	/**
	 * Rotate the entire array from the specified index.
	 * 
	 * @param arr
	 *            The integer array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 */
	public static void rotate(int[] arr, int r) {
		rotate(arr, r, arr.length);
	}

	/**
	 * Rearrange the array from the specified index.
	 * 
	 * @param arr
	 *            The integer array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 * @param size
	 *            The number of elements starting from the beginning of the
	 *            array.
	 */
	public static void rotate(int[] arr, int r, int size) {
		// Same steps and bounds as the generic version.
		if (r >= size) {
			return;
		}
		// reverse the entire array
		reverse(arr, 0, size);
		reverse(arr, 0, r);
		reverse(arr, r, size);
	}

	// ///////////////////////////////////////////////////////////

	/**
	 * A helper function that reverses a segement in the array.
	 * 
	 * @param arr
	 *            The float array.
	 * @param start
	 *            The start index of the segment.
	 * @param end
	 *            The end index of the segment.
	 */
	private static void reverse(float[] arr, int start, int end) {
		int i = start;
		int j = end - 1;
		float temp = 0;
		while (i < j) {
			temp = arr[i];
			arr[i++] = arr[j];
			arr[j--] = temp;
		}
	}

	/**
	 * Rotate the entire array from the specified index.
	 * 
	 * @param arr
	 *            The float array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 */
	public static void rotate(float[] arr, int r) {
		rotate(arr, r, arr.length);
	}

	/**
	 * Rearrange the array from the specified index.
	 * 
	 * @param arr
	 *            The float array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 * @param size
	 *            The number of elements starting from the beginning of the
	 *            array.
	 */
	public static void rotate(float[] arr, int r, int size) {
		// Same steps and bounds as the generic version.
		if (r >= size) {
			return;
		}
		// reverse the entire array
		reverse(arr, 0, size);
		reverse(arr, 0, r);
		reverse(arr, r, size);
	}

	// ///////////////////////////////////////////////////////////

	/**
	 * A helper function that reverses a segement in the array.
	 * 
	 * @param arr
	 *            The long array.
	 * @param start
	 *            The start index of the segment.
	 * @param end
	 *            The end index of the segment.
	 */
	private static void reverse(long[] arr, int start, int end) {
		int i = start;
		int j = end - 1;
		long temp = 0;
		while (i < j) {
			temp = arr[i];
			arr[i++] = arr[j];
			arr[j--] = temp;
		}
	}

	/**
	 * Rotate the entire array from the specified index.
	 * 
	 * @param arr
	 *            The long array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 */
	public static void rotate(long[] arr, int r) {
		rotate(arr, r, arr.length);
	}

	/**
	 * Rearrange the array from the specified index.
	 * 
	 * @param arr
	 *            The long array.
	 * @param r
	 *            The index at which the array is split for rotation.
	 * @param size
	 *            The number of elements starting from the beginning of the
	 *            array.
	 */
	public static void rotate(long[] arr, int r, int size) {
		// Same steps and bounds as the generic version.
		if (r >= size) {
			return;
		}
		// reverse the entire array
		reverse(arr, 0, size);
		reverse(arr, 0, r);
		reverse(arr, r, size);
	}

	public static void main(final String[] args) {
		int size = 24;
		Integer[] arr = new Integer[size];
		for (int i = 0; i < size; i++) {
			arr[i] = i;
		}
		// Four rotations of 24 elements by 6 add up to 24, so the array ends in its starting
		// order.
		rotate(arr, 6, size);
		rotate(arr, 6, size);
		rotate(arr, 6, size);
		rotate(arr, 6, size);
	}

}
