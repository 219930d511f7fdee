/*
 * Pairs an int level with a uuid string as a serializable key; tags are equal only when both
 * fields match, and hashCode mixes both, e.g. level 2 with uuid hash 5 gives 31*2+5 = 67.
 */
package com.teltarex.www.common.util.dialog;

import java.io.Serializable;

public class DialogTag implements Serializable{
	int level;
	String uuid;

	public DialogTag(int level, String uuid) {
		this.level = level;
		this.uuid = uuid;
	}

	@Override
	public boolean equals(Object obj) {
		boolean b = true;
		if (this != obj) {
			if (obj instanceof DialogTag) {
				DialogTag dt = (DialogTag) obj;
				if (level != dt.level || !uuid.equals(dt.uuid)) {
					b = false;
				}
			} else {
				b = false;
			}
		}
		return b;
	}

	@Override
	public int hashCode() {
		return 31 * level + (uuid == null ? 0 : uuid.hashCode());
	}
}
