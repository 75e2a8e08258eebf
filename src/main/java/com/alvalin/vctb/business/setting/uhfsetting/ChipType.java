/*
 * Lists the UHF chip models the settings screen supports. Each model pairs its spinner position
 * (id) with the chip name used in UHFConfig and in the user's chip list.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

import android.text.TextUtils;

// CHECKSTYLE:OFF
public enum ChipType {
  MR6P(0, "MR6P");

  private int id;
  private String chipName;

  ChipType(int id, String chipName) {
    this.id = id;
    this.chipName = chipName;
  }

  // Returns MR6P if the chip name matches no known chip type.
  public static ChipType getChipType(String chipName) {
    // TextUtils.equals is case-sensitive and handles null, so a null or differently cased name
    // matches nothing.
    for (ChipType type : ChipType.values()) {
      if (TextUtils.equals(chipName, type.getChipName())) {
        return type;
      }
    }
    return ChipType.MR6P;
  }

  public String getChipName() {
    return chipName;
  }

  public int getId() {
    return id;
  }

  public void setChipName(String chipName) {
    this.chipName = chipName;
  }

  public void setId(int id) {
    this.id = id;
  }
}
// CHECKSTYLE:ON
