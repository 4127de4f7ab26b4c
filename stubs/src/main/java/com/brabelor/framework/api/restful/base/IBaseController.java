// Stand-in for the maker's interface com.brabelor.framework.api.restful.base.IBaseController: base of the REST controller interfaces, typed by the service they forward to.
package com.brabelor.framework.api.restful.base;

public interface IBaseController<S> {
}
