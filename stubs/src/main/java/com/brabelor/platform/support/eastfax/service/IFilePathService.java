// Stand-in for the maker's class com.brabelor.platform.support.eastfax.service.IFilePathService: absolute paths of the platform's file store.
package com.brabelor.platform.support.eastfax.service;

public interface IFilePathService {
    /** The absolute folder of a path relative to the file store. */
    String getAbsolutelyPath(String relativePath);
}
