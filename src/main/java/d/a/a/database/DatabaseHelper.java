package d.a.a.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.MyObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the prebuilt database file under the given directory through one static connection that
 * every instance shares.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements
		ActivityCallback {
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "Rudi_db.db";
	private String databasePath;
	private final Context context;
	public static SQLiteDatabase database;

	public DatabaseHelper(Context context, String folderPath) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Example: "/data/x" becomes "/data/x/Rudi_db.db".
		this.databasePath = folderPath + "/" + DATABASE_NAME;
	}

	/*
	 * Copy the bundled database if the file is missing
	 */
	public void copyDatabaseIfMissing() {
		// The copy runs only when the file is absent. An existing file is never overwritten, so
		// schema changes have to come from migrateDatabase.
		if (!databaseFileExists()) {
			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				// A partial file is removed, so the next check sees it missing and copies again.
				Log.e("DatabaseHelper", "==>" + e.getMessage());
				new File(databasePath).delete();
			}
		}
	}

	/*
	 * Copy database from assets
	 */
	private void copyDatabaseFromAssets() throws IOException {
		// Open the target db file as the output stream
		OutputStream myOutput = new FileOutputStream(databasePath);

		InputStream myInput = context.getAssets().open(DATABASE_NAME);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop. The copy is done in 1024-byte
		// chunks.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();
	}

	/*
	 * database file exists?
	 */
	private boolean databaseFileExists() {
		boolean flag = false;
		File dbFile = null;
		try {
			dbFile = new File(databasePath);
			flag = dbFile.exists();
		} catch (SQLiteException x) {
			flag = false;
			Log.d("DatabaseHelper",
					"==>" + x.getMessage());
		}
		return flag;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Empty, because the schema comes from the copied asset file and is not built here.
		Log.d("DatabaseHelper",
				"==> onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DatabaseHelper",
				"==> onUpgrade from version " + oldVersion + " to " + newVersion);
	}

	/*
	 * Reopen the database and apply the schema changes of a newer version
	 */
	public void migrateDatabase() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		int oldVersion = database.getVersion();
		int newVersion = DATABASE_VERSION;
		// Changes apply only when the stored version is below 3. The version is set first, so a
		// failure partway through is not retried.
		if (newVersion > oldVersion) {

			database.setVersion(DATABASE_VERSION);

			// IF NOT EXISTS and the column checks let these statements run safely against a file
			// that already holds some of the changes.
			database.execSQL("CREATE TABLE IF NOT EXISTS UserWiseItemPrice (itemId TEXT, CustomerPriceListId  TEXT, itemGroupID TEXT, price TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS ItemGroupMRPMaster ( id TEXT, name TEXT, image TEXT, parentID TEXT )");
			database.execSQL("CREATE TABLE IF NOT EXISTS ItemMRPMaster (id TEXT, code TEXT, name TEXT, MRP TEXT, description TEXT, itemGroupID TEXT)");
			if (!columnExists("Item", "UOM"))
				database.execSQL("ALTER TABLE Item ADD COLUMN UOM TEXT");
			if (!columnExists("Item", "UOMName"))
				database.execSQL("ALTER TABLE Item ADD COLUMN UOMName TEXT");
			UserSession.onDatabaseUpgraded();
		}
	}

	private ContentValues toContentValues(String[] columnNames, String[] values) {
		ContentValues contentValues = new ContentValues();
		// The values array must be at least as long as columnNames, or this throws. Extra values
		// are ignored.
		for (int i = 0; i < columnNames.length; i++) {
			contentValues.put(columnNames[i], values[i]);
		}
		return contentValues;
	}

	/**
	 * Column exists or not.
	 * 
	 * @param tableName
	 *            the table name
	 * @param columnName
	 *            the column name
	 * @return true, if successful
	 */
	private boolean columnExists(String tableName, String columnName) {
		// The table name is concatenated straight into the SQL. The cursor is closed on both
		// returns.
		Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName
				+ ")", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column names are compared without regard to case.
				if (columnName.equalsIgnoreCase(cursor.getString(cursor
						.getColumnIndex("name")))) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}

	public void insertRow(String tablename, String[] columnNames,
			String[] values) {
		// Each public method lazily opens the shared connection if it is null. The same pattern
		// repeats below.
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		database.insert(tablename, null,
				toContentValues(columnNames, values));
	}

	public void updateRows(String tablename, String[] keys, String[] values,
			String where, String[] whereArgs) {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		database.update(tablename,
				toContentValues(keys, values), where, whereArgs);
	}

	/*
	 * true if tablename has a row whose column where equals data
	 */
	public boolean rowExists(String tablename, String where, String data) {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		boolean exists = false;
		Cursor cursor = null;
		String selectQuery = "Select * FROM " + tablename + " WHERE " + where
				+ " = ?";
		cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(data) });
		// A true result needs at least one match. The whole matching row set is selected only to
		// be counted.
		if (cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	/*
	 * delete from tablename where where equal whereArgs
	 */
	public void deleteRows(String tablename, String where, String[] whereArgs) {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		database.delete(tablename, where, whereArgs);
	}

	/*
	 * execute sql and collect all rows
	 */
	public QueryResult rawQueryToResult(String sql) {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		Cursor cursor = database.rawQuery(sql, null);
		QueryResult queryResult = null;
		// Returns null only if the cursor is null. An empty result gives a QueryResult with no
		// rows.
		if (cursor != null) {
			cursor.moveToFirst();
			queryResult = new QueryResult();
			int columnsSize = 0;
			while (cursor.isAfterLast() == false) {
				columnsSize = cursor.getColumnCount();
				queryResult.startRow();
				for (int index = 0; index < columnsSize; index++) {
					queryResult.putColumn(cursor.getColumnName(index),
							cursor.getString(index));
				}
				queryResult.addRow();
				cursor.moveToNext();
			}
			cursor.close();
		}
		return queryResult;
	}

	/**
	 * First five retail customers of the current distributor whose name
	 * contains txt.
	 **/
	public List<MyObject> searchRetailCustomers(String txt) {
		List<MyObject> items = new ArrayList<MyObject>();
		String sql = "";
		sql += "SELECT * FROM RetailCustomers";
		sql += " WHERE name LIKE ?";
		// The name is a substring match; the distributor id must be the current one exactly.
		sql += " AND distributorID = ?";
		// Caps the result at five rows, starting from offset 0.
		sql += " LIMIT 0,5";

		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		Cursor cursor = database.rawQuery(sql, new String[] {
				"%" + txt + "%",
				UserSession.getDistributorId() });
		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				items.add(new MyObject(name));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}

	public void clearItemTables() {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		// Removes all rows from the item tables without a transaction, so a failure can leave them
		// only partly cleared.
		database.delete("Item", null, null);
		database.delete("ItemGroup", null, null);
		database.delete("ItemGroupLang", null, null);
		database.delete("ItemLang", null, null);
	}

	public void clearMrpTables() {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
		database.delete("ItemGroupMRPMaster", null, null);
		database.delete("ItemMRPMaster", null, null);
	}

	/*
	 * Open the shared connection if it is not open yet
	 */
	public void openDatabase() {
		if (database == null) {
			database = SQLiteDatabase
					.openDatabase(databasePath,
							null, SQLiteDatabase.OPEN_READWRITE);
		}
	}

	public void beginTransaction() {
		openDatabase();
		database.beginTransaction();
	}

	/*
	 * Commit the writes made since beginTransaction
	 */
	public void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/*
	 * Empty every table, for a device that is registered again
	 */
	public void clearAll() {
		clearItemTables();
		clearMrpTables();
		String[] tables = { "RudiUsers", "RudiUsersLang", "UserWiseItemPrice",
				"RetailCustomers", "OrderMaster", "OrderTrans", "SalesMaster",
				"SalesTrans", "Receipts", "PendingSalesOrder", "SalesOrderHistory" };
		for (String table : tables) {
			database.delete(table, null, null);
		}
	}
}
