package com.pelnevik.pelnevik.model.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光JPush基础服务
 */

public class PushService extends JCommonService {
}
