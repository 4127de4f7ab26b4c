// Stand-in for the maker's interface com.brabelor.right.service.IFunRightProvider: marks a service that provides function rights.
package com.brabelor.right.service;

public interface IFunRightProvider {
}
