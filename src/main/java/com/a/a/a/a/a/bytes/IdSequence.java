/*
 * Hands out increasing long IDs from one shared instance; next() locks, so concurrent calls cannot
 * interleave the read and the increment.
 */
package com.a.a.a.a.a.bytes;

public class IdSequence {
	private static IdSequence instance = null;

	static {
		instance = new IdSequence();
	}

	private byte lock[] = new byte[0];
	private long counter = 500;

	private IdSequence() {
		lock = new byte[0];
		return;
	}

	public static IdSequence getInstance() {
		return instance;
	}

	/**
	 * Returns the next seed of ID.
	 */
	public long next() {
		synchronized (lock) {
			// At Long.MAX_VALUE the counter resets to 500.
			if (counter == Long.MAX_VALUE) {
				counter = 500;
			} else {
				counter++;
			}

			return counter;
		}
	}
}
