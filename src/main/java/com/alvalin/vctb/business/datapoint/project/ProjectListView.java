/*
 * Callbacks for the project list screen: loaded projects, error messages and the inherited
 * token-expiry hook.
 */
package com.alvalin.vctb.business.datapoint.project;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.project.ProjectResponse;

import java.util.List;

public interface ProjectListView extends TokenExpireCallback {
    void showProjects(List<ProjectResponse.ListBean> projects);
    void showError(String msg);
}
