/*
 * Chooses the chip type to preselect when no saved UHF config exists, based on the chip names in
 * UserInfo's chip version list.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

import androidx.annotation.Nullable;

import com.alvalin.vctb.network.model.login.UserInfo;

import java.util.Set;

public class ChipTypeHelper {

  @Nullable
  public static ChipType findAvailableChip() {
    Set<String> chipVersionList = UserInfo.getChipVersionList();
    // A missing or empty list gives null, and the caller then leaves the chip spinner at its
    // current selection.
    if (chipVersionList == null || chipVersionList.isEmpty()) {
      return null;
    }

    // NOTE: now the only available chip is MR6P
    if (chipVersionList.contains(ChipType.MR6P.getChipName())) {
      return ChipType.MR6P;
    }

    return null;
  }
}
