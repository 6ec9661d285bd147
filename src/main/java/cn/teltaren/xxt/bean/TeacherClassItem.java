package cn.teltaren.xxt.bean;

public class TeacherClassItem {
}
