// Stand-in for the com.we.core library, which is not to be had.
package com.we.core.db.idgen;

public interface IIdGen {

	long getId();
}
