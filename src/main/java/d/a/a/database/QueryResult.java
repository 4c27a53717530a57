package d.a.a.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Collects query rows as ordered column-name to value maps. Column order follows insertion order.
 */
public class QueryResult {
	private ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
	private LinkedHashMap<String, String> currentRow;

	/*
	 * append the current row to the rows
	 */
	public void addRow() {
		// startRow must be called first. Otherwise this adds null, or adds the same map object a
		// second time.
		rows.add(currentRow);
	}
	
	/*
	 * new empty current row
	 */
	public void startRow() {
		currentRow = new LinkedHashMap<String, String>();
	}
	
	public ArrayList<LinkedHashMap<String, String>> getRows() {
		return rows;
	}

	/*
	 * key, value to the current row
	 */
	public void putColumn(String key, String value) {
		// This throws if startRow has not been called yet. A repeated key overwrites the earlier
		// value.
		currentRow.put(key, value);
	}
}
