package cn.teltaren.xxt.bean.gz;

import cn.teltaren.xxt.bean.BaseResponse;

public class EducationBus extends BaseResponse {
}
