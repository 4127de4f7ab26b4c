/*
 * Tests that actions published with BaoWenTool.send reach the processor bound by DzdzSubscriber,
 * one processor method per action code, and that DzdzListener.doMessage drops blank and non-JSON
 * text. A Recorder processor logs each call as "method:sender" and counts down a latch, so that
 * the asynchronous test can wait for delivery.
 */
package dzdz.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dzdz.common.BaoWenTool;
import dzdz.common.IMessageProcess;
import dzdz.common.pojo.TransPojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class DzdzSubscriberTest {

	private DzdzSubscriber subscriber;

	@After
	public void close() {
		if (subscriber != null) {
			// Closes the topic subscription opened by the test so that it does not outlive the
			// test.
			subscriber.getTopicSubscriber().close();
		}
	}

	@Test
	public void sentActionsReachTheProcessor() throws Exception {
		// Three actions are sent below, so the latch waits for three calls.
		Recorder mp = new Recorder(3);
		subscriber = new DzdzSubscriber(mp);

		TransPojo pojo = new TransPojo();
		pojo.setFromApp("dzdz01");
		pojo.setSendStr(BaoWenTool.zip(null, "<IN/>"));
		// Action 12 carries a packet, so it is expected to reach receive, which reads the first
		// packet's fromApp.
		BaoWenTool.send(Collections.singletonList(pojo), "MRAPI", 12);
		BaoWenTool.send(null, "MRAPI", 13);
		// 99 is none of 10 to 13, so the assertion expects it to reach connect.
		BaoWenTool.send(null, "MRAPI", 99);

		// Delivery runs on another thread; the five-second wait bounds the test instead of letting
		// it hang.
		assertTrue(mp.done.await(5, TimeUnit.SECONDS));
		assertTrue(mp.calls.contains("receive:MRAPI:dzdz01"));
		assertTrue(mp.calls.contains("stop:MRAPI"));
		assertTrue(mp.calls.contains("connect:MRAPI"));
	}

	@Test
	public void blankOrBadMessagesAreDropped() {
		Recorder mp = new Recorder(1);
		DzdzListener listener = DzdzListener.newInstance();
		listener.setMp(mp);
		listener.doMessage("  ");
		listener.doMessage("not json");
		// Only this valid JSON is expected to get through, and its empty sender is logged as
		// "start:".
		listener.doMessage("{\"action\":10,\"sender\":\"\"}");
		assertEquals(Collections.singletonList("start:"), mp.calls);
	}

	static class Recorder implements IMessageProcess {
		/**
		 * A synchronized list, because listener threads may add calls while the test thread reads
		 * them.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done;

		Recorder(int expected) {
			done = new CountDownLatch(expected);
		}

		private String add(String call) {
			calls.add(call);
			done.countDown();
			// The tests never check the processor's return value, so null is returned.
			return null;
		}

		public String connect(String sender) {
			return add("connect:" + sender);
		}

		public String start(String sender) {
			return add("start:" + sender);
		}

		public String init(String sender, List<TransPojo> list) {
			return add("init:" + sender);
		}

		public String stop(String sender) {
			return add("stop:" + sender);
		}

		public String receive(String sender, List<TransPojo> list) {
			return add("receive:" + sender + ":" + list.get(0).getFromApp());
		}
	}
}
