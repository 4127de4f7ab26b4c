// Stand-in for the maker's description of a cluster node: the product lines it computes (system property yss.productLines, comma-separated; every product line when unset).
package com.brabelor.framework.api.distributed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterNode {

	private final List<ProductLine> productLines = new ArrayList<ProductLine>();

	public ClusterNode() {
		String names = System.getProperty("yss.productLines");
		if (names == null || names.trim().isEmpty()) {
			productLines.addAll(Arrays.asList(ProductLine.values()));
		} else {
			for (String name : names.split(",")) {
				if (!name.trim().isEmpty()) {
					productLines.add(ProductLine.valueOf(name.trim()));
				}
			}
		}
	}

	public List<ProductLine> getProductLines() {
		return productLines;
	}
}
