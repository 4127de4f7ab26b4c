// Stand-in for the maker's class com.brabelor.platform.support.comm.pojo.Remind: a reminder shown on the workspace panel.
package com.brabelor.platform.support.comm.pojo;

import java.io.Serializable;

public class Remind implements Serializable {

	private static final long serialVersionUID = 1L;
}
