/*
 * Offers the selectable transmit power levels in descending dBm. Each level's id is its position
 * in the power spinner, and its description is the label shown there.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

// CHECKSTYLE:OFF
public enum PowerLevel {
  DBM30(0, 30, "30dBm (1W)"),
  DBM28(1, 28, "28dBm (640mW)"),
  DBM26(2, 26, "26dBm (400mW)"),
  DBM24(3, 24, "24dBm (250mW)"),
  DBM22(4, 22, "22dBm (160mW)"),
  DBM20(5, 20, "20dBm (100mW)"),
  DBM18(6, 18, "18dBm (64mW)"),
  DBM16(7, 16, "16dBm (40mW)"),
  DBM14(8, 14, "14dBm (25mW)"),
  DBM12(9, 12, "12dBm (16mW)"),
  DBM10(10, 10, "10dBm (10mW)"),
  DBM8(11, 8, "8dBm (6.0mW)"),
  DBM6(12, 6, "6dBm (4.0mW)"),
  DBM4(13, 4, "4dBm (2.5mW)"),
  DBM2(14, 2, "2dBm (1.6mW)"),
  DBM0(15, 0, "0dBm (1.0mW)");

  private int id;
  private int power;
  private String description;

  PowerLevel(int id, int power, String description) {
    this.id = id;
    this.power = power;
    this.description = description;
  }

  /**
   * Looks up the spinner index for a dBm value. For example, 24 matches DBM24 and returns 3, while
   * 25 matches nothing and returns DBM30's id, 0. Only the even values from 0 to 30 have a match.
   */
  public static int getPowerIndex(int power) {
    for (PowerLevel level : PowerLevel.values()) {
      if (power == level.getPower()) {
        return level.getId();
      }
    }
    return PowerLevel.DBM30.getId();
  }

  // Returns DBM30 if the power matches no known level.
  public static PowerLevel getUHFPower(int power) {
    for (PowerLevel level : PowerLevel.values()) {
      if (power == level.getPower()) {
        return level;
      }
    }
    return PowerLevel.DBM30;
  }

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public int getPower() {
    return power;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPower(int power) {
    this.power = power;
  }

  @Override
  public String toString() {
    return description;
  }
}
// CHECKSTYLE:ON
