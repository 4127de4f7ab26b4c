/*
 * Holds a custom form header together with its list of CustomFormElementInfo elements. A new
 * instance starts with the parent name "[root]", the node type "1", an empty form type and an
 * empty element list. Equality and hashing use only five fields, compared without regard to case:
 * creator, form id, name, type and table property. The parent name, the node type and the element
 * list play no part in them, so two forms with different elements can be equal.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.List;

public class CustomFormInfo extends BasePojo {
	private static final long serialVersionUID = 1L;

	private String c_FORM_ID;
	
	private String c_FORM_NAME;

	private String c_FORM_NAME_P = "[root]";

	private String c_NODE_TYPE = "1";

	private String c_FORM_TYPE = "";

	private String c_CREATED_BY;
	
	private String c_Table_Property;

	/**
	 * Starts as an empty ArrayList, so a fresh instance never returns null here; the setter
	 * replaces the reference and can set it to null.
	 */
	private List<CustomFormElementInfo> formElementInfoList=new ArrayList<CustomFormElementInfo>();

	public List<CustomFormElementInfo> getFormElementInfoList() {
		return formElementInfoList;
	}

	public void setFormElementInfoList(List<CustomFormElementInfo> formElementInfoList) {
		this.formElementInfoList = formElementInfoList;
	}

	public String getC_FORM_ID() {
		return c_FORM_ID;
	}

	public void setC_FORM_ID(String c_FORM_ID) {
		this.c_FORM_ID = c_FORM_ID;
	}

	public String getC_CREATED_BY() {
		return c_CREATED_BY;
	}

	public void setC_CREATED_BY(String c_CREATED_BY) {
		this.c_CREATED_BY = c_CREATED_BY;
	}

	public String getC_FORM_NAME() {
		return c_FORM_NAME;
	}

	public void setC_FORM_NAME(String c_FORM_NAME) {
		this.c_FORM_NAME = c_FORM_NAME;
	}

	public String getC_FORM_NAME_P() {
		return c_FORM_NAME_P;
	}

	public void setC_FORM_NAME_P(String c_FORM_NAME_P) {
		this.c_FORM_NAME_P = c_FORM_NAME_P;
	}

	public String getC_NODE_TYPE() {
		return c_NODE_TYPE;
	}

	public void setC_NODE_TYPE(String c_NODE_TYPE) {
		this.c_NODE_TYPE = c_NODE_TYPE;
	}

	public String getC_FORM_TYPE() {
		return c_FORM_TYPE;
	}

	public void setC_FORM_TYPE(String c_FORM_TYPE) {
		this.c_FORM_TYPE = c_FORM_TYPE;
	}

	public String getC_Table_Property() {
		return c_Table_Property;
	}

	public void setC_Table_Property(String c_Table_Property) {
		this.c_Table_Property = c_Table_Property;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier fold: each field's hash is added after the running result
		// is multiplied by 31, and a null field adds 0, which matches equals, where two nulls are
		// equal.
		final int prime = 31;
		int result = 1;
		// Uses case-insensitive hashes to match equals, which compares with equalsIgnoreCase.
		result = prime * result + ((c_CREATED_BY == null) ? 0 : ignoreCaseHash(c_CREATED_BY));
		result = prime * result + ((c_FORM_ID == null) ? 0 : ignoreCaseHash(c_FORM_ID));
		result = prime * result + ((c_FORM_NAME == null) ? 0 : ignoreCaseHash(c_FORM_NAME));
		result = prime * result + ((c_FORM_TYPE == null) ? 0 : ignoreCaseHash(c_FORM_TYPE));
		result = prime * result + ((c_Table_Property == null) ? 0 : ignoreCaseHash(c_Table_Property));
		return result;
	}

	/**
	 * Folds each code point to upper case and then to lower case before mixing it in, which
	 * mirrors the folding equalsIgnoreCase uses, so strings that differ only in case hash alike.
	 * For example, "Ab" and "aB" both give 31*97+98 = 3105.
	 */
	private static int ignoreCaseHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
			// Advances by one or two chars, so a surrogate pair is read as a single code point.
			i += Character.charCount(cp);
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same runtime class, so an instance of a subclass never equals a
		// plain CustomFormInfo.
		if (getClass() != obj.getClass())
			return false;
		CustomFormInfo other = (CustomFormInfo) obj;
		// Each field pair matches when both are null or, when this side is non-null,
		// equalsIgnoreCase holds; equalsIgnoreCase returns false for a null argument.
		if (c_CREATED_BY == null) {
			if (other.c_CREATED_BY != null)
				return false;
		} else if (!c_CREATED_BY.equalsIgnoreCase(other.c_CREATED_BY))
			return false;
		if (c_FORM_TYPE == null) {
			if (other.c_FORM_TYPE != null)
				return false;
		} else if (!c_FORM_TYPE.equalsIgnoreCase(other.c_FORM_TYPE))
			return false;
		if (c_Table_Property == null) {
			if (other.c_Table_Property != null)
				return false;
		} else if (!c_Table_Property.equalsIgnoreCase(other.c_Table_Property))
			return false;
		if (c_FORM_ID == null) {
			if (other.c_FORM_ID != null)
				return false;
		} else if (!c_FORM_ID.equalsIgnoreCase(other.c_FORM_ID))
			return false;
		if (c_FORM_NAME == null) {
			if (other.c_FORM_NAME != null)
				return false;
		} else if (!c_FORM_NAME.equalsIgnoreCase(other.c_FORM_NAME))
			return false;
		return true;
	}

}
