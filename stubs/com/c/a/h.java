// Stand-in for the obfuscated outside login library: the listener of a login dialog.
package com.c.a;

import android.os.Bundle;

public interface h {
	void onComplete(Bundle values);

	void onFacebookError(i e);

	void onError(e e);

	void onCancel();
}
