// Stand-in for the maker's class com.brabelor.fast.mq.support.consumer.DefaultMQPushConsumer: a running subscription; shutdown() stops it.
package com.brabelor.fast.mq.support.consumer;

public class DefaultMQPushConsumer {
	private final Runnable onShutdown;

	public DefaultMQPushConsumer(Runnable onShutdown) {
		this.onShutdown = onShutdown;
	}

	public void shutdown() {
		onShutdown.run();
	}
}
