/*
 * Static factory whose every method returns a RandomAndLessThanDelayPostProcessor, differing only
 * in the double factor passed to it.
 */
package com.amazon.retry.policies;

/**
 * 工厂类，根据不同策略返回获取指定延时的方法接口
 */
public final class DelayPostProcessors {
	public static DelayPostProcessor createIdentityDelayPostProcessor() {
		// The identity variant is the same class given factor 0.
		return new RandomAndLessThanDelayPostProcessor(0D);
	}
	public static DelayPostProcessor createRandomAndLessThanDelayPostProcessor() {
		return createRandomAndLessThanDelayPostProcessor(0.5D);
	}

	public static DelayPostProcessor createRandomAndLessThanDelayPostProcessor(double random) {
		return new RandomAndLessThanDelayPostProcessor(random);
	}

	private DelayPostProcessors() {
		// Throwing blocks instantiation even through reflection.
		throw new AssertionError();
	}
}
