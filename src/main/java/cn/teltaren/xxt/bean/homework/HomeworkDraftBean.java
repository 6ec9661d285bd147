/*
 * Homework draft stored as an ORMLite row, with class, subject, text, times and media. Unlike
 * HomeworkBean, it keeps images and audios as single strings rather than lists.
 */
package cn.teltaren.xxt.bean.homework;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HomeworkDraftBean {
	/**
	 * audios has a getter but no setter, so only ORMLite's direct field filling gives it a value.
	 */
	@DatabaseField
	private String audios;
	/**
	 * classId is text here, while HomeworkBean keeps an int classId alongside a separate string.
	 */
	@DatabaseField
	private String classId;
	@DatabaseField
	private String className;
	@DatabaseField
	private String content;
	@DatabaseField
	private long dt;
	/**
	 * durtion is stored under that spelling and, like audios, has no setter.
	 */
	@DatabaseField
	private String durtion;
	@DatabaseField
	private long endDt;
	/**
	 * The database assigns this on create; setId lets a loaded draft's id be carried over so that
	 * update or delete by id reaches that row.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField
	private String images;
	@DatabaseField
	private int require;
	@DatabaseField
	private String sign;
	@DatabaseField
	private int subjectId;
	@DatabaseField
	private String subjectName;

	public String getAudios() {
		return audios;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	public long getDt() {
		return dt;
	}

	public String getDurtion() {
		return durtion;
	}

	public long getEndDt() {
		return endDt;
	}

	public long getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public int getRequire() {
		return require;
	}

	public String getSign() {
		return sign;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public void setEndDt(long endDt) {
		this.endDt = endDt;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setRequire(int require) {
		this.require = require;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
