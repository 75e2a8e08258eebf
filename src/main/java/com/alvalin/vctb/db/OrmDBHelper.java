/*
 * Opens the app's single ORMLite SQLite database, creates its entity tables and adds the tables
 * that older schema versions lack. Callers reach one shared instance through getDBHelper, which
 * fixes the password on first use, taking it from the argument or from a seed kept in default
 * shared preferences. DAOs are built lazily and cached in two maps keyed by simple class name: one
 * for plain DAOs and one for BaseDaoImpl subclasses built by reflection. close empties both maps.
 * Table creation, upgrade, rollback and DAO lookup print or swallow their errors instead of
 * throwing, so a DAO getter can return null.
 */
package com.alvalin.vctb.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alvalin.common.utils.MD5Utils;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.db.bean.ActivityDataModelData;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.database.sqlite.SQLiteDatabase;

/** 数据库工具类 */
public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The shared instance, built once by getDBHelper; volatile so the double-checked read outside
     * the lock sees a fully constructed helper.
     */
    private static volatile OrmDBHelper OrmHelper = null;

    public static final String DATABASE_NAME = "vechainwork.db";

    /**
     * DAOs from getDao(Class), keyed by entity simple name, so two entities that share a simple
     * name share one entry.
     */
    private Map<String, Dao> daos = new HashMap<>();
    /**
     * DAOs built by reflection, keyed by the DAO class's simple name rather than the entity's.
     */
    private Map<String, BaseDaoImpl<?, ?>> implDaos = new HashMap<>();

    /**
     * Preference key holding the first seed, so later launches reuse that same value.
     */
    private static final String KEY_SEED = "res";

    @Override
    public synchronized void close() {
        super.close();

        // The caches are emptied after the connection source closes, so a later getDao call builds
        // a new DAO instead of returning a cached one.
        Set<String> keys = daos.keySet();
        for (String key : keys) {
            Dao dao = daos.get(key);
            dao = null;
        }

        keys = implDaos.keySet();
        for (String key : keys) {
            Dao dao = implDaos.get(key);
            dao = null;
        }
        daos.clear();
        implDaos.clear();
    }

    /**
     * The password derived for the database. This build opens the database with the plain
     * android.database.sqlite helper, so it is kept but does not encrypt the file.
     */
    private final String password;

    public OrmDBHelper(Context context, String name, String password) {
        super(context, name, null, DATABASE_VERSION);
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the seed stored in preferences if one is present. Otherwise it stores the current
     * DeviceInfo seed and returns it, so the value stays fixed after the first call even if the
     * device seed changes. The device seed is still read on every call.
     */
    private static String getCachePassword(Context context) {
        String pwd = DeviceInfo.getSeed(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.contains(KEY_SEED)) {
            pwd = sharedPreferences.getString(KEY_SEED, pwd);
        } else {
            sharedPreferences.edit().putString(KEY_SEED, pwd).apply();
        }
        return pwd;
    }

    /**
     * Creates the shared helper lazily with double-checked locking. The context and dbPwd matter
     * only on the first call; later calls return the existing instance and ignore both. A null or
     * empty dbPwd selects the password derived from the cached seed.
     */
    public static OrmDBHelper getDBHelper(Context context, String dbPwd) {
        if (OrmHelper == null) {
            synchronized (OrmDBHelper.class) {
                if (OrmHelper == null) {
                    String password = TextUtils.isEmpty(dbPwd) ? getDbPassword(getCachePassword(context)) : dbPwd;
                    if (OrmHelper == null) {
                        OrmHelper = new OrmDBHelper(context, DATABASE_NAME, password);
                    }
                }
            }
        }
        return OrmHelper;
    }

    /**
     * A null seed falls back to the database name with "1" appended, so the hash never receives
     * null.
     */
    private static String getDbPassword(String pwd) {
        String realPwd = pwd == null ? DATABASE_NAME + "1" : pwd;
        return MD5Utils.encode(realPwd);
    }

    /** 主要用于保存 从 1 至 2 版本 新增表的数据 */
    private void upgrade2Version2(SQLiteDatabase db, ConnectionSource cs, int oldVersion) {
        // Uses the helper's own connectionSource rather than the cs argument.
        // createTableIfNotExists makes a repeated run harmless, and errors are printed, not
        // rethrown.
        try {
            TableUtils.createTableIfNotExists(connectionSource, SensorRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 主要用于保存 从 2 至 3 版本 新增表的数据 */
    private void upgrade2Version3(SQLiteDatabase db, ConnectionSource cs, int oldVersion) {
        try {
            // Same pattern as the version 2 step, adding the DataPoint table.
            TableUtils.createTableIfNotExists(connectionSource, DataPoint.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to the super constructor; raising it triggers onUpgrade, which must then handle the
     * new pair of old and new versions.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Tables built for a fresh install; keep this list in step with the upgrade steps so new and
     * upgraded databases hold the same tables.
     */
    private static final Class<?>[] TABLE_CLASSES =
            new Class[] {
                ActivityDataModelData.class, SensorRecord.class, DataPoint.class,
            };

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // One try wraps the loop, so an exception on one class stops creation of the tables
            // after it.
            for (Class<?> vClass : TABLE_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, vClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(
            SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        try {
            // Only 1 to 3 and 2 to 3 are handled; any other pair changes nothing. Example: a
            // version 1 database gets the sensor table, then the DataPoint table.
            if (oldVersion == 1 && newVersion == 3) {
                upgrade2Version2(db, cs, oldVersion);
                upgrade2Version3(db, cs, oldVersion);
            } else if (oldVersion == 2 && newVersion == 3) {
                upgrade2Version3(db, cs, oldVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rolls back each DAO in list order; a failure on one is printed and the loop goes on with the
     * next.
     */
    public void rollbackTransaction(List<Dao> daoList) {
        for (Dao dao : daoList)
            try {
                dao.rollBack(getConnectionSource().getReadWriteConnection(getPassword()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }

    private static Constructor<?> findConstructor(
            Class<?> clazz, Object[] args) {
        // Returns the first public constructor whose parameter count matches args and whose every
        // parameter type accepts the runtime class of its argument, or null if none does. Each
        // argument must be non-null, since its class is read. The order of getConstructors is not
        // fixed, so when two constructors match, either may be picked.
        for (Constructor<?> con : clazz.getConstructors()) {
            boolean matched = true;
            Class<?>[] types = con.getParameterTypes();
            if (types.length == args.length) {
                for (int i = 0; i < types.length; i++) {
                    if (!types[i].isAssignableFrom(args[i].getClass())) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    return con;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        D dao = null;
        try {
            String className = clazz.getSimpleName();

            // A cached DAO is reused; on a miss the ORMLite superclass builds one and it is
            // cached. Exceptions are swallowed, so the result is null when creation fails.
            if (daos.containsKey(className)) {
                dao = (D) daos.get(className);
            }

            if (dao == null) {
                dao = super.getDao(clazz);
                daos.put(className, dao);
            }
        } catch (Exception e) {
        }

        return dao;
    }

    public synchronized <T> BaseDaoImpl<T, ?> getDao(
            Class<? extends BaseDaoImpl<T, ?>> daoClazz,
            Class<T> dataClazz) {
        BaseDaoImpl<T, ?> dao = null;
        try {
            String daoClazzName = daoClazz.getSimpleName();
            // A cached entry wins even if dataClazz differs from the one given on the first call.
            if (implDaos.containsKey(daoClazzName)) {
                dao = (BaseDaoImpl<T, ?>) implDaos.get(daoClazzName);
            } else {
                // Tries a (ConnectionSource, Class) constructor first, then one taking only the
                // ConnectionSource.
                Object[] args = {connectionSource, dataClazz};
                Constructor daoConstructor = findConstructor(daoClazz, args);
                if (daoConstructor == null) {
                    args = new Object[] {connectionSource};
                    daoConstructor = findConstructor(daoClazz, args);
                }
                try {
                    if (daoConstructor != null) {
                        dao = (BaseDaoImpl) daoConstructor.newInstance(args);
                    }
                    logger.debug("created dao for class {} from constructor", dataClazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a DAO that was built gets cached, so a failed creation is retried on the
                // next call; when no constructor matches, null is returned.
                if (dao != null) {
                    implDaos.put(daoClazzName, dao);
                }
            }
        } catch (Exception e) {
        }
        return dao;
    }
}
