package dzdz.test;

import com.brabelor.framework.api.util.JsonUtil;

import dzdz.common.BaoWenTool;
import dzdz.common.IMessageProcess;
import dzdz.common.pojo.TransPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs incoming callbacks and keeps a connection flag that connect or init set and stop clears,
 * each only when the sender is "MRAPI"; the other methods return null or an empty string.
 */
public class MessageProcess implements IMessageProcess {

	@Override
	public String receive(String sender, List<TransPojo> list) {
		System.out.println("receive:" + sender + JsonUtil.toString(list));

		return "";
	}

	private boolean isConnect = false;

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	@Override
	public String connect(String sender) {

		System.out.println("connect: " + sender);
		// A null sender throws here because equals is called on it; the same holds in init, start
		// and stop.
		if (sender.equals("MRAPI")) {
			isConnect = true;
		}
		return null;
	}

	@Override
	public String init(String sender, List<TransPojo> list) {
		if (sender.equals("MRAPI")) {
			isConnect = true;
		}

		return null;
	}

	@Override
	public String start(String sender) {
		System.out.println(sender + "启动");
		// For "MRAPI" it sends one record from F_USER02 to F_USER03 in app dzdz01 with action 11,
		// which DzdzListener routes to init. An empty sender sends action 10 with no records,
		// which DzdzListener routes to start, and any other sender sends nothing.
		if (sender.equals("MRAPI")) {

			 List<TransPojo> userList =new ArrayList<>();
			 TransPojo pojo = new TransPojo();
			 pojo.setFromApp("dzdz01");
			 pojo.setFromUser("F_USER02");
			 pojo.setPkgPassword("1");
			 pojo.setSendStr("");
			 pojo.setToApp("dzdz01");
			 pojo.setToUser("F_USER03");

			 userList.add(pojo); 
			  
			BaoWenTool.send(userList, "UCO",
					11);
		} else if (sender.isEmpty()) {
			// 启动组件
			BaoWenTool.send(null, "UCO",
					10);
		}

		System.out.println(sender + "发送启动消息");

		return null;
	}

	@Override
	public String stop(String sender) {
		if (sender.equals("MRAPI")) {
			isConnect = false;
		}

		return null;
	}

}
