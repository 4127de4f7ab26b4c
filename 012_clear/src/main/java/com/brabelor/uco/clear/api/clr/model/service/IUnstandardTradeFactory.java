/*
 * Adds no members to IBaseServiceFactory; it only supplies a distinct type.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

public interface IUnstandardTradeFactory extends IBaseServiceFactory {

}
