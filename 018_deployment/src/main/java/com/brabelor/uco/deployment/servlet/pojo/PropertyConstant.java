/*
 * Holds a fixed set of string constants, each a short lowercase or camel-case key, that other code
 * can reference instead of repeating the literals. Fields declared on an interface are implicitly
 * public, static and final, so the explicit modifiers add nothing, and a class implementing the
 * interface can use the names unqualified.
 */
package com.brabelor.uco.deployment.servlet.pojo;

public interface PropertyConstant {
	public static final String PARAMETER = "parameter";
	public static final String SUCCESS = "success";
	public static final String STATE = "state";
	public static final String STATUS_CODE = "statusCode";
	public static final String MESSAGE = "message";
	public static final String DETAIL_MESSAGE = "detailMessage";
	public static final String ERRORS = "errors";

	/**
	 * Paging keys. The values are plain text, so changing one means every producer and reader of
	 * that key must change with it.
	 */
	public static final String PAGE_NO = "pageNo";
	public static final String PAGE_SIZE = "pageSize";
	public static final String TOTAL_RECORD = "totalRecord";
	public static final String TOTAL_PAGE = "totalPage";

	public static final String DATA = "data";
	public static final String DATAS = "datas";

	/**
	 * OPERATE_ constants hold bare verbs in their values, without the prefix their names carry.
	 */
	public static final String OPERATE = "operate";
	public static final String OPERATE_CREATE = "create";
	public static final String OPERATE_EDIT = "edit";
	public static final String OPERATE_COPY = "copy";
	public static final String OPERATE_SAVE = "save";
	public static final String OPERATE_UPDATE = "update";
	public static final String OPERATE_DELETE = "delete";
	public static final String OPERATE_DETAIL = "detail";
	public static final String OPERATE_LIST = "list";
	public static final String OPERATE_QUERY = "query";

	public static final String _VIEW = "_view";
	public static final String MSG = "msg";
	public static final String I18N = "i18n";
	public static final String ORDER_BY = "orderBy";
	public static final String ORDER_RULES = "orderRules";
	public static final String CRITERIAS = "criterias";
	public static final String PARAM = "param";
	public static final String ID = "id";
	public static final String IDS = "ids";
	public static final String FORM = "form";

	public static final String FILTER_COLUMNS = "filterColumns";
	/**
	 * The value matches the constant name letter for letter, so lookups by this text must use the
	 * same spelling.
	 */
	public static final String READLONY_COLUMNS = "readlonyColumns";
	public static final String UPDATE_RULE = "updateRule";
	public static final String RECORD = "record";
	public static final String CONTEXT_PATH = "contextPath";
}
