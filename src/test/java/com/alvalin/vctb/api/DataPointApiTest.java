/*
 * Exercises DataPointApi against the StubServer after a helper login that stores the session token
 * in AppPrefs. One test walks the account's chain step by step, each step feeding an id into the
 * next: business units, then the projects of the first unit, then the data points of the first
 * project. Its model uuid then links the permissions and the model detail. The other tests cover
 * VID lookup, a file upload read back over HTTP, and two failure paths. A bad token is reported as
 * a server code, while a stopped server is reported as an IOException.
 */
package com.alvalin.vctb.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.bu.BuResponse;
import com.alvalin.vctb.network.model.datapoint.DataPointResponse;
import com.alvalin.vctb.network.model.datapoint.detail.DCPDetailResponse;
import com.alvalin.vctb.network.model.datapoint.query.VidInfoResponse;
import com.alvalin.vctb.network.model.file.UploadFileResponse;
import com.alvalin.vctb.network.model.project.DataPointPermissionResponse;
import com.alvalin.vctb.network.model.project.ProjectRequest;
import com.alvalin.vctb.network.model.project.ProjectResponse;
import com.alvalin.vctb.storage.AppPrefs;

import net.ellazo.ApiException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataPointApiTest extends ServerCalls {

    @Test
    public void businessUnitsProjectsAndModelsOfTheAccount() throws Exception {
        login("lin.wei", "Orchard#2024");
        // The stub gives lin.wei exactly two business units.
        List<BuResponse> bus = data(call(cb -> DataPointApi.listBu(cb, null)));
        assertEquals(2, bus.size());
        ProjectRequest request = new ProjectRequest();
        request.setBuId(bus.get(0).getId());
        // Asks for the full project list in one reply rather than pages.
        request.setNeedPage(false);
        ProjectResponse projects = data(call(cb -> DataPointApi.listProjects(request, cb, null)));
        assertEquals(2, projects.getList().size());
        // The second project of the unit is the stopped one.
        assertTrue(projects.getList().get(1).isProjectStop());

        String projectId = projects.getList().get(0).getId();
        List<DataPointResponse> points = data(call(cb -> DataPointApi.listDataPoints(projectId, cb, null)));
        DataPointResponse point = points.get(0);
        DataPointResponse.ProcessDetailBean.DataModelInfosBean model = point.getProcessDetail().getDataModelInfos().get(0);
        List<DataPointPermissionResponse> permissions = data(call(cb -> DataPointApi.queryDataPointPermission(projectId, cb, null)));
        // Permissions refer to models by the same uuid that the data point's process detail
        // carries.
        assertEquals(model.getModelUuid(), permissions.get(0).getDataModelId());
        assertTrue(permissions.get(0).getPermission().contains("OPERATE"));
        DCPDetailResponse detail = data(call(cb -> DataPointApi.getDcpDetail(model.getModelUuid(),
                point.getProcessDetail().getProcessCode(), point.getVersion(), cb, null)));
        assertTrue(detail.getModelDetail().getModel().toString().contains("weight"));
    }

    @Test
    public void paddedVidResolvesToItsPage() throws Exception {
        login("lin.wei", "Orchard#2024");
        // A 32-byte, zero-padded VID with a 0x prefix. The expected URL uses only its last 40 hex
        // digits, so the prefix and the leading zeros must not reach the page path.
        String vid = "0x00000000000000000000000080a899856c56cf6f5ed54364e84898bebea14889";
        VidInfoResponse info = data(call(cb -> DataPointApi.getVidInfo(vid, cb, null)));
        assertEquals(server.baseUrl() + "/v/80a899856c56cf6f5ed54364e84898bebea14889", info.getUrl());
        assertTrue(info.isBindSku());
    }

    @Test
    public void uploadedFileIsServedBack() throws Exception {
        login("lin.wei", "Orchard#2024");
        File file = File.createTempFile("photo", ".jpg");
        // Holds 0xff, CR LF, "--", a zero byte and 7, so a byte-for-byte comparison shows the
        // upload kept the binary content unchanged.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 0, 7};
        Files.write(file.toPath(), bytes);
        UploadFileResponse uploaded = data(call(cb -> DataPointApi.uploadResource(file.getPath(), cb, null)));
        assertEquals(file.getName(), uploaded.getFileName());
        // Fetches the returned location with a plain URL stream, outside the app's network stack.
        try (InputStream in = new URL(uploaded.getFileLocation()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void unknownTokenGivesTheTokenInvalidCode() throws Exception {
        // A token the stub never issued; the request must fail with a code that ErrorTranslator
        // classes as an invalid token.
        AppPrefs.setUserToken("not-a-session");
        Object outcome = call(cb -> DataPointApi.listBu(cb, null));
        assertTrue(ErrorTranslator.isTokenInvalid(((ApiException) outcome).getStringCode()));
    }

    @Test
    public void unreachableServerGivesAnIOException() throws Exception {
        login("lin.wei", "Orchard#2024");
        // The token is valid, but the server is gone, so the failure comes from the connection,
        // not from a server reply.
        server.stop();
        Object outcome = call(cb -> DataPointApi.listBu(cb, null));
        // Uses the outcome's text as the assertion message so that a different error shows what
        // arrived.
        assertTrue(String.valueOf(outcome), outcome instanceof IOException);
    }
}
