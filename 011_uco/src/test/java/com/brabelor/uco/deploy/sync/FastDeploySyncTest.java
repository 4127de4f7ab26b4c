package com.brabelor.uco.deploy.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.fast.mq.common.message.MessageExt;
import com.brabelor.fast.mq.support.consumer.listener.ConsumeConcurrentlyStatus;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.cluster.DeployInfo;

import java.util.Collections;

import org.junit.Test;

/** The cluster file sync: a broadcast comes back to the node that sent it, which must skip it. */
public class FastDeploySyncTest {

	@Test
	public void ownBroadcastComesBackAndIsSkipped() throws Exception {
		// The subscription must exist before publish, or the broadcast never comes back to this
		// node.
		new FastDeploySyncSubscriber().subscribe();
		DeployInfo info = new DeployInfo();
		info.setOper("install");
		// An unknown type never fails here, because the own message is skipped before any install
		// is tried.
		info.setType("NO_SUCH_TYPE");
		new FastDeploySyncPublisher().publish(info);
		// the publisher recorded the id; the listener saw it come back and forgot it
		assertTrue(info.getUuid() != null);
		// The id is gone from getMsgIds once the message has come back.
		assertFalse(YssContextFactory.getInstance().getMsgIds().contains(info.getUuid()));
	}

	@Test
	public void foreignMessageWhoseUninstallFailsIsHandedBackForRedelivery() {
		DeployInfo info = new DeployInfo();
		info.setOper("uninstall");
		info.setType("NO_SUCH_TYPE");
		// This id was never recorded by this node, so the message counts as foreign and is
		// processed.
		info.setUuid("from-another-node");
		info.setCodes(new String[] { "A;B" });
		MessageExt msg = new MessageExt("t", "1", JsonUtil.toString(info).getBytes());
		// A null context is accepted. RECONSUME_LATER hands the message back for another delivery
		// instead of dropping it.
		ConsumeConcurrentlyStatus status = new FastDeploySyncListener().consumeMessage(Collections.singletonList(msg), null);
		// the type has no deploy config on this node, so the uninstall throws
		assertEquals(ConsumeConcurrentlyStatus.RECONSUME_LATER, status);
	}
}
