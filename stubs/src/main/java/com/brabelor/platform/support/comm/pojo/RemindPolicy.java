// Stand-in for the maker's class com.brabelor.platform.support.comm.pojo.RemindPolicy: a reminder policy chosen by the user.
package com.brabelor.platform.support.comm.pojo;

import java.io.Serializable;

public class RemindPolicy implements Serializable {

	private static final long serialVersionUID = 1L;
}
