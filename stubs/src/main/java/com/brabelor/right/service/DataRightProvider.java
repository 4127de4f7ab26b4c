// Stand-in for the maker's class com.brabelor.right.service.DataRightProvider: base of a module's data-right provider.
package com.brabelor.right.service;

public abstract class DataRightProvider implements IDataRightProvider {
}
