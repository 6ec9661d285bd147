/*
 * Holds one homework item's detail as a BaseResponseNoDt subclass and flattens it into a
 * HomeworkBean on request. Every field has a plain getter and setter. getHomeworkBean is the one
 * method with logic: it copies every other field onto a bean that it creates on the first call and
 * reuses afterwards. Because the copy runs on each call, the bean matches the fields as they stand
 * at that call. A bean passed to setHomeworkBean has its copied values overwritten the next time
 * it is read.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.BaseResponseNoDt;
import cn.teltaren.xxt.bean.Image;

import java.util.List;

public class HomeworkDetailResponse extends BaseResponseNoDt {
	private long id;
	private long dt;
	private long endDt;
	private int status;
	private int getStatus;// 是否已经提交作业 0、未提交；1、已提交
	private int finishStatus;// 是否已经批改作业 0、待批改；1、已批改
	private int subjectId;
	private String subjectName;
	private String subjectIcon;
	private int classId;
	private String classIdString; // 多班级发布作业需要
	private String className;
	private String content;
	private List<Image> images;
	private List<Audio> audios;
	private int studentCount;
	private int readCount;
	private int signCount;
	private int commentCount;
	private String summary;
	private List<Image> showParentResults;
	private List<Image> showTeacherResults;
	private List<Image> showResults;
	private int require; // 是否需要提交作业
	private int isShowed; // 是否上传作业
	/**
	 * Cache for getHomeworkBean; it is null until the first call to that method or to
	 * setHomeworkBean, and no other accessor reads it.
	 */
	private HomeworkBean homeworkBean;

	private String sign;
	/** The teacher's name, which the detail screen shows. */
	private String teacherSign;

	/**
	 * Returns the same instance on every call once created, so anyone already holding it sees the
	 * refreshed values after a later call.
	 */
	public HomeworkBean getHomeworkBean() {
		if (homeworkBean == null) {
			homeworkBean = new HomeworkBean();
		}
		// The copy sits outside the null check so that setter changes made after the first call
		// reach the bean on the next read; moving it inside would freeze the bean at its first
		// values.
		homeworkBean.setId(id);
		homeworkBean.setSubjectIcon(subjectIcon);
		homeworkBean.setDt(dt);
		homeworkBean.setEndDt(endDt);
		homeworkBean.setStatus(status);
		homeworkBean.setGetStatus(getStatus);
		homeworkBean.setFinishStatus(finishStatus);
		homeworkBean.setSubjectId(subjectId);
		homeworkBean.setSubjectName(subjectName);
		homeworkBean.setClassId(classId);
		homeworkBean.setClassName(className);
		homeworkBean.setContent(content);
		// The lists are handed over by reference, not copied, so edits through the bean change
		// this response's lists too, and a null list stays null in the bean.
		homeworkBean.setImages(images);
		homeworkBean.setAudios(audios);
		homeworkBean.setStudentCount(studentCount);
		homeworkBean.setReadCount(readCount);
		homeworkBean.setSignCount(signCount);
		homeworkBean.setCommentCount(commentCount);
		homeworkBean.setSummary(summary);
		homeworkBean.setShowParentResults(showParentResults);
		homeworkBean.setShowTeacherResults(showTeacherResults);
		homeworkBean.setShowResults(showResults);
		homeworkBean.setSign(sign);
		homeworkBean.setTeacherSign(teacherSign);
		homeworkBean.setRequire(require);
		homeworkBean.setIsShowed(isShowed);
		homeworkBean.setClassIdString(classIdString);
		return homeworkBean;
	}

	/**
	 * Replaces the cached bean, but its values survive only until the next getHomeworkBean call
	 * overwrites them; passing null makes that next call create a fresh bean.
	 */
	public void setHomeworkBean(HomeworkBean homeworkBean) {
		this.homeworkBean = homeworkBean;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The getter name repeats the prefix because the field itself is called getStatus.
	 */
	public int getGetStatus() {
		return getStatus;
	}

	public void setGetStatus(int getStatus) {
		this.getStatus = getStatus;
	}

	public int getFinishStatus() {
		return finishStatus;
	}

	public void setFinishStatus(int finishStatus) {
		this.finishStatus = finishStatus;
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

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getSignCount() {
		return signCount;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSubjectIcon() {
		return subjectIcon;
	}

	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}

	public List<Image> getShowParentResults() {
		return showParentResults;
	}

	public void setShowParentResults(List<Image> showParentResults) {
		this.showParentResults = showParentResults;
	}

	public List<Image> getShowTeacherResults() {
		return showTeacherResults;
	}

	public void setShowTeacherResults(List<Image> showTeacherResults) {
		this.showTeacherResults = showTeacherResults;
	}

	public List<Image> getShowResults() {
		return showResults;
	}

	public void setShowResults(List<Image> showResults) {
		this.showResults = showResults;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getRequire() {
		return require;
	}

	public void setRequire(int require) {
		this.require = require;
	}

	public int getIsShowed() {
		return isShowed;
	}

	public void setIsShowed(int isShowed) {
		this.isShowed = isShowed;
	}

	/**
	 * Kept apart from the int classId, and neither is derived from the other, so both must be set
	 * for the bean to carry consistent class data.
	 */
	public String getClassIdString() {
		return classIdString;
	}

	public void setClassIdString(String classIdString) {
		this.classIdString = classIdString;
	}
}
