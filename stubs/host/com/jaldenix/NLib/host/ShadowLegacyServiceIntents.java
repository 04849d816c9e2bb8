/*
 * Below target SDK 21, no service intent is checked at all.
 */
package com.jaldenix.NLib.host;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Restores the platform's rule for implicit service intents: Android refuses them only for apps
 * that target SDK 21 or later, while Robolectric refuses them always.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyServiceIntents extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21)
			super.validateServiceIntent(service);
	}
}
