/*
 * Holds one boolean chip-check outcome, set in the constructor and never changed afterwards.
 */
package com.alvalin.vctb.business.setting.uhfsetting.check;

public class ChipCheckResult {
  private boolean value;

  public ChipCheckResult(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }
}
