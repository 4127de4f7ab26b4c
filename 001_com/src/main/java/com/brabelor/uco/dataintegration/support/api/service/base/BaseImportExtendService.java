/*
 * Declares an empty concrete class with no fields or methods.
 */
package com.brabelor.uco.dataintegration.support.api.service.base;

public class BaseImportExtendService {

}
