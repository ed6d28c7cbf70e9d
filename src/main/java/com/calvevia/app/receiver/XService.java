package com.calvevia.app.receiver;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
