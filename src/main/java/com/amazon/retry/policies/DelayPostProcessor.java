package com.amazon.retry.policies;

/**
 * 自定义延迟获取接口
 */
public interface DelayPostProcessor {
	/**
	 * 根据输入的delay，返回经过平滑处理后的delay。
	 * @param delayMillis 重试policy计算出来的delay。单位：millisecond。
	 * @return 处理后的delay。单位：millisecond。
	 */
	public long getDelayMillisFor(long delayMillis);
}
