/*
 * Offers the UHF frequency regions. Each region's id is its position in the frequency spinner and
 * the value stored as the "uhf_freq" preference and as UHFConfig's freqNumber; its description is
 * the label shown there. FrequencyCheckPresenter picks FCC for a 902-928 MHz device, ETSI for
 * 865-868 MHz and CHINA for any other band.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

// CHECKSTYLE:OFF
public enum FrequencyRegion {
  FCC(0, "FCC (902-928MHz)"),
  CHINA(1, "China (920-925MHz)"),
  ETSI(2, "ETSI (865-868MHz)");

  private final int id;
  private final String description;

  FrequencyRegion(int id, String description) {
    this.id = id;
    this.description = description;
  }

  public int getId() {
    return id;
  }

  @Override
  public String toString() {
    return description;
  }
}
// CHECKSTYLE:ON
