// Stand-in for the com.we.core library.
package com.we.core.db.idgen;

public interface IIdGen {

	long getId();
}
