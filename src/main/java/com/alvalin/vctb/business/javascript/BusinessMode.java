/*
 * Lists the two business modes, each documented on its constant.
 */
package com.alvalin.vctb.business.javascript;

public enum BusinessMode {
    /**
     * 数据采集工作台
     */
    WORKSPACE,
    /**
     * 供应链
     */
    SUPPLY_CHAIN,
}
