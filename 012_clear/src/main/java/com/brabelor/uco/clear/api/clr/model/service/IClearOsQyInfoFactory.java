/*
 * Extends IBaseServiceFactory and declares nothing more.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

public interface IClearOsQyInfoFactory extends IBaseServiceFactory {

}
