/*
 * Adds no members; gives the clear module its own IDataRightProvider type.
 */
package com.brabelor.uco.clear.dataright;

import com.brabelor.right.service.IDataRightProvider;

public interface IClearDataRightProvider extends IDataRightProvider {

}
