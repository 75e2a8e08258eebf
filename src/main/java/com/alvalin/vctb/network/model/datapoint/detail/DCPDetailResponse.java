/*
 * Response holder with a default language, a free-form language detail, a list of supported
 * languages and a nested ModelDetailBean. The model and the language detail are typed as Object,
 * so callers must check the runtime type and cast before use. ModelDetailBean holds its reference
 * entries as DataPointDetailResponse.ReferenceBean, reusing that type rather than declaring its
 * own.
 */
package com.alvalin.vctb.network.model.datapoint.detail;

import com.alvalin.vctb.network.model.datapoint.DataPointDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据模型详细界面请求详情接口返回数据的实体类
 */
public class DCPDetailResponse {

    private String defaultLanguage;
    private Object languageDetail;
    private ModelDetailBean modelDetail;
    private List<String> supportLanguages;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public Object getLanguageDetail() {
        return languageDetail;
    }

    public void setLanguageDetail(Object languageDetail) {
        this.languageDetail = languageDetail;
    }

    public ModelDetailBean getModelDetail() {
        return modelDetail;
    }

    public void setModelDetail(ModelDetailBean modelDetail) {
        this.modelDetail = modelDetail;
    }

    public List<String> getSupportLanguages() {
        return supportLanguages;
    }

    public void setSupportLanguages(List<String> supportLanguages) {
        this.supportLanguages = supportLanguages;
    }

    /**
     * Inner, not static, so each instance is bound to an outer DCPDetailResponse, and plain code
     * must create it as outer.new ModelDetailBean().
     */
    public class ModelDetailBean {

        private Object model;
        private ArrayList<DataPointDetailResponse.ReferenceBean> referenceList;

        public Object getModel() {
            return model;
        }

        public void setModel(Object model) {
            this.model = model;
        }

        public ArrayList<DataPointDetailResponse.ReferenceBean> getReferenceList() {
            return referenceList;
        }

        public void setReferenceList(ArrayList<DataPointDetailResponse.ReferenceBean> referenceList) {
            this.referenceList = referenceList;
        }
    }

}
