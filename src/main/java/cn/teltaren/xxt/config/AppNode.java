/*
 * Fixed int codes for message kinds and user kinds, plus Chinese display labels for four user
 * kinds; the final class holds only constants.
 */
package cn.teltaren.xxt.config;

public final class AppNode {

	/**
	 * 普通群发消息标识
	 */
	public static final int ORDINARY_MSG_NUMBER = 0;

	/**
	 * 班群组消息标识
	 */
	public static final int GROUPS_MSG_NUMBER = 1;

	/**
	 * 公共消息标识
	 */
	public static final int PUBLIC_MSG_NUMBER = 2;

	/**
	 * 游客消息标识
	 */
	public static final int VISITOR_MSG_NUMBER = 4;

	/**
	 * 用户类型的标识码
	 */
	public static final int USER_TYPE_TEACHER_NUMBER = 1;
	public static final int USER_TYPE_PARENT_NUMBER = 2;
	public static final int USER_TYPE_STUDENT_NUMBER = 3;

	/**
	 * 用户类型
	 */

	public static final String USER_TYPE_TEACHER = "教师";
	public static final String USER_TYPE_PARENT = "家长";
	public static final String USER_TYPE_STUDENT = "学生";
	/**
	 * The visitor label has no USER_TYPE number in this class; CommanConstantSet gives visitors
	 * the value 4.
	 */
	public static final String USER_TYPE_VISITOR = "游客";
}
