package cn.teltaren.xxt.bean;

public class DisableGroups {
}
