/*
 * Exercises the app's local database through SensorRecordDao and DataPointDao, each built from the
 * Robolectric application context. ServerCalls.dropDatabaseHelper runs before and after every
 * test, so the two tests do not share a helper. One test pins how sensor records are keyed and
 * ordered; the other pins how drafts are split by the account id held in AppPrefs.
 */
package com.alvalin.vctb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.storage.AppPrefs;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database as the app uses it: DAOs from OrmDBHelper's process-wide helper. */
@RunWith(RobolectricTestRunner.class)
public class VctbStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Carrying both annotations makes the same method run on each side of every test.
     */
    @Before
    @After
    public void dropHelper() {
        ServerCalls.dropDatabaseHelper();
    }

    @Test
    public void sensorRecordsAreKeyedByVidAndTimeAndReadNewestFirst() {
        SensorRecordDao dao = SensorRecordDao.newInstance(context);
        dao.save(record("V1", 100, "first"));
        dao.save(record("V1", 200, "second"));
        // This record has the same vid and time as the first save, so it replaces that record
        // instead of adding a row. The key is the vid followed by the time: "V1" and 100 give
        // "V1100".
        dao.save(record("V1", 100, "first again"));

        assertEquals(2, dao.readCount());
        assertEquals("first again", dao.readById("V1100").getData());
        // Records come back ordered by time, descending, so 200 comes before 100.
        List<SensorRecord> records = dao.readGroupByTime();
        assertEquals(200, records.get(0).getTime());
        assertEquals(100, records.get(1).getTime());
    }

    @Test
    public void draftsAreStoredPerAccountAndDeletedByTheirKey() {
        DataPointDao dao = DataPointDao.newInstance(context);
        AppPrefs.setAccountId("acc-1");
        DataPoint draft = draft("ins-1", 100, "{\"base\":{\"weight\":\"12\"}}");
        dao.save(draft);
        AppPrefs.setAccountId("acc-2");
        // This draft has the same instance uuid as the first but is saved while acc-2 is current.
        // The draft helper never sets an account, so the account stamped on a draft comes from
        // AppPrefs at save time.
        dao.save(draft("ins-1", 300, "{}"));

        // Two drafts exist for ins-1, yet acc-2 sees only its own.
        assertEquals(1, dao.readGroupByTime("ins-1").size());
        AppPrefs.setAccountId("acc-1");
        List<DataPoint> mine = dao.readGroupByTime("ins-1");
        assertEquals(1, mine.size());
        assertEquals("acc-1", mine.get(0).getAccountId());
        assertEquals("{\"base\":{\"weight\":\"12\"}}", mine.get(0).getTemplateData());

        // Deleting with the same object that was saved removes acc-1's draft and leaves nothing
        // for that account.
        dao.deleteVid(draft);
        assertTrue(dao.readGroupByTime("ins-1").isEmpty());
    }

    private static SensorRecord record(String vid, long time, String data) {
        SensorRecord record = new SensorRecord();
        record.setVid(vid);
        record.setTime(time);
        record.setData(data);
        return record;
    }

    private static DataPoint draft(String instanceUuid, long time, String templateData) {
        DataPoint point = new DataPoint();
        point.setInstanceUuid(instanceUuid);
        point.setTime(time);
        point.setTemplateData(templateData);
        return point;
    }
}
