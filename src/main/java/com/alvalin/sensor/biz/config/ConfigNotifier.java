/*
 * Callback for a config read: ReadConfig passes either a Config or an error text.
 */
package com.alvalin.sensor.biz.config;

public interface ConfigNotifier {
	void onReadConfig(Config config, String error);
}
