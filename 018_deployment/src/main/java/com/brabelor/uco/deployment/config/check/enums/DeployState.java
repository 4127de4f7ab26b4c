/*
 * Deployment lifecycle states, each with a fixed label; toString appends ":" and an optional
 * description.
 */
package com.brabelor.uco.deployment.config.check.enums;

public enum DeployState {
	WAIT("等待启动"),CHECKING("检查配置中"),CHECKINGFAIL("检测失败"),STARTING("启动中"),STARTERROR("启动失败"),BUNDLESTARTED("组件启动完成"),BEFORESTARTED("组件未启动完成，收到启动完成消息"),STARTED("启动完成"),RECEIVEFILE("接受程序文件中"),LOST("被通知重启");
	private String desc;
	private String value;
	
	/**
	 * desc lives on the shared enum constant, so setting it changes toString for every holder of
	 * that state. For example, WAIT with desc d prints its label followed by ":d".
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	private DeployState(String value){
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString() + (this.desc == null ? "" : ":"+this.desc);
	}
}
