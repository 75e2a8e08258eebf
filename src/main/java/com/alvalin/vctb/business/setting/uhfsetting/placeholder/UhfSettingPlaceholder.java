/*
 * Declares an empty class with no fields or methods.
 */
package com.alvalin.vctb.business.setting.uhfsetting.placeholder;

public class UhfSettingPlaceholder {
}
