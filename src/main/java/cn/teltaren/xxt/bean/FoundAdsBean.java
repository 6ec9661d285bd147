/*
 * ORMLite row for an advertisement: a generated key and a read-only thumb string.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FoundAdsBean {
	@DatabaseField(generatedId = true)
	private int dbId;
	@DatabaseField
	private String thumb;

	public String getThumb() {
		return thumb;
	}
}
