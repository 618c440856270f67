// Stand-in for the com.we.core library.
package com.we.core.db.page;

import java.util.List;

import lombok.Data;

@Data
public class Page<T> {
	// from 1
	private int currentPage = 1;
	private int pageSize = 10;
	private List<T> list;

	public Page<T> setList(List<T> list) {
		this.list = list;
		return this;
	}
}
