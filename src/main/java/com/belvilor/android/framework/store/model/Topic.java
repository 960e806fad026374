/*
 * A serialisable topic record, filled from server JSON and stored as JSON by the DAOs.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cid;
	public String name;
	public int videoCount;
	public long lastUpdate;
	public int likeCount;
	public boolean liked;
}
