/*
 * Runs a draft record through its whole life with DataPointRequests against the StubServer. The
 * test submits a DRAFT for one project, model and instance, lists that scope and finds it, loads
 * its detail by dataUuid, removes it, and lists again to see the scope empty. Every step after the
 * list takes the dataUuid from the listed record, so the steps must run in this order. The list
 * query is rebuilt by a helper so that both lists ask for the same scope and the same first page.
 */
package com.alvalin.vctb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalin.vctb.network.model.datapoint.DataQueryDetailRequest;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailResult;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftRequest;
import com.alvalin.vctb.network.model.datapoint.RemoveDraftResponse;
import com.alvalin.vctb.network.model.datapoint.record.CommonRecordRequest;
import com.alvalin.vctb.network.model.datapoint.v2.DcpSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.v2.V2CommonRecordResponse;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordRequestsTest extends ServerCalls {

    /**
     * The same project, model and instance as the submit below, always asking for page 1.
     */
    private static CommonRecordRequest listRequest() {
        CommonRecordRequest request = new CommonRecordRequest();
        request.setProjectId("prj-apple");
        request.setDatamodelUuid("dm-harvest");
        request.setInstanceUuid("ins-apple-harvest");
        request.setPage(1);
        return request;
    }

    @Test
    public void draftIsListedShownAndRemoved() throws Exception {
        login("lin.wei", "Orchard#2024");
        DcpSubmitRequest submit = new DcpSubmitRequest();
        submit.setProjectId("prj-apple");
        submit.setDatamodelUuid("dm-harvest");
        submit.setInstanceUuid("ins-apple-harvest");
        submit.setSubmitType("DRAFT");
        DcpSubmitRequest.DataValueBean value = new DcpSubmitRequest.DataValueBean();
        value.setBase(Collections.singletonMap("name", "Lot 7"));
        submit.setDataValue(value);
        // The submit result is not checked, but call still waits for its callback before the list
        // query goes out.
        call(cb -> DataPointRequests.submitDcp(submit, cb, null));

        V2CommonRecordResponse list = data(call(cb -> DataPointRequests.queryCommonRecordList(listRequest(), cb, null)));
        V2CommonRecordResponse.ListBean record = list.getList().get(0);
        // The record's display name is taken from base.name in the submitted value.
        assertEquals("Lot 7", record.getDataPointName());
        assertEquals("DRAFT", record.getSubmitType());

        DataQueryDetailRequest detailRequest = new DataQueryDetailRequest();
        detailRequest.setDataUuid(record.getDataUuid());
        DataQueryDetailResult detail = data(call(cb -> DataPointRequests.queryDataDetail(detailRequest, cb, null)));
        assertTrue(detail.getDataInfo().getDataValue().toString().contains("Lot 7"));

        RemoveDraftRequest remove = new RemoveDraftRequest();
        remove.setDataUuid(record.getDataUuid());
        remove.setProjectId("prj-apple");
        RemoveDraftResponse removed = data(call(cb -> DataPointRequests.removeDraft(remove, cb, null)));
        // The removal reports success as the string "true", not a boolean.
        assertEquals("true", removed.getStatus());
        V2CommonRecordResponse after = data(call(cb -> DataPointRequests.queryCommonRecordList(listRequest(), cb, null)));
        // An empty list afterwards also shows that this draft was the only record in the scope.
        assertTrue(after.getList().isEmpty());
    }
}
