package com.pelravan.researchpipe.userinfo.data.dataformat;

import com.pelravan.dataformat.UserID;

import java.util.ArrayList;
import java.util.List;

/**
 * The cookie ids of one user.
 */
public class UserIDs {
	private final List<UserID> ids = new ArrayList<UserID>();

	public List<UserID> getIds() {
		return ids;
	}
}
