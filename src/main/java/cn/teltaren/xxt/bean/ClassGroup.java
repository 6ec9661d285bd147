package cn.teltaren.xxt.bean;

public class ClassGroup {
}
