/*
 * A type with no fields or methods, so it carries no data.
 */
package cn.teltaren.xxt.teacher.bean;

public class RoleMessageBean {
}
