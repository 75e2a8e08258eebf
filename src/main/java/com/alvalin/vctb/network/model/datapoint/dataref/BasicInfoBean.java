/*
 * Mutable holder of string fields for verificationStatus, ownerType, account, blockChainStatus,
 * creator, owner and modifier, two long times createTime and updateTime, and a languageList of
 * unspecified element type. DetailResponse.CurrentBean holds one instance as basicInfo.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

import java.util.List;

public class BasicInfoBean {

    private String verificationStatus;
    private String ownerType;
    /**
     * This is a primitive long, so an unset createTime reads 0 rather than null, and a missing
     * value cannot be told apart from an explicit 0. The same holds for updateTime.
     */
    private long createTime;
    private String account;
    private String blockChainStatus;
    private String creator;
    private String owner;
    private String modifier;
    private long updateTime;
    /**
     * Declared List<?>, so elements can be read only as Object and nothing but null can be added
     * through this reference. Callers must cast elements themselves.
     */
    private List<?> languageList;

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAccount() {
        return account;
    }

    public String getBlockChainStatus() {
        return blockChainStatus;
    }

    public String getCreator() {
        return creator;
    }

    public String getOwner() {
        return owner;
    }

    public String getModifier() {
        return modifier;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<?> getLanguageList() {
        return languageList;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBlockChainStatus(String blockChainStatus) {
        this.blockChainStatus = blockChainStatus;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLanguageList(List<?> languageList) {
        this.languageList = languageList;
    }
}
