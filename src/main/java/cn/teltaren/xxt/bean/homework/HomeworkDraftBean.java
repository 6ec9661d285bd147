package cn.teltaren.xxt.bean.homework;

public class HomeworkDraftBean {
	private String audios;
	private String classId;
	private String className;
	private String content;
	private long dt;
	private String durtion;
	private long endDt;
	private long id;
	private String images;
	private int require;
	private String sign;
	private int subjectId;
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
}
