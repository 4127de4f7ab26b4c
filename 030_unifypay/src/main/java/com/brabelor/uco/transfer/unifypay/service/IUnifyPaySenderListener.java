/*
 * Types this module's workflow listeners; it declares nothing beyond YssCustomListener.
 */
package com.brabelor.uco.transfer.unifypay.service;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YssCustomListener;

public interface IUnifyPaySenderListener extends YssCustomListener {
	
}
