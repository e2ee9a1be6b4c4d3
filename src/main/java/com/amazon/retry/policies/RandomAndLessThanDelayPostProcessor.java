package com.amazon.retry.policies;

import java.util.Random;

/**
 * Returns a delay at most the given one: it takes off a random share of it, up to the random
 * factor (0 keeps the delay as it is, 0.5 takes off up to half).
 */
class RandomAndLessThanDelayPostProcessor implements DelayPostProcessor {
	private final Random generator = new Random();
	private final double random;

	RandomAndLessThanDelayPostProcessor(double random) {
		this.random = random;
	}

	@Override
	public long getDelayMillisFor(long delayMillis) {
		return (long) (delayMillis * (1D - random * generator.nextDouble()));
	}
}
