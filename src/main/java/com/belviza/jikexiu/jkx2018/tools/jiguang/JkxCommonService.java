package com.belviza.jikexiu.jkx2018.tools.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送包活处理
 */
public class JkxCommonService extends JCommonService {
}
