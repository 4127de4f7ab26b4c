package dataservice.service;

import java.util.List;

/**
 * 角色功能关联数据服务
 */
public interface IRoleRelaDataService {
	/** 指定类型的角色关联功能代码 */
	public List<String> getRolelaFunsByCINT(String type);
}
