/*
 * One homework assignment: class, subject, text, images and audios, start and end times, counts of
 * readers, signers and students, status flags, and three lists of shown result images. It is
 * serializable, so every Image and Audio inside must be serializable too. Almost every field has a
 * setter, so any holder can change it in place.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import java.io.Serializable;
import java.util.List;

public class HomeworkBean implements Serializable {
	private List<Audio> audios;
	/**
	 * classId and classIdString have separate setters, and nothing in this class keeps one in step
	 * with the other.
	 */
	private int classId;
	private String classIdString;
	private String className;
	/**
	 * commentCount, isShowed, status and summary can be set but have no getters here.
	 */
	private int commentCount;
	private String content;
	private long dt;
	/**
	 * endDt and dt are both longs, with no check that endDt comes after dt.
	 */
	private long endDt;
	private int finishStatus;
	/**
	 * The field is named getStatus, so its getter is getGetStatus.
	 */
	private int getStatus;
	private long id;
	private List<Image> images;
	private int isShowed;
	private int readCount;
	/**
	 * require is an int here and in HomeworkDraftBean, so it copies between the two without
	 * conversion.
	 */
	private int require;
	/**
	 * These three lists and images hold Image, whose getOriginalUri prefers a local file path over
	 * the address.
	 */
	private List<Image> showParentResults;
	private List<Image> showResults;
	private List<Image> showTeacherResults;
	/**
	 * sign and teacherSign are separate strings, and signCount is not derived from either.
	 */
	private String sign;
	private int signCount;
	private int status;
	private int studentCount;
	private String subjectIcon;
	/**
	 * subjectId and subjectName are set separately; nothing here checks that they match.
	 */
	private int subjectId;
	private String subjectName;
	private String summary;
	private String teacherSign;
	private String timeTab;

	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassIdString() {
		return classIdString;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassIdString(String classIdString) {
		this.classIdString = classIdString;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public long getEndDt() {
		return endDt;
	}

	public void setEndDt(long endDt) {
		this.endDt = endDt;
	}

	public int getFinishStatus() {
		return finishStatus;
	}

	public void setFinishStatus(int finishStatus) {
		this.finishStatus = finishStatus;
	}

	public int getGetStatus() {
		return getStatus;
	}

	public void setGetStatus(int getStatus) {
		this.getStatus = getStatus;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public void setIsShowed(int isShowed) {
		this.isShowed = isShowed;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getRequire() {
		return require;
	}

	public void setRequire(int require) {
		this.require = require;
	}

	public List<Image> getShowParentResults() {
		return showParentResults;
	}

	public void setShowParentResults(List<Image> showParentResults) {
		this.showParentResults = showParentResults;
	}

	public List<Image> getShowResults() {
		return showResults;
	}

	public void setShowResults(List<Image> showResults) {
		this.showResults = showResults;
	}

	public List<Image> getShowTeacherResults() {
		return showTeacherResults;
	}

	public void setShowTeacherResults(List<Image> showTeacherResults) {
		this.showTeacherResults = showTeacherResults;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getSubjectIcon() {
		return subjectIcon;
	}

	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTeacherSign() {
		return teacherSign;
	}

	public void setTeacherSign(String teacherSign) {
		this.teacherSign = teacherSign;
	}

	public String getTimeTab() {
		return timeTab;
	}

	public void setTimeTab(String timeTab) {
		this.timeTab = timeTab;
	}
}
