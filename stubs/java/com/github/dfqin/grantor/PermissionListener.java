// Stand-in for the grantor runtime-permission library: the callback interface.
package com.github.dfqin.grantor;

public interface PermissionListener {
	void permissionGranted(String[] permissions);

	void permissionDenied(String[] permissions);
}
