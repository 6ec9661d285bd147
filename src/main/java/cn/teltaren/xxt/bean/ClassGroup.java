package cn.teltaren.xxt.bean;

/** A class of the teacher, as the class list gives it (items id, name). */
public class ClassGroup {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
