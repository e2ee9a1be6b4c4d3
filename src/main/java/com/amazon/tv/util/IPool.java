package com.amazon.tv.util;

/**
 * Objects taken with acquire are meant to be handed back through release.
 */
public interface IPool<T> {

	/**
	 * Acquire an object from the pool
	 * 
	 * @return result
	 */
	public T acquire();
	
	/**
	 * Release an object back to the pool
	 * 
	 * @param entry entry to release
	 */
	public void release(T entry);
}
