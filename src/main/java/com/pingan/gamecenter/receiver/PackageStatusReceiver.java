/*
 * Listens for the system package-added broadcast and rebroadcasts it as the game center's
 * installed action, with the package name in the STRING_PACKAGE_NAME extra.
 */
package com.pingan.gamecenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.gamecenter.GameCenterIntentAction;

public class PackageStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Intent successInstallIntent = new Intent(
					GameCenterIntentAction.BROADCAST_GAME_INSTALLED);
			String data = intent.getDataString();
			if (data != null) {
				// data has the form "package:<name>"
				String[] datas = data.split(":");
				// Only a string with exactly one colon gives two parts, e.g. "package:com.x.y"
				// splits to ["package", "com.x.y"]; any other shape sends no broadcast.
				if (datas.length == 2) {
					successInstallIntent.putExtra(
							"STRING_PACKAGE_NAME",
							datas[1]);
					context.sendBroadcast(successInstallIntent);
				}
			}
		}
	}

}
