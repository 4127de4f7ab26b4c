// Stand-in for the maker's class com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController: base of REST controllers of a service-bus service, typed by its pojo and service.
package com.brabelor.framework.api.restful.base;

public abstract class AbstractBaseServiceBusController<P, S> extends AbstractBaseController<S> {

	@Override
	protected int serviceTypeIndex() {
		return 1;
	}

	/** The rows of a query result typed as the controller's pojo. */
	@SuppressWarnings("unchecked")
	protected com.brabelor.framework.api.restful.base.vo.RestfulQueryResult<P> queryResToT(com.brabelor.framework.api.servlet.pojo.QueryRes res) {
		com.brabelor.framework.api.restful.base.vo.RestfulQueryResult<P> r = new com.brabelor.framework.api.restful.base.vo.RestfulQueryResult<P>();
		if (res == null) {
			return r;
		}
		if (res.getDataList() != null) {
			r.setDataList((java.util.List<P>) (java.util.List<?>) res.getDataList());
			r.setTotal(res.getDataList().size());
		}
		if (res.getPage() != null) {
			r.setTotal(res.getPage().getTotalNum());
		}
		r.setOperRes(res.getOperRes());
		r.setMenuId(res.getMenuId());
		return r;
	}

	/** The rows of a query result typed as the given class. */
	@SuppressWarnings("unchecked")
	protected <T> com.brabelor.framework.api.restful.base.vo.RestfulQueryResult<T> queryResToT(com.brabelor.framework.api.servlet.pojo.QueryRes res, Class<T> type) {
		return (com.brabelor.framework.api.restful.base.vo.RestfulQueryResult<T>) (Object) queryResToT(res);
	}
}
