/*
 * Declares a dcp table with no columns; OrmDBHelper's table list does not include it.
 */
package com.alvalin.vctb.db.bean;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dcp")
public class DCPRecord {
}
