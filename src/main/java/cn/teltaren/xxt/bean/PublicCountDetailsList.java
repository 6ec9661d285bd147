/*
 * Detail entry that doubles as an ORMLite row, keyed by the id it arrives with.
 */
package cn.teltaren.xxt.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PublicCountDetailsList {
	@DatabaseField
	private String following;
	/**
	 * id is supplied rather than generated, so two entries with the same id map to one row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String official;
	@DatabaseField
	private String remarks;
	@DatabaseField
	private String thumb;

	public String getFollowing() {
		return following;
	}

	/**
	 * following is the only field with a setter, so it alone can change after loading.
	 */
	public void setFollowing(String following) {
		this.following = following;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOfficial() {
		return official;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getThumb() {
		return thumb;
	}
}
