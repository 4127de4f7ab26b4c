package com.brabelor.uco.deployment.config.check.tailer;

/**
 * 日志跟踪的监听器：每读到一行调用handle
 */
public class TailerListenerAdapter extends org.apache.commons.io.input.TailerListenerAdapter {
}
