package com.alvalin.vctb.location;

import com.alvalin.vctb.network.model.location.WorkLocation;

/**
 * Result callback shared by the Baidu and Google locators and by their combined wrapper.
 */
public interface LocateListener {

  /**
   * 定位信息, 返回null表示失败
   *
   * @param location 位置信息
   */
  void onLocateResult(WorkLocation location);
}
