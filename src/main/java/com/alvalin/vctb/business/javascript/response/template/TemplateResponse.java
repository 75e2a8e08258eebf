/*
 * Reply body gathering data, language, project, reference list and template as untyped Objects,
 * next to a typed BizDataStatus. Because five fields are Object, any value can be stored and the
 * compiler checks none of them, so readers must cast or inspect each one.
 */
package com.alvalin.vctb.business.javascript.response.template;

import com.alvalin.vctb.network.model.datapoint.BizDataStatus;

public class TemplateResponse {

    private Object data;
    private Object language;
    private Object project;
    private Object referenceList;
    /**
     * The one typed field here; it holds the network model's BizDataStatus.
     */
    private BizDataStatus statusData;
    private Object template;

    public Object getData() {
        return data;
    }

    public Object getLanguage() {
        return language;
    }

    public Object getProject() {
        return project;
    }

    public Object getReferenceList() {
        return referenceList;
    }

    public BizDataStatus getStatusData() {
        return statusData;
    }

    public Object getTemplate() {
        return template;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }

    public void setProject(Object project) {
        this.project = project;
    }

    public void setReferenceList(Object referenceList) {
        this.referenceList = referenceList;
    }

    public void setStatusData(BizDataStatus statusData) {
        this.statusData = statusData;
    }

    public void setTemplate(Object template) {
        this.template = template;
    }
}
