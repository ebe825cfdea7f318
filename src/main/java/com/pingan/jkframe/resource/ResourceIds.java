/*
 * Resolves a ResourceId by name and type in the app's package; getIdentifier returns 0 when
 * absent.
 */
package com.pingan.jkframe.resource;

import android.content.Context;

public class ResourceIds {

	public static int getId(Context context, ResourceId id) {
		return context.getResources()
			.getIdentifier(id.getName(), id.getType().name(), context.getPackageName());
	}
}
