/*
 * Activity whose onActivityResult override discards every result it receives.
 */
package com.zs.sdk.channel.empty;

import android.app.Activity;
import android.content.Intent;

public class ChannelActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
