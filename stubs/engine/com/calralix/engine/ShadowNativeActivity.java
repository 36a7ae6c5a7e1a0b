// Stand-in for android.app.NativeActivity's native loader on the host (there is no libPuppyJni.so to load).
package com.calralix.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for android.app.NativeActivity's native loader on the host: there is no libPuppyJni.so
 * to load, so onCreate runs only Activity.onCreate; the engine's calls come from {@link EngineDriver}.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject private NativeActivity realNativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		reflector(DirectActivity.class, realNativeActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface DirectActivity {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
